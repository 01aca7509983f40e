/*
 * Immutable pairing of a chapter with its detail record and its index in the course, counting from
 * 0. getVideoModuleTitle reads the module title from the chapter, so a null chapter makes that
 * call throw.
 */
package com.velneno.lib_coremodel.repository.bean;

import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoChapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoChapterDetail;

import java.io.Serializable;

/**
 * 精品课的一章：章的内容、学习记录、在课程里的序号（从 0 起）
 */
public class ItemChapter implements Serializable {

    private final VideoChapter chapters;
    private final VideoChapterDetail detail;
    private final int index;

    public ItemChapter(VideoChapter chapters, VideoChapterDetail detail, int index) {
        this.chapters = chapters;
        this.detail = detail;
        this.index = index;
    }

    public VideoChapter getChapters() {
        return chapters;
    }

    public VideoChapterDetail getDetail() {
        return detail;
    }

    public int getIndex() {
        return index;
    }

    public String getVideoModuleTitle() {
        return chapters.getModule();
    }
}
