/*
 * Maps one video item of a chapter to a greenDAO table, linked to its chapter and course by the
 * chapter_num and course_num strings. It also keeps an in-memory isPlayed flag that is never
 * stored. Because that flag has a field initializer, it is false on every instance, whether built
 * directly or loaded by greenDAO.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class VideoContent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets greenDAO assign the row id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The id from the data source, kept apart from the local row id.
     */
    @Property(nameInDb = "content_id")
    private int content_id;
    @Property(nameInDb = "chapter_num")
    private String chapter_num;
    @Property(nameInDb = "course_num")
    private String course_num;
    private String title;
    @Property(nameInDb = "content_name")
    private String content_name;
    private String mp4Url;
    /**
     * A boxed Boolean, so a null stored value stays null. Callers that unbox getIsTrial without a
     * null check throw NullPointerException.
     */
    private Boolean isTrial;
    /**
     * Not persisted and starts false. setIsPlayed takes a primitive, so once this object exists
     * the flag can never be set back to null.
     */
    @Transient
    private Boolean isPlayed = false;

    /**
     * Leaves isPlayed to its initializer, so loaded rows start as not played.
     */
    public VideoContent(Long id, int content_id, String chapter_num, String course_num, String title, String content_name, String mp4Url, Boolean isTrial) {
        this.id = id;
        this.content_id = content_id;
        this.chapter_num = chapter_num;
        this.course_num = course_num;
        this.title = title;
        this.content_name = content_name;
        this.mp4Url = mp4Url;
        this.isTrial = isTrial;
    }

    public VideoContent() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getContent_id() {
        return this.content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public String getChapter_num() {
        return this.chapter_num;
    }

    public void setChapter_num(String chapter_num) {
        this.chapter_num = chapter_num;
    }

    public String getCourse_num() {
        return this.course_num;
    }

    public void setCourse_num(String course_num) {
        this.course_num = course_num;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_name() {
        return this.content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getMp4Url() {
        return this.mp4Url;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public Boolean getIsTrial() {
        return this.isTrial;
    }

    public void setIsTrial(Boolean isTrial) {
        this.isTrial = isTrial;
    }

    public Boolean getIsPlayed() {
        return this.isPlayed;
    }

    /**
     * Takes a primitive boolean, so it cannot store null.
     */
    public void setIsPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

}
