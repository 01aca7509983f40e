package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class Stage implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    @Property(nameInDb = "stage_id")
    private int stage_id;
    @Property(nameInDb = "course_id")
    private int course_id;
    private String number;
    @Property(nameInDb = "stage_title")
    private String stage_title;
    private String description;
    @Property(nameInDb = "theme_id")
    private int theme_id;
    private String singer;
    @Property(nameInDb = "has_dialogue")
    private int has_dialogue;

    public Stage(Long id, int stage_id, int course_id, String number, String stage_title, String description, int theme_id, String singer, int has_dialogue) {
        this.id = id;
        this.stage_id = stage_id;
        this.course_id = course_id;
        this.number = number;
        this.stage_title = stage_title;
        this.description = description;
        this.theme_id = theme_id;
        this.singer = singer;
        this.has_dialogue = has_dialogue;
    }

    public Stage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStage_id() {
        return this.stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public int getCourse_id() {
        return this.course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStage_title() {
        return this.stage_title;
    }

    public void setStage_title(String stage_title) {
        this.stage_title = stage_title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTheme_id() {
        return this.theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getSinger() {
        return this.singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getHas_dialogue() {
        return this.has_dialogue;
    }

    public void setHas_dialogue(int has_dialogue) {
        this.has_dialogue = has_dialogue;
    }

}
