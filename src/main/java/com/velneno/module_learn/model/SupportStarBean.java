/*
 * Recommendation row for the supported star, holding a star card and whether the user has joined
 * its club.
 */
package com.velneno.module_learn.model;

import com.velneno.module_learn.main.ui.CommendPageFragment;

/**
 * 支持明星（type 1）：已加入俱乐部时显示置顶明星卡片。
 */
public class SupportStarBean extends CommendBaseBean {
    private SingerCardBean singerCardBean;
    /**
     * Fixed at construction and separate from the card's own joinClub flag, so the two can differ.
     */
    private boolean hasJoinedClub;

    public SupportStarBean(SingerCardBean singerCardBean, boolean hasJoinedClub) {
        super(CommendPageFragment.SUPPORT_STAR);
        this.singerCardBean = singerCardBean;
        this.hasJoinedClub = hasJoinedClub;
    }

    public SingerCardBean getSingerCardBean() {
        return singerCardBean;
    }

    public boolean isHasJoinedClub() {
        return hasJoinedClub;
    }
}
