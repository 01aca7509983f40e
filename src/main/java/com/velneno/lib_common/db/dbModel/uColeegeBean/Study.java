/*
 * Maps one study line of a stage to a greenDAO table, holding the Chinese text, its tone and its
 * translation, linked to a stage by the stage_id int. One extra flag, firstInGroup, is kept only
 * in memory for callers that group lines for display. It is never stored, so it is false after
 * every load until a caller sets it.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class Study implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets greenDAO assign the row id.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The id from the data source, kept apart from the local row id above, so the two can differ.
     */
    @Property(nameInDb = "study_id")
    private int study_id;
    @Property(nameInDb = "stage_id")
    private int stage_id;
    private String number;
    private String chinese;
    private String tone;
    private String translation;
    /**
     * Not persisted, so it starts false and must be recomputed after each load.
     */
    @Transient
    private boolean firstInGroup;

    /**
     * Leaves out firstInGroup, so rows loaded through it start with that flag false.
     */
    public Study(Long id, int study_id, int stage_id, String number, String chinese, String tone, String translation) {
        this.id = id;
        this.study_id = study_id;
        this.stage_id = stage_id;
        this.number = number;
        this.chinese = chinese;
        this.tone = tone;
        this.translation = translation;
    }

    public Study() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStudy_id() {
        return this.study_id;
    }

    public void setStudy_id(int study_id) {
        this.study_id = study_id;
    }

    public int getStage_id() {
        return this.stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChinese() {
        return this.chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getTone() {
        return this.tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public String getTranslation() {
        return this.translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    /**
     * Uses the is prefix, unlike the get-style boolean getters of the persisted entities.
     */
    public boolean isFirstInGroup() {
        return firstInGroup;
    }

    public void setFirstInGroup(boolean firstInGroup) {
        this.firstInGroup = firstInGroup;
    }
}
