/*
 * Stores one learner's progress on a stage in a greenDAO table: the star count, three separate
 * scores, three completion or unlock flags, a learning position and a browse time. It refers to a
 * stage only through the stage_id int column, the same column name Stage uses. No relation is
 * declared, so pairing a detail with its Stage is left to queries outside this class. There is no
 * logic, and every value is stored exactly as set.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class StageDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id on insert lets greenDAO assign the row id; updates need the id of an existing row.
     */
    @Id(autoincrement = true)
    private Long id;
    @Property(nameInDb = "stage_id")
    private int stage_id;
    /**
     * A String, unlike the int stage_id, so callers that hold both must keep the two in step
     * themselves.
     */
    private String stageNum;
    private int star;
    /**
     * The three scores are independent fields; nothing here derives or clamps one from another,
     * and star is not computed from them.
     */
    private int stageScore;
    private int dialogScore;
    private int challengedScore;
    /**
     * The three flags default to false, and their getters use the get prefix (getStudied, for
     * example) rather than is.
     */
    private boolean studied;
    private boolean challenged;
    private boolean unlockDialogue;
    /**
     * An int with no range check; what positions are valid is decided by the code that writes it.
     */
    private int learningPosition;
    /**
     * A long with no unit fixed here; the code that writes it decides the unit.
     */
    private long browseTime;

    /**
     * Takes every persisted field; greenDAO can rebuild a row through it when loading.
     */
    public StageDetail(Long id, int stage_id, String stageNum, int star, int stageScore, int dialogScore, int challengedScore, boolean studied, boolean challenged, boolean unlockDialogue, int learningPosition, long browseTime) {
        this.id = id;
        this.stage_id = stage_id;
        this.stageNum = stageNum;
        this.star = star;
        this.stageScore = stageScore;
        this.dialogScore = dialogScore;
        this.challengedScore = challengedScore;
        this.studied = studied;
        this.challenged = challenged;
        this.unlockDialogue = unlockDialogue;
        this.learningPosition = learningPosition;
        this.browseTime = browseTime;
    }

    public StageDetail() {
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

    public String getStageNum() {
        return this.stageNum;
    }

    public void setStageNum(String stageNum) {
        this.stageNum = stageNum;
    }

    public int getStar() {
        return this.star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStageScore() {
        return this.stageScore;
    }

    public void setStageScore(int stageScore) {
        this.stageScore = stageScore;
    }

    public int getDialogScore() {
        return this.dialogScore;
    }

    public void setDialogScore(int dialogScore) {
        this.dialogScore = dialogScore;
    }

    public int getChallengedScore() {
        return this.challengedScore;
    }

    public void setChallengedScore(int challengedScore) {
        this.challengedScore = challengedScore;
    }

    public boolean getStudied() {
        return this.studied;
    }

    public void setStudied(boolean studied) {
        this.studied = studied;
    }

    public boolean getChallenged() {
        return this.challenged;
    }

    public void setChallenged(boolean challenged) {
        this.challenged = challenged;
    }

    public boolean getUnlockDialogue() {
        return this.unlockDialogue;
    }

    public void setUnlockDialogue(boolean unlockDialogue) {
        this.unlockDialogue = unlockDialogue;
    }

    public int getLearningPosition() {
        return this.learningPosition;
    }

    public void setLearningPosition(int learningPosition) {
        this.learningPosition = learningPosition;
    }

    public long getBrowseTime() {
        return this.browseTime;
    }

    public void setBrowseTime(long browseTime) {
        this.browseTime = browseTime;
    }

}
