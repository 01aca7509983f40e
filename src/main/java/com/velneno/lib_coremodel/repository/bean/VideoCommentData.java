/*
 * Holds a course's rating level, its comment total and one page of comments. The total is kept
 * apart from the list, so it can exceed the page size.
 */
package com.velneno.lib_coremodel.repository.bean;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemVideoComment;

import java.util.List;

/**
 * 课程评论：平均星级、总数和一页评论
 */
public class VideoCommentData {

    private int level;
    private int total;
    private List<ItemVideoComment> data;

    public VideoCommentData() {
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ItemVideoComment> getData() {
        return data;
    }

    public void setData(List<ItemVideoComment> data) {
        this.data = data;
    }
}
