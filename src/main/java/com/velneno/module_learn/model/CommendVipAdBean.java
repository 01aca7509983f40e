package com.velneno.module_learn.model;

/**
 * VIP 推荐（type 3）。
 */
public class CommendVipAdBean extends CommendBaseBean {
    private boolean vip;

    public CommendVipAdBean(boolean vip) {
        super(3);
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }
}
