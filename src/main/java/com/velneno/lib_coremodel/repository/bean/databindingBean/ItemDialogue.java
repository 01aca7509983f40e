/*
 * One dialogue line for data binding. Number, role, sentence, tone and translation come from the
 * wrapped Dialogue, and the object adds state for display, the quiz, playback and the
 * speech-scoring result. When the line is used as a quiz item, the caller fills the stem, the
 * answer and the options through setters. Setters that drive the display call notifyChange. The
 * setters for stem, answer, study number, type, answer position, duration and file path only store
 * the value.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Dialogue;
import com.velneno.lib_common.util.pingce.KouyuResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对话的一句：原文、拼读、翻译、音频；作为测试题时（type 1）还有题干、四个选项和答案
 */
public class ItemDialogue extends BaseObservable implements Serializable {

    private final Dialogue dialogue;
    private String studyNum;
    private String translation;
    private String questionStem;
    private String answer;
    private boolean showExplain;
    private boolean showPlayIcon;
    /** 播放动画：1 播放中，2 停止 */
    private int playAnimState;
    private int type;
    private List<String> options;
    /**
     * -1 means no correct position has been set.
     */
    private int answerPosition = -1;
    /**
     * -1 means the user has not picked an option.
     */
    private int selectedPosition = -1;
    private boolean selected;
    /** 0 未答，1 答对，2 答错 */
    private int state;
    private boolean showAnswer;
    private boolean isHasFocused;
    private boolean playing;
    private int duration;
    private String filepath;
    /**
     * Marked transient, so the result is not written when the item is serialized and is null after
     * the item is read back.
     */
    private transient KouyuResult kouyuResult;

    public ItemDialogue(Dialogue dialogue) {
        this.dialogue = dialogue;
        // The translation is copied once; setTranslation changes this copy and leaves the Dialogue
        // untouched.
        this.translation = dialogue.getTranslation();
    }

    public String getNumber() {
        return dialogue.getNumber();
    }

    public String getRole() {
        return dialogue.getRole();
    }

    public String getChinese() {
        return dialogue.getSentence();
    }

    public String getPinyin() {
        return dialogue.getTone();
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
        notifyChange();
    }

    /** 测试题的题干，要填的词以 # 标出 */
    public String getQuestionStem() {
        return questionStem;
    }

    public void setQuestionStem(String questionStem) {
        this.questionStem = questionStem;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isShowExplain() {
        return showExplain;
    }

    /**
     * Stores the explain flag and notifies observers; the no-argument method of the same name
     * reads it back.
     */
    public void isShowExplain(boolean showExplain) {
        this.showExplain = showExplain;
        notifyChange();
    }

    public boolean isShowPlayIcon() {
        return showPlayIcon;
    }

    public void setShowPlayIcon(boolean showPlayIcon) {
        this.showPlayIcon = showPlayIcon;
        notifyChange();
    }

    public int getPlayAnimState() {
        return playAnimState;
    }

    public void setPlayAnimState(int playAnimState) {
        this.playAnimState = playAnimState;
        notifyChange();
    }

    /**
     * 讲解：这句的读法和意思
     */
    public String getExplanation() {
        // Reads the Dialogue's own tone and translation, so a translation replaced through
        // setTranslation does not appear here. A null part is joined as the text null.
        return dialogue.getTone() + "\n" + dialogue.getTranslation();
    }

    public String getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(String studyNum) {
        this.studyNum = studyNum;
    }

    /** 0 对话，1 测试题 */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getOptions() {
        return options;
    }

    public void addOptions(String option) {
        // The list is created when the first option is added, so getOptions returns null for an
        // item that has no options.
        if (options == null) {
            options = new ArrayList<>();
        }
        // Options keep the order in which they were added, and nothing here limits how many are
        // added.
        options.add(option);
    }

    public int getAnswerPosition() {
        return answerPosition;
    }

    public void setAnswerPosition(int answerPosition) {
        this.answerPosition = answerPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyChange();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyChange();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        notifyChange();
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
        notifyChange();
    }

    public boolean isHasFocused() {
        return isHasFocused;
    }

    public void setIsHasFocused(boolean isHasFocused) {
        this.isHasFocused = isHasFocused;
        notifyChange();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyChange();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public KouyuResult getKouyuResult() {
        return kouyuResult;
    }

    /**
     * 口语评测的结果；countPingce 为这次评测是否计入已用次数
     */
    public void setResult(KouyuResult kouyuResult, boolean countPingce) {
        // Stores the result and notifies observers so bound views redraw with it.
        this.kouyuResult = kouyuResult;
        notifyChange();
    }
}
