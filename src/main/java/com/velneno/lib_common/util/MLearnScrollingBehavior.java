package com.velneno.lib_common.util;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 学习首页 AppBarLayout 的滚动行为：随内容滚动展开和收起
 */
public class MLearnScrollingBehavior extends AppBarLayout.Behavior {
}
