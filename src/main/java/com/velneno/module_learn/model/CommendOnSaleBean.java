package com.velneno.module_learn.model;

/**
 * 限时特惠（type 2）。
 */
public class CommendOnSaleBean extends CommendBaseBean {
    private OnSaleCourseBean oscb;

    public CommendOnSaleBean(OnSaleCourseBean oscb) {
        super(2);
        this.oscb = oscb;
    }

    public OnSaleCourseBean getOscb() {
        return oscb;
    }
}
