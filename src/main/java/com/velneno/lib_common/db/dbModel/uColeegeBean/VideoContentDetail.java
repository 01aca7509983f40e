/*
 * Persists one row per video content item with greenDAO. Each row links a content id to its
 * chapter and course, and holds two progress flags and a date string. greenDAO derives the table
 * and the DAO from the annotations. A constructor taking every stored field in declaration order
 * is the shape it uses to rebuild a row. Serializable lets a whole row travel inside an Intent or
 * Bundle.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class VideoContentDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets the database assign the next key, and the boxed Long is what makes
     * that null possible.
     */
    @Id(autoincrement = true)
    private Long id;
    private int contentId;
    private int chapterId;
    private int courseId;
    private boolean isWatched;
    private boolean studied;
    private String date;

    public VideoContentDetail(Long id, int contentId, int chapterId, int courseId, boolean isWatched, boolean studied, String date) {
        this.id = id;
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.courseId = courseId;
        this.isWatched = isWatched;
        this.studied = studied;
        this.date = date;
    }

    public VideoContentDetail() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the primitive field boxed as Integer, so the result is never null even though the
     * type allows it.
     */
    public Integer getContentId() {
        return this.contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean getIsWatched() {
        return this.isWatched;
    }

    public void setIsWatched(boolean isWatched) {
        this.isWatched = isWatched;
    }

    public boolean getStudied() {
        return this.studied;
    }

    public void setStudied(boolean studied) {
        this.studied = studied;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
