/*
 * Recommendation row for the VIP promotion that records whether the user is already a VIP.
 */
package com.velneno.module_learn.model;

import com.velneno.module_learn.main.ui.CommendPageFragment;

/**
 * VIP 推荐（type 3）。
 */
public class CommendVipAdBean extends CommendBaseBean {
    /**
     * Fixed at construction; the view reads this to choose what the row shows.
     */
    private boolean vip;

    public CommendVipAdBean(boolean vip) {
        super(CommendPageFragment.VIP_AD_TYPE);
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }
}
