/*
 * Recommendation row for quality courses that carries the course items, a title array and a pair
 * of discount strings. All three are fixed at construction.
 */
package com.velneno.module_learn.model;

import android.util.Pair;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.module_learn.main.ui.CommendPageFragment;

import java.util.List;

/**
 * 精品课程（type 6）。discount: first 为普通用户折扣，second 为专业版用户折扣。
 */
public class CommendQualityBean extends CommendBaseBean {
    private List<ItemCourse> qualityCourse;
    /**
     * Kept as an array of strings rather than a single title, and exposed as the same array, not a
     * copy.
     */
    private String[] title;
    private Pair<String, String> discount;

    /**
     * Any argument may be null; nothing here checks it.
     */
    public CommendQualityBean(List<ItemCourse> qualityCourse, String[] title, Pair<String, String> discount) {
        super(CommendPageFragment.QUALITY_TYPE);
        this.qualityCourse = qualityCourse;
        this.title = title;
        this.discount = discount;
    }

    public List<ItemCourse> getQualityCourse() {
        return qualityCourse;
    }

    public String[] getTitle() {
        return title;
    }

    public Pair<String, String> getDiscount() {
        return discount;
    }
}
