/*
 * Holds the background value for the top of the course page.
 */
package com.velneno.module_learn.model;

/**
 * 课程页顶部背景，来自在线参数 "learn_v6_title"（JSON）。
 */
public class LearnTitleBean {
    /**
     * Set only through the constructor; there is no setter.
     */
    private String background;

    public LearnTitleBean(String background) {
        this.background = background;
    }

    public String getBackground() {
        return background;
    }
}
