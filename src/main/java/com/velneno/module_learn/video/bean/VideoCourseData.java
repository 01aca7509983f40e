/*
 * Plain mutable holder for the course id, chapter id and number, and picture id. Fields start at 0
 * or null until their setters are called.
 */
package com.velneno.module_learn.video.bean;

/**
 * 视频播放页从 Intent 读到的课程、章节信息
 */
public class VideoCourseData {
    private int courseId;
    /**
     * A long, unlike courseId and pictureId, which are ints.
     */
    private long chapterId;
    private String chapterNum;
    private int pictureId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }
}
