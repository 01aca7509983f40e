/*
 * Runs the dialogue study screen. It reads the stage data and mode flags from the launching
 * Activity's intent, loads the dialogue pages, pre-downloads each page's audio and passes finished
 * downloads to the view for playback. As the user answers, grade counts answered and correct items
 * per page, while afterSelected and parseWrongWord record the study numbers missed on each page.
 * startActivity then passes those numbers and a 0–100 score to the next screen. initDialogue must
 * run before the page methods, because they read the loaded list and intent data.
 * getDialogueQuestion separately builds four-option quiz items from the challenge table.
 */
package com.velneno.module_learn.dialogue.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Challenge;
import com.velneno.lib_common.db.dbModel.uColeegeBean.DialogueTest;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_coremodel.event.DialogueSelectedEvent;
import com.velneno.lib_coremodel.repository.bean.DialogueData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.DialogueModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.StudyModel;
import com.velneno.lib_coremodel.repository.local.WordModel;
import com.velneno.lib_coremodel.utils.Mp3DownLoader;
import com.velneno.module_learn.dialogue.presenter.DialogueContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;

public class DialoguePresenterImpl implements DialogueContract.Presenter, Mp3DownLoader.Mp3DownLoadListener {
    private static final String TAG = "dialogue";
    private DialogueContract.View view;
    private StageIntentData intentData;
    private List<DialogueData> list;
    private boolean isRepeatClick;
    private int dialogueMode;
    private boolean allCorrect = true;
    private Mp3DownLoader mp3DownLoader;
    /**
     * Maps a page index to the study numbers answered wrongly on that page. A page's entry is
     * written once and then kept.
     */
    private Map<Integer, ArrayList<String>> wrongNumListMap = new HashMap<>();
    private int testCount;//总的测试题数量
    private int correctCount;//答对的题数
    private boolean skipTest = false;//是否跳过测试

    public DialoguePresenterImpl(DialogueContract.View view) {
        this.view = view;
        // The presenter registers itself with the view during construction, so the view is bound
        // before initDialogue runs.
        view.setPresenter(this);
        mp3DownLoader = new Mp3DownLoader(TAG);
    }

    @Override
    public void start() {

    }

    @Override
    public void initDialogue(Activity activity) {
        //初始化数据
        this.intentData = (StageIntentData) activity.getIntent().getSerializableExtra("intentData");
        this.isRepeatClick = activity.getIntent().getBooleanExtra("isRepeatClick", false);
        this.dialogueMode = activity.getIntent().getIntExtra("dialogue_mode", 0);
        // The intent must carry intentData, because its stage id is read here without a null
        // check.
        this.list = DialogueModel.getDialogData(activity, intentData.getStageId());
        // 设置监听器
        mp3DownLoader.setMp3DownloadListener(this);
        //更新当前的position
        NewStageModel.getInstance().updateLearningPosition(intentData.getStageNum(), 1);
    }

    @Override
    public boolean isRepeatClick() {
        return isRepeatClick;
    }

    @Override
    public List<DialogueData> getDialogue() {
        return list;
    }

    @Override
    public void setStageBrowsed(String stage) {
        //设置阶段已浏览
        NewStageModel.getInstance().updateStageBrowseTime(stage);
    }

    /**
     * 预下载
     */
    @Override
    public void preDownload(int pagePosition) {
        // pagePosition must be a valid index into the loaded pages.
        List<ItemDialogue> dialogueDataList = list.get(pagePosition).getItemDialogueList();
        List<String> urlList = new ArrayList<>(dialogueDataList.size());
        for (int i = 0; i < dialogueDataList.size(); i++) {
            urlList.add(dialogueDataList.get(i).getNumber());
            Log.i(TAG, "preDownload: "+pagePosition+","+dialogueDataList.get(i).getNumber());
        }
        mp3DownLoader.addDownloadList(urlList);
    }

    @Override
    public List<DialogueTest> getDialogueQuestion(Activity activity, int stageId) {
        List<DialogueTest> tests = new ArrayList<>();
        // Selects this stage's dialogue challenges whose sentence audio is not the string 'NULL'.
        // For each one, ids c through c+3 are then fetched as the four rows of one question.
        String sql = "stage_id = " + stageId + " and sentence_mp3Url !='NULL' and is_dialog_challenge = 1";
        List<Challenge> challenges = LanguageDBManager.getDaoSession(activity).getChallengeDao().queryBuilder().
                where(new WhereCondition.StringCondition(sql)).build().list();
        if (challenges != null && challenges.size() != 0) {
            StringBuilder sb = new StringBuilder("challenge_id in(");
            for (Challenge challenge : challenges) {
                sb.append(challenge.getChallenge_id()).append(",");
                sb.append(challenge.getChallenge_id() + 1).append(",");
                sb.append(challenge.getChallenge_id() + 2).append(",");
                sb.append(challenge.getChallenge_id() + 3).append(",");
            }
            // Removes the trailing comma. For example, ids 10 and 20 produce challenge_id
            // in(10,11,12,13,20,21,22,23).
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            List<Challenge> lCList = LanguageDBManager.getDaoSession(activity).getChallengeDao().queryBuilder().
                    where(new WhereCondition.StringCondition(sb.toString())).build().list();
            for (int i = 0; i < lCList.size(); i++) {
                String answer = lCList.get(i).getTranslation();
                answer = answer.substring(answer.length() - 1);
            }
            int j = 0;
            // Groups the returned rows four at a time. The first row of each group supplies the
            // question and its audio, and the row with is_correct 1 supplies the answer and study
            // number. The options are shuffled after the fourth row is added. Rows beyond a
            // multiple of four are dropped, so 10 rows give 2 questions.
            for (int i = 0; i < lCList.size() / 4; i++) {
                DialogueTest test = new DialogueTest();
                tests.add(test);
                for (int k = 0; k < 4; k++) {
                    if (k == 0) {
                        test.setSentenceNum(lCList.get(j).getSentence_mp3Url());
                        test.setQuestion(lCList.get(j).getSentence());
                    }
                    test.addOption(lCList.get(j).getTranslation());
                    if (lCList.get(j).getIs_correct() == 1) {
                        test.setAnswer(lCList.get(j).getTranslation());
                        test.setStudyNum(lCList.get(j).getStudy_number());
                    }
                    j++;
                    if (k == 3) {
                        test.shuffle();
                    }
                }
            }
        }
        return tests;
    }

    @Override
    public List<Word> getWrongListByPage(Context context, int position) {
        // A page with no recorded entry passes null to getStudyWords.
        return WordModel.parseStudy(context, StudyModel.getStudyWords(wrongNumListMap.get(position)), true);
    }

    @Override
    public float getScore() {
        // Correct answers divided by answered items, so 3 of 4 gives 0.75. When nothing has been
        // graded, the float division 0/0 yields NaN, which the int cast in startActivity turns
        // into 0.
        return (float) correctCount / testCount;
    }


    /**
     * Collects the wrong study numbers from every page. If none were recorded, it falls back to
     * the study numbers of every line on every page.
     */
    private ArrayList<String> getWordNum() {
        ArrayList<String> wordNum = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<String>> entry : wrongNumListMap.entrySet()) {
            ArrayList<String> list = entry.getValue();
            if (list != null && list.size() > 0) {
                wordNum.addAll(list);
            }
        }
        if (wordNum.size() > 0) {
            Log.i(TAG, "getWordNum1: " + wordNum.toString());
            return wordNum;
        }
        for (int i = 0; i < list.size(); i++) {
            for (ItemDialogue challenge : list.get(i).getItemDialogueList()) {
                wordNum.add(challenge.getStudyNum());
            }
        }
        Log.i(TAG, "getWordNum2: " + wordNum.toString());
        return wordNum;
    }

    @Override
    public StageIntentData getIntentData() {
        return intentData;
    }

    @Override
    public void startActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putStringArrayListExtra("numList", getWordNum());
        intent.putExtra("isDialogueScore", true);
        // Otherwise the ratio is scaled and truncated, so 0.756 becomes 75.
        if (getDialogue().size() < 2 && skipTest) {//只有一个对话，不允许跳转答题页
            intentData.setScore(100);
        }else {
            intentData.setScore((int) (100 * getScore()));
        }
        intent.putExtra("intentData", intentData);
        view.startMyActivity(intent,true);
    }

    @Override
    public void grade(int pageNum) {
        //该段对话的所有题
        List<ItemDialogue> itemDialogueList = list.get(pageNum).getItemDialogueList();
        for (int i = 0; i < itemDialogueList.size(); i++) {
            // State 1 counts as answered and correct, state 2 as answered and wrong, and other
            // states are not counted. Calling grade twice for the same page counts its items
            // twice.
            if (itemDialogueList.get(i).getState() == 1) {
                testCount++;
                correctCount++;
            } else if (itemDialogueList.get(i).getState() == 2) {
                testCount++;
            }
        }
    }

    @Override
    public void afterSelected(int pageNum, DialogueSelectedEvent event) {
        //一个对话点击错误就不会全部通过
        if (!event.isCorrect()) {
            // Nothing in this class sets the flag back to true. After one wrong selection,
            // parseWrongWord therefore records wrong lines for every page it is called on.
            allCorrect = false;
        }
    }

    @Override
    public void onStop() {
        // Cancels the pending downloads tagged with this presenter's TAG when the screen stops.
        mp3DownLoader.cancelDownLoad(TAG);
    }

    @Override
    public void parseWrongWord(int pagePosition) {
        if (!allCorrect) {
            //创建错题记录
            if (wrongNumListMap.get(pagePosition) != null) {
                // A page is recorded only the first time; later calls keep the first list even if
                // answers changed.
                return;
            }
            //收集本页答错的单词
            ArrayList<String> wrongNumList = new ArrayList<>();
            List<ItemDialogue> itemDialogueList = list.get(pagePosition).getItemDialogueList();
            for (int i = 0; i < itemDialogueList.size(); i++) {
                if (itemDialogueList.get(i).getState() == 2) {
                    wrongNumList.add(itemDialogueList.get(i).getStudyNum());
                }
            }
            wrongNumListMap.put(pagePosition, wrongNumList);
        }
    }

    @Override
    public void setSkipTest(boolean b) {
        skipTest = b;
    }

    @Override
    public int getDialogMode() {
        return dialogueMode;
    }

    /**
     * 音频下载完成回调
     */
    @Override
    public void onCompleted(int type, String obj) {
        // Passes the type and URL from the downloader straight to the view for playback.
        view.play(type, obj);
    }

    @Override
    public void onError(String obj) {
    }
}
