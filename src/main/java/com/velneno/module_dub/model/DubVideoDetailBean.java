/*
 * Base row of the video detail list, with a row type fixed at construction and a visibility flag
 * that starts true.
 */
package com.velneno.module_dub.model;

/**
 * 视频详情页列表的一行；beanType 即 DubVideoDetailAdapter 的行类型（1 标题 … 5 其他用户的配音）
 */
public class DubVideoDetailBean {
    private int beanType;
    private boolean show = true;

    public DubVideoDetailBean(int beanType) {
        this.beanType = beanType;
    }

    public int getBeanType() {
        return beanType;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
