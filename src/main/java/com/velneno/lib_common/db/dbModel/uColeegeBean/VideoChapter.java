/*
 * Maps one video chapter to a greenDAO table. Besides the plain accessors, it offers two read-only
 * aliases: getChapter_id, which exposes the row id as a primitive long, and getChapter_name, which
 * returns the title. The chapter links to its course only through the course_num string.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class VideoChapter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets greenDAO assign the row id; until then getChapter_id reports 0.
     */
    @Id(autoincrement = true)
    private Long id;
    private String number;
    @Property(nameInDb = "course_num")
    private String course_num;
    private String module;
    private String title;
    /**
     * An int flag rather than a boolean, stored exactly as given.
     */
    private int isTrial;

    public VideoChapter(Long id, String number, String course_num, String module, String title, int isTrial) {
        this.id = id;
        this.number = number;
        this.course_num = course_num;
        this.module = module;
        this.title = title;
        this.isTrial = isTrial;
    }

    public VideoChapter() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCourse_num() {
        return this.course_num;
    }

    public void setCourse_num(String course_num) {
        this.course_num = course_num;
    }

    public String getModule() {
        return this.module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getChapter_id() {
        // Unboxes the row id and maps null to 0, so a chapter not yet inserted gives 0 rather than
        // throwing. For example, a null id gives 0 and an id of 7 gives 7.
        return id == null ? 0 : id;
    }

    public String getChapter_name() {
        // The same value as getTitle; there is no matching setter, so it changes only through
        // setTitle.
        return title;
    }

    public int getIsTrial() {
        return this.isTrial;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

}
