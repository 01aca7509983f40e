package com.velneno.module_learn.model;

/**
 * 推荐页一行的基类。type 与 CommendPageFragment 的 *_TYPE 常量一致，show 为 false 时该行隐藏。
 */
public abstract class CommendBaseBean {
    private final int type;
    private boolean show = true;

    protected CommendBaseBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
