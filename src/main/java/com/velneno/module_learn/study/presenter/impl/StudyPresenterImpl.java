/*
 * Runs one study stage: it loads the stage's items from StudyModel using the intent that started
 * the activity, plays each item's audio, prefetches the next item's mp3, and tallies answers into
 * a score. initData must run before the other methods, because it builds studyItemList, which
 * every later call indexes. Download results come back through mp3DownLoadListener, which writes
 * the file path into the matching item and tells the view. onSelected feeds correctCount and the
 * answer lists, and getScore and getShowList read them at the end of the stage.
 */
package com.velneno.module_learn.study.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.lib_coremodel.repository.local.StudyModel;
import com.velneno.lib_coremodel.utils.Mp3DownLoader;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.StudyPagerAdapter;
import com.velneno.module_learn.study.presenter.StudyContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StudyPresenterImpl implements StudyContract.Presenter {
    /**
     * Answer numbers of wrongly answered pages, in answer order; the same number can appear more
     * than once.
     */
    private ArrayList<String> wrongList;
    /**
     * Answer numbers of correctly answered pages; each number is stored only once.
     */
    private ArrayList<String> correctList;
    private StudyContract.View view;
    /**
     * Counts every correct selection, including repeats for the same answer, so it can differ from
     * correctList.size().
     */
    private int correctCount;
    /**
     * Number of type-0 items, counted in initData; nothing resets it, so each extra initData call
     * adds to it.
     */
    private int wordSize;
    ArrayList<String> allNumList;
    private List<ItemStudy> studyItemList;
    private Mp3DownLoader downLoader;
    /**
     * Writes each finished download back into the list so that later playTone calls find a path;
     * results for positions past the end of the list are dropped.
     */
    private Mp3DownLoader.Mp3DownLoadListener mp3DownLoadListener=new Mp3DownLoader.Mp3DownLoadListener() {
        @Override
        public void onCompleted(int position, String filepath) {
            if (position < studyItemList.size()) {
                studyItemList.get(position).setMp3Path(filepath);
                view.onDownLoadCompleted(position,filepath);
            }
        }

        @Override
        public void onError(String msg) {

        }
    };
    public StudyPresenterImpl(Activity activity, StudyContract.View view) {
        wrongList=new ArrayList<>();
        correctList=new ArrayList<>();
        correctCount=0;
        wordSize=0;
        this.view = view;
        // Registers with the view first, so the view can call back into this presenter from then
        // on.
        view.setPresenter(this);
        downLoader=new Mp3DownLoader("study");
        downLoader.setMp3DownloadListener(mp3DownLoadListener);
    }

    @Override
    public void start() {

    }

    private StageIntentData intentData;

    @Override
    public void initData(Activity activity) {
        intentData = (StageIntentData) activity.getIntent().getSerializableExtra("intentData");
        // isHXY is true only when the course number equals "HXY", and a missing course number
        // counts as false.
        boolean isHXY = intentData != null && intentData.getCourseNum() != null && intentData.getCourseNum().equals("HXY");
        studyItemList = new ArrayList<>();
        studyItemList.addAll(StudyModel.getInstance().getStudyItem(intentData.getStageId(),isHXY));
        allNumList=new ArrayList<>(studyItemList.size());
        for (int i=0;i<studyItemList.size();i++){
            // Only type-0 items count as words; e.g. items of types 0, 1, 0 give wordSize 2 and
            // two entries in allNumList.
            if (studyItemList.get(i).getType()==0){
                wordSize++;
                allNumList.add(studyItemList.get(i).getNumber());
            }
        }
    }


    @Override
    public List<ItemStudy> getStudyItemList() {
        return studyItemList;
    }

    @Override
    public void playTone(Context context, int mPosition) {
        if (studyItemList.get(mPosition).getMp3Path() != null) {
            PlayManager.getInstance().prePlay(studyItemList.get(mPosition).getMp3Path());
            // The duration is read after prePlay and before play, then stored on the item; the
            // playing flag is cleared from the completion callback.
            int duration = (int) PlayManager.getInstance().getDuration();
            studyItemList.get(mPosition).setPlaying(true);
            PlayManager.getInstance().play(() -> studyItemList.get(mPosition).setPlaying(false));
            studyItemList.get(mPosition).setDuration(duration);
        }
        // Runs whether or not the current item could play, so the next item's audio keeps loading.
        preDownload(mPosition);
    }

    @Override
    public void playTestTone(Context context, int mPosition, final ImageView playView) {
        final AnimationDrawable animation ;
        if (playView != null) {
            // The view's background is cast to AnimationDrawable, so the image must carry an
            // animation-list background.
            animation=(AnimationDrawable)playView.getBackground();
        }else{
            animation=null;
        }
        String mp3Path = PathWrapper.getInstance().getMp3Path(studyItemList.get(mPosition).getTestMp3Name());
        File mp3File = new File(mp3Path);
        // The test audio plays only if its file is already on disk; otherwise a toast is shown and
        // nothing plays.
        if (mp3File.exists()) {
            PlayManager.getInstance().prePlay(mp3Path);
            PlayManager.getInstance().play(() -> {
                if (playView != null) {
                    animation.stop();
                    playView.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);//播放结束后恢复背景成original_image
                    playView.setBackgroundResource(R.drawable.anim_list_voice_play);
                }
            });
            if (animation != null) {
                animation.start();
            }
        } else {
            Toast.makeText(context, "音频下载中", Toast.LENGTH_SHORT).show();
        }
        preDownload(mPosition);
    }

    @Override
    public void preDownload(int position) {
        // Prefetches just the next item: from position 3 of 10 it queues item 4, if that item has
        // a number and no mp3 path yet. The last position queues nothing.
        if (position + 1 < studyItemList.size() &&
                studyItemList.get(position + 1).getNumber() != null && studyItemList.get(position + 1).getMp3Path()==null) {
            downLoader.addDownload(position + 1, studyItemList.get(position + 1).getNumber());
        }
    }

    @Override
    public void stopDownload() {
        downLoader.cancelDownLoad();
    }

    @Override
    public void initDownLoadList() {
        downLoader.addDownloadList(StudyModel.getInstance().getDownloadList());
    }

    @Override
    public StudyPagerAdapter initStudyPagerAdapter(Activity activity) {
        return new StudyPagerAdapter(activity, getStudyItemList());
    }

    @Override
    public void onSelected(boolean isSelected, int page) {
        if (isSelected){
            correctCount++;
            String answerNum = studyItemList.get(page).getAnswerNum();
            // Empty answer numbers are skipped in both branches.
            if (!TextUtils.isEmpty(answerNum) && (!correctList.contains(answerNum)))
            {
                correctList.add(answerNum);
            }
        }else{
            String answerNum = studyItemList.get(page).getAnswerNum();
            if (!TextUtils.isEmpty(answerNum))
            {
                wrongList.add(answerNum);
            }
        }
    }

    @Override
    public float getScore() {

        // The float cast comes before the division, so 7 correct out of 10 questions gives 70.0
        // rather than 0; a question count of 0 gives Infinity or NaN.
        return (float) correctCount/StudyModel.getInstance().getQuestCount()*100f;
    }

    @Override
    public StageIntentData getStageIntentData() {
        return intentData;
    }

    @Override
    public ItemStudy createNewTest(int page) {


        // Builds a new question for the page through StudyModel; studyItemList itself is not
        // changed here.
        return  StudyModel.getInstance().changeQuestionType(studyItemList.get(page));


    }

    @Override
    public int getWordSize() {
        return wordSize;
    }

    @Override
    public ArrayList<String> getShowList() {

        // With a perfect score the correct list is returned only for PRO users or when the
        // configure flag is off, and null otherwise; any lower score returns the wrong list.
        if (getScore() ==100){
            if (AppStateManager.getInstance().isPRO()||!Utils.getConfigure().isCommendVipInScore()){
                return correctList;
            }else{
                return null;
            }
        }
        return wrongList;
    }
}
