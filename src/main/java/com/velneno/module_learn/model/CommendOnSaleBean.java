/*
 * Recommendation row that wraps a single OnSaleCourseBean, fixed at construction.
 */
package com.velneno.module_learn.model;

import com.velneno.module_learn.main.ui.CommendPageFragment;

/**
 * 限时特惠（type 2）。
 */
public class CommendOnSaleBean extends CommendBaseBean {
    /**
     * There is no setter, so this can only be replaced by building a new row.
     */
    private OnSaleCourseBean oscb;

    public CommendOnSaleBean(OnSaleCourseBean oscb) {
        super(CommendPageFragment.ON_SALE_TYPE);
        this.oscb = oscb;
    }

    public OnSaleCourseBean getOscb() {
        return oscb;
    }
}
