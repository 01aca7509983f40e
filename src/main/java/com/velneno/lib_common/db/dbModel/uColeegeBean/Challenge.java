/*
 * Holds one challenge item of a stage as a greenDAO row: numeric challenge and stage ids, a text
 * study number, an int type, a sentence with its translation and audio URL, and two int flags.
 * Several fields carry @Property annotations that fix their column names to the snake_case field
 * names. type, sentence and translation take greenDAO's default column naming.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class Challenge implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    private Long id;
    /**
     * nameInDb pins the column to this exact name instead of the generated default, so the column
     * name stays challenge_id even if the field is renamed.
     */
    @Property(nameInDb = "challenge_id")
    private int challenge_id;
    /**
     * The same int column name appears in Dialogue, so rows of both tables can be filtered by one
     * stage value.
     */
    @Property(nameInDb = "stage_id")
    private int stage_id;
    /**
     * Unlike the two ids this is a String, so comparisons on it are textual; for example, "10"
     * sorts before "9".
     */
    @Property(nameInDb = "study_number")
    private String study_number;
    private int type;
    private String sentence;
    private String translation;
    @Property(nameInDb = "sentence_mp3Url")
    private String sentence_mp3Url;
    /**
     * Kept as an int rather than a boolean, so the column holds whatever number is set. The code
     * here attaches no meaning to specific values.
     */
    @Property(nameInDb = "is_correct")
    private int is_correct;
    @Property(nameInDb = "is_dialog_challenge")
    private int is_dialog_challenge;

    public Challenge(Long id, int challenge_id, int stage_id, String study_number, int type, String sentence, String translation, String sentence_mp3Url, int is_correct, int is_dialog_challenge) {
        this.id = id;
        this.challenge_id = challenge_id;
        this.stage_id = stage_id;
        this.study_number = study_number;
        this.type = type;
        this.sentence = sentence;
        this.translation = translation;
        this.sentence_mp3Url = sentence_mp3Url;
        this.is_correct = is_correct;
        this.is_dialog_challenge = is_dialog_challenge;
    }

    public Challenge() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChallenge_id() {
        return this.challenge_id;
    }

    public void setChallenge_id(int challenge_id) {
        this.challenge_id = challenge_id;
    }

    public int getStage_id() {
        return this.stage_id;
    }

    public void setStage_id(int stage_id) {
        this.stage_id = stage_id;
    }

    public String getStudy_number() {
        return this.study_number;
    }

    public void setStudy_number(String study_number) {
        this.study_number = study_number;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSentence() {
        return this.sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getTranslation() {
        return this.translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getSentence_mp3Url() {
        return this.sentence_mp3Url;
    }

    public void setSentence_mp3Url(String sentence_mp3Url) {
        this.sentence_mp3Url = sentence_mp3Url;
    }

    public int getIs_correct() {
        return this.is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }

    public int getIs_dialog_challenge() {
        return this.is_dialog_challenge;
    }

    public void setIs_dialog_challenge(int is_dialog_challenge) {
        this.is_dialog_challenge = is_dialog_challenge;
    }

}
