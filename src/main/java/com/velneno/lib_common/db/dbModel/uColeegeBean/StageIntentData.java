/*
 * Carries a stage's identifying data and a score between screens as one serializable object, with
 * no database mapping. It uses camelCase field names, such as stageId and hasDialogue, in place of
 * the snake_case names the entities use. The two int ids and the score default to 0 and the
 * strings to null, so a receiver cannot tell an unset id from an id of 0.
 */
package com.velneno.lib_common.db.dbModel.uColeegeBean;

import java.io.Serializable;

/** 关卡页面之间传递的数据 (intent_data) */
public class StageIntentData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An int id paired with the String courseNum; both must be set for receivers that look up by
     * either one.
     */
    private int courseId;
    private String courseNum;
    private int stageId;
    private String stageNum;
    private String stageTitle;
    /**
     * An int flag stored as given, not a boolean; any non-zero value is passed through unchanged.
     */
    private int hasDialogue;
    private int score;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public String getStageNum() {
        return stageNum;
    }

    public void setStageNum(String stageNum) {
        this.stageNum = stageNum;
    }

    public String getStageTitle() {
        return stageTitle;
    }

    public void setStageTitle(String stageTitle) {
        this.stageTitle = stageTitle;
    }

    public int getHasDialogue() {
        return hasDialogue;
    }

    public void setHasDialogue(int hasDialogue) {
        this.hasDialogue = hasDialogue;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


}
