/*
 * Groups one module's chapters under its title for the expandable list adapter. The child count
 * and child lookup read the given list directly, so a null list makes them throw, and an index out
 * of range throws as List.get does.
 */
package com.velneno.lib_coremodel.repository.bean;

import java.util.List;

/**
 * 精品课的一个单元（模块）和它的各章
 */
public class QualityModuleGroupBean implements com.velneno.lib_common.widget.expandable.BaseExpandableRecyclerViewAdapter.BaseGroupBean<ItemChapter> {

    private final String videoModuleTitle;
    private final List<ItemChapter> chapters;

    public QualityModuleGroupBean(String videoModuleTitle, List<ItemChapter> chapters) {
        this.videoModuleTitle = videoModuleTitle;
        this.chapters = chapters;
    }

    public String getVideoModuleTitle() {
        return videoModuleTitle;
    }

    public List<ItemChapter> getChapters() {
        return chapters;
    }

    public int getChildCount() {
        return chapters.size();
    }

    public ItemChapter getChildAt(int index) {
        return chapters.get(index);
    }
}
