package com.velneno.lib_common.common;

/**
 * 不需要 setPresenter 的旧式视图的标记接口
 */
public interface SimpleView {
}
