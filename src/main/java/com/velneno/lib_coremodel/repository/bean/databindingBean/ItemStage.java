/*
 * One stage in the stage list. It combines the stage's fixed content from Stage, the learner's
 * progress in StageDetail and the number of the course the stage belongs to. Star, scores and the
 * studied, challenged and dialogue-unlock flags are read from and written to the StageDetail
 * object itself. Writes made through this item therefore change that object for every holder of
 * the same reference. The description is copied from the Stage at construction and can be replaced
 * without touching the Stage.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Stage;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageDetail;

import java.io.Serializable;

/**
 * 关卡列表的一项：关卡内容、学习记录（星级、分数、是否学过或挑战过）、所属课程编号、是否已解锁
 */
public class ItemStage extends BaseObservable implements Serializable {

    private final Stage stage;
    private final StageDetail stageDetail;
    private final String courseNumber;
    private boolean stageUnlock;
    private String stageDescription;

    public ItemStage(Stage stage, StageDetail stageDetail, String courseNumber) {
        this.stage = stage;
        this.stageDetail = stageDetail;
        this.courseNumber = courseNumber;
        // Copied once; setStageDescription changes only this copy.
        this.stageDescription = stage.getDescription();
    }

    public Stage getStage() {
        return stage;
    }

    public StageDetail getStageDetail() {
        return stageDetail;
    }

    public String getCourseNumber() {
        return courseNumber;
    }

    public int getStage_id() {
        return stage.getStage_id();
    }

    public int getCourse_id() {
        return stage.getCourse_id();
    }

    public String getNumber() {
        return stage.getNumber();
    }

    public String getStage_title() {
        return stage.getStage_title();
    }

    public int getHas_dialogue() {
        return stage.getHas_dialogue();
    }

    public String getStageDescription() {
        return stageDescription;
    }

    public void setStageDescription(String stageDescription) {
        this.stageDescription = stageDescription;
        notifyChange();
    }

    public int getStageStar() {
        return stageDetail.getStar();
    }

    public void setStageStar(int star) {
        // The new star is written into StageDetail before observers are told, so a bound view
        // reads the updated value.
        stageDetail.setStar(star);
        notifyChange();
    }

    public int getChallengedScore() {
        return stageDetail.getChallengedScore();
    }

    public void setChallengedScore(int score) {
        // Writes to StageDetail without notifying observers, so a bound score view refreshes only
        // on a later notification.
        stageDetail.setChallengedScore(score);
    }

    /**
     * Reads the dialogue score that setUnlockDialogue writes.
     */
    public int getDialgueScore() {
        return stageDetail.getDialogScore();
    }

    public boolean isChallenged() {
        return stageDetail.getChallenged();
    }

    public void setChallenged(boolean challenged) {
        stageDetail.setChallenged(challenged);
        notifyChange();
    }

    public boolean isStudied() {
        return stageDetail.getStudied();
    }

    public void setStudied(boolean studied) {
        stageDetail.setStudied(studied);
        notifyChange();
    }

    /**
     * 对话测试通过：解锁对话并记下对话分数
     */
    public void setUnlockDialogue(boolean unlockDialogue, int dialogueScore) {
        // Both values go to StageDetail in one call, and no observers are notified.
        stageDetail.setUnlockDialogue(unlockDialogue);
        stageDetail.setDialogScore(dialogueScore);
    }

    public boolean isStageUnlock() {
        return stageUnlock;
    }

    public void setStageUnlock(boolean stageUnlock) {
        // Kept only on this item, not in StageDetail, and no observers are notified.
        this.stageUnlock = stageUnlock;
    }
}
