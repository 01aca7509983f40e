/*
 * Runs a challenge test of ten questions: initData loads the questions and stage data from the
 * launching activity, onNext shows the current question and starts its audio, and onSelected
 * scores the answer and moves on. Audio comes through Mp3DownLoader, whose onCompleted callback
 * stores the file path and plays it if that question is still current, while play fetches the next
 * question's audio ahead of time. At the end startMyActivity computes a percentage score and
 * passes it with a list of word numbers to the next screen. correctNumList and wrongNumList
 * collect the study numbers of right and wrong answers across the run.
 */
package com.velneno.module_learn.challenge.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.event.ChallengeSentenceEvent;
import com.velneno.lib_coremodel.event.ChallengeVoiceEvent;
import com.velneno.lib_coremodel.event.ChallengeWordEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.ChallengeModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.lib_coremodel.repository.local.WordModel;
import com.velneno.lib_coremodel.utils.Mp3DownLoader;
import com.velneno.module_learn.challenge.presenter.ChallengeContract;
import com.velneno.module_learn.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChallengePresenterImpl implements ChallengeContract.Presenter, Mp3DownLoader.Mp3DownLoadListener {

    private static final String TAG = "challenge";
    ChallengeContract.View view;
    private ArrayList<ItemChallenge> challengeList;
    /**
     * Fixed at 10 in initData; onNext treats reaching it as the end of the test.
     */
    private int testCount;
    /**
     * Index of the question being answered; onSelected advances it and startMyActivity divides by
     * it to get the score.
     */
    private int currPosition;
    private StageIntentData intentData;
    private int correctCount;
    private Mp3DownLoader mp3DownLoader;
    private ArrayList<String> wrongNumList = new ArrayList<String>();
    private ArrayList<String> correctNumList = new ArrayList<String>();

    public ChallengePresenterImpl(ChallengeContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void initData(Activity activity) {
        mp3DownLoader = new Mp3DownLoader("challenge");
        mp3DownLoader.setMp3DownloadListener(this);
        // The launching intent must carry a StageIntentData extra under intentData, since the
        // stage id, course and stage numbers all come from it.
        intentData = (StageIntentData) activity.getIntent().getSerializableExtra("intentData");
        testCount = 10;
        challengeList = new ArrayList<>(testCount);
        int presentID = intentData.getStageId();
        challengeList.addAll(ChallengeModel.getChallengeTest(activity, presentID, intentData.getCourseNum()));//生成课程数据
        NewStageModel.getInstance().updateLearningPosition(intentData.getStageNum(), 2);//2 表示进入测试
        //缓存已掌握词汇
        VocabularyModel.getInstance().initVocabularyFromStage(activity,intentData.getStageId());
    }

    public int getCurrentPosition() {
        return currPosition;
    }

    @Override
    public int getCorrectCount() {
        return correctCount;
    }

    @Override
    public void allRight() {
        for (ItemChallenge item : challengeList) {
            item.setCorrect(true);
        }
        // Setting both to testCount makes onNext go straight to the score screen and gives a score
        // of 10/10 × 100 = 100.
        currPosition = correctCount = testCount;
    }

    @Override
    public void preDownLoad(int currentPosition) {
        int next = currentPosition;
        // Out-of-range indexes, such as one past the last question, and questions without an audio
        // name are skipped.
        if (next < challengeList.size()) {
            if (challengeList.get(next).getMp3Name() != null) {
                // The question index is passed with the name, so onCompleted can store the
                // finished path on the right item.
                mp3DownLoader.addDownload(currentPosition, challengeList.get(next).getMp3Name());
            }
        }
    }

    @Override
    public void setCurrentPosition(int currentPosition) {
        this.currPosition = currentPosition;
    }

    public ArrayList<ItemChallenge> getChallengeList() {
        return challengeList;
    }

    @Override
    public void onCompleted(final int position,String filePath) {
        challengeList.get(position).setMp3Path(filePath);
        // A download that finishes after the learner has moved on is stored but not played.
        if (position == currPosition) {
            play(position);
        }
    }

    @Override
    public void onError(String errorMessage) {
        view.showToast(errorMessage);
    }

    @Override
    public void play(final int position) {
        // When the audio path is not known yet, the current question's file is requested instead,
        // and onCompleted calls play again once it arrives.
        if (challengeList.get(position).getMp3Path() != null)
        {
            // Types 1, 2 and 3 go to the sentence, word and voice pages through their own events
            // after a 100 ms delay on the main thread; other types post nothing here.
            switch (challengeList.get(position).getQuestionType()) {
                case 1:
                    MyHandler.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ChallengeSentenceEvent(challengeList.get(position).getMp3Path()));
                        }
                    }, 100);
                    break;
                case 2:
                    MyHandler.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ChallengeWordEvent(challengeList.get(position).getMp3Path()));
                        }
                    }, 100);
                    break;
                case 3:
                    MyHandler.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new ChallengeVoiceEvent(challengeList.get(position).getMp3Path()));
                        }
                    }, 100);
                    break;
            }
            // Fetches the next question's audio while this one plays.
            preDownLoad(currPosition + 1);
        }else{ preDownLoad(currPosition);}

    }

    @Override
    public void onSelected(boolean isTrue) {
        Log.i(TAG, "onSelected: "+isTrue+","+currPosition);
        if (isTrue) {
            correctCount ++;
            // Type 4 questions cover several words, so their whole wrong number list is recorded;
            // other types record one study number.
            if(challengeList.get(currPosition).getQuestionType()!=4){
                correctNumList.add(challengeList.get(currPosition).getStudyNum());
            }else {
                if(challengeList.get(currPosition).getWrongNumList()!=null)
                correctNumList.addAll(challengeList.get(currPosition).getWrongNumList());
            }
        } else {
            if(challengeList.get(currPosition).getQuestionType()!=4){
                wrongNumList.add(challengeList.get(currPosition).getStudyNum());
            }else {
                if(challengeList.get(currPosition).getWrongNumList()!=null)
                    wrongNumList.addAll(challengeList.get(currPosition).getWrongNumList());
            }
        }//保存错误ID
        // Moving on here means onNext then shows the following question.
        currPosition++;
    }

    @Override
    public void onNext() {
        if (currPosition < testCount) {
            // Progress is one-based: index 0 shows as 1.
            view.setChallengeProgress(currPosition + 1);
            int questionType = challengeList.get(currPosition).getQuestionType();
            view.showFragment(currPosition, questionType);
            view.showChinese(questionType);
            play(currPosition);
        } else {
            view.startScoreActivity();
        }

    }

    public void startMyActivity(Activity context, Class<?> clz, boolean isFinish) {
        Intent intent = new Intent(context, clz);
        // Uses float division then truncates: 5 right out of 10 answered gives 50. The score must
        // be set before getShowList runs, because that method branches on a score of 100.
        intentData.setScore((int) ((float) correctCount / currPosition * 100));//设置分数
        intent.putExtra("intentData", intentData);
        intent.putExtra("numList", getShowList(context));
        view.startMyActivity(intent, isFinish);
    }

    @Override
    public StageIntentData getIntentData() {
        return intentData;
    }

    private ArrayList<String> getShowList(Context context) {
        ArrayList<String> showList = new ArrayList<>();
        // A full score returns a list built from the vocabulary word numbers and correctNumList,
        // or null when the user is not PRO and isCommendVipInScore is on; any other score returns
        // the wrong answers' numbers.
        if (intentData.getScore() == 100) {
            if(!AppStateManager.getInstance().isPRO()&& Utils.getConfigure().isCommendVipInScore()){return null;}
         List<Word> allCorrectWord = new ArrayList<>();
            allCorrectWord = WordModel.getInstance().getVocabularyWordList(context, false);
            for (int i = 0; i < allCorrectWord.size(); i++) {
                showList.add(allCorrectWord.get(i).getNum());
            }
            return ListUtils.delDuplicate(showList, correctNumList);
        } else {
            // Duplicates are removed in place, so wrongNumList itself changes before it is
            // returned.
            ListUtils.removeDuplicate(wrongNumList);
            return wrongNumList;
        }

    }

}
