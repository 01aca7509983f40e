/*
 * One page of word study for data binding, wrapping a Study record. The one-argument constructor
 * makes a word card of type 0 with no test data. The other constructor makes a test page whose
 * options, answer position, answer number and Test flag are set once. Playback, recording,
 * selection and option marks change through setters that call notifyChange. Position, mp3 path,
 * duration, the right flag and the tone-testing flag are stored without notifying.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 学单词的一页：type 0 为单词卡，1 为听音选意思的测试，2 为看词选意思的测试
 */
public class ItemStudy extends BaseObservable implements Serializable {

    /**
     * 测试的附加信息：extra 为答错后追加的题，不计分
     */
    public static class Test implements Serializable {
        private final boolean extra;

        public Test(boolean extra) {
            this.extra = extra;
        }

        public boolean isExtra() {
            return extra;
        }
    }

    private final Study study;
    private final int type;
    private Test test;
    private int position;
    private String mp3Path;
    private boolean playing;
    private int duration;
    private boolean recording;
    private boolean playingRecord;
    private boolean showRecordBtn;
    private boolean studyRecord;
    /**
     * 0 until setVocabularyId is called.
     */
    private long vocabularyId;
    private List<String> options;
    /**
     * Index of the correct option in options; nothing checks it against the list size.
     */
    private int answer;
    private String answerNum;
    /**
     * One mark per option, all -1 at the start; positions outside 0 to 3 throw.
     */
    private final int[] testState = {-1, -1, -1, -1};
    private boolean testSelected;
    private boolean isRight;
    private boolean toneTesting;

    /**
     * 单词卡
     */
    public ItemStudy(Study study) {
        this.study = study;
        // A card has no test: test, options and answerNum stay null and answer stays 0.
        this.type = 0;
    }

    /**
     * 测试：options 为四个释义，answer 为正确的位置
     */
    public ItemStudy(Study study, int type, List<String> options, int answer, boolean extra) {
        this.study = study;
        this.type = type;
        this.options = options;
        this.answer = answer;
        // The number to review after a wrong answer is taken from the study word once, at
        // construction.
        this.answerNum = study.getNumber();
        // Every test page gets a Test object, so getTest returns null only for word cards.
        this.test = new Test(extra);
    }

    public Study getStudy() {
        return study;
    }

    public int getType() {
        return type;
    }

    public Test getTest() {
        return test;
    }

    public int getStudyId() {
        return study.getStudy_id();
    }

    public String getNumber() {
        return study.getNumber();
    }

    public String getChinese() {
        return study.getChinese();
    }

    public String getTranslation() {
        return study.getTranslation();
    }

    /** 测试题音频的文件名（单词编号） */
    public String getTestMp3Name() {
        return study.getNumber();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMp3Path() {
        return mp3Path;
    }

    public void setMp3Path(String mp3Path) {
        this.mp3Path = mp3Path;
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

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        notifyChange();
    }

    public boolean isPlayingRecord() {
        return playingRecord;
    }

    public void setPlayingRecord(boolean playingRecord) {
        this.playingRecord = playingRecord;
        notifyChange();
    }

    public boolean isShowRecordBtn() {
        return showRecordBtn;
    }

    public void setShowRecordBtn(boolean showRecordBtn) {
        this.showRecordBtn = showRecordBtn;
        notifyChange();
    }

    public boolean isStudyRecord() {
        return studyRecord;
    }

    public void setStudyRecord(boolean studyRecord) {
        this.studyRecord = studyRecord;
        notifyChange();
    }

    public long getVocabularyId() {
        return vocabularyId;
    }

    public void setVocabularyId(long vocabularyId) {
        this.vocabularyId = vocabularyId;
        notifyChange();
    }

    public List<String> getOptions() {
        return options;
    }

    public int getAnswer() {
        return answer;
    }

    /** 答错时要复习的单词编号 */
    public String getAnswerNum() {
        return answerNum;
    }

    /**
     * 选项的状态：-1 未标，0 选错，1 正确
     */
    public int getTestState(int position) {
        return testState[position];
    }

    public void setTestState(int position, int state) {
        // The mark is written before observers are told, so the redraw shows the new mark.
        testState[position] = state;
        notifyChange();
    }

    public boolean isTestSelected() {
        return testSelected;
    }

    public void setTestSelected(boolean testSelected) {
        this.testSelected = testSelected;
        notifyChange();
    }

    public boolean isRight() {
        return isRight;
    }

    public void setIsRight(boolean isRight) {
        this.isRight = isRight;
    }

    public boolean isToneTesting() {
        return toneTesting;
    }

    public void setToneTesting(boolean toneTesting) {
        this.toneTesting = toneTesting;
    }

    @Override
    public String toString() {
        // Prints the word number, the type and the options; a card prints options=null. Example: a
        // test whose options are a, b, c and d prints options=[a, b, c, d].
        return "ItemStudy{" + getNumber() + ", type=" + type + ", options=" + (options == null ? null : Arrays.toString(options.toArray())) + "}";
    }
}
