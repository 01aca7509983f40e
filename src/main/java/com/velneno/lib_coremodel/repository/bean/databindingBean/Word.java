/*
 * One word shown in word lists, the vocabulary book and word tests. It is built either from a
 * stage's Study row or from a saved Vocabulary row, and both constructors fill the same fields so
 * later code treats them alike. playing and animState drive playback animation through
 * notifyChange, while picUrl and mp3Path are set after construction.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Vocabulary;
import com.velneno.lib_coremodel.utils.UrlWrappers;

import java.io.Serializable;

/**
 * 单词列表、生词本和单词测试里的一个词：来自关卡的学习内容或收藏的生词
 */
public class Word extends BaseObservable implements Serializable {

    private String num;
    private String chinese;
    private String tone;
    private String translation;
    private int stageId;
    private String stageNum;
    private int studyId;
    /**
     * 0 when built from a Study, or from a Vocabulary whose id is null.
     */
    private long vocabularyId;
    private String picUrl;
    private String mp3Path;
    private boolean playing;
    /** 1 播放中，2 播放结束 */
    private int animState;

    public Word(Study study) {
        num = study.getNumber();
        chinese = study.getChinese();
        tone = study.getTone();
        translation = study.getTranslation();
        stageId = study.getStage_id();
        studyId = study.getStudy_id();
        // 单词编号为 关卡编号-序号，如 RHJ-1-3 属于关卡 RHJ-1
        int dash = num == null ? -1 : num.lastIndexOf('-');
        // Example: in "RHJ-1-3" the last dash is at index 5, giving "RHJ-1". A number with no
        // dash, or whose only dash is at index 0, is kept whole, and a null number stays null.
        stageNum = dash > 0 ? num.substring(0, dash) : num;
    }

    public Word(Vocabulary vocabulary) {
        num = vocabulary.getNum();
        chinese = vocabulary.getChinese();
        tone = vocabulary.getSymbol();
        translation = vocabulary.getTranslation();
        stageId = vocabulary.getStageId();
        stageNum = vocabulary.getStageNum();
        studyId = vocabulary.getStudyId();
        vocabularyId = vocabulary.getId() == null ? 0 : vocabulary.getId();
    }

    public String getNum() {
        return num;
    }

    public String getChinese() {
        return chinese;
    }

    public String getTone() {
        return tone;
    }

    public String getTranslation() {
        return translation;
    }

    public int getStageId() {
        return stageId;
    }

    public String getStageNum() {
        return stageNum;
    }

    public int getStudyId() {
        return studyId;
    }

    public String getPicUrl() {
        // Without an explicit URL, the address is built from the word number by UrlWrappers each
        // time it is read.
        return picUrl != null ? picUrl : UrlWrappers.getStudyPicUrl(num);
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getVocabularyId() {
        return vocabularyId;
    }

    public void setVocabularyId(long vocabularyId) {
        this.vocabularyId = vocabularyId;
        notifyChange();
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        // No notify, so views bound to the audio path do not redraw when it changes.
        this.mp3Path = mp3Path;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyChange();
    }

    public int getAnimState() {
        return animState;
    }

    public void setAnimState(int animState) {
        this.animState = animState;
        notifyChange();
    }
}
