/*
 * Holds one line of a stage's dialogue as a greenDAO row: numeric dialogue and stage ids plus text
 * for number, role, sentence, tone and translation. Only the two ids have explicit column names
 * via @Property. Otherwise the class is a plain accessor bean that can be serialized whole.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class Dialogue implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    @Property(nameInDb = "dialogue_id")
    private int dialogue_id;
    /**
     * An int stage key with the same column name as in Challenge, so the lines and challenges of
     * one stage can be selected with a single value.
     */
    @Property(nameInDb = "stage_id")
    private int stage_id;
    /**
     * A String, not an int, so ordering lines by this field is textual unless callers convert it.
     */
    private String number;
    /**
     * role, tone and translation are free text with no checks, and any of them may be null on an
     * instance from the no-argument constructor.
     */
    private String role;
    private String sentence;
    private String tone;
    private String translation;

    public Dialogue(Long id, int dialogue_id, int stage_id, String number, String role, String sentence, String tone, String translation) {
        this.id = id;
        this.dialogue_id = dialogue_id;
        this.stage_id = stage_id;
        this.number = number;
        this.role = role;
        this.sentence = sentence;
        this.tone = tone;
        this.translation = translation;
    }

    public Dialogue() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDialogue_id() {
        return this.dialogue_id;
    }

    public void setDialogue_id(int dialogue_id) {
        this.dialogue_id = dialogue_id;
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

    public String getRole() {
        return this.role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSentence() {
        return this.sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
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

}
