/*
 * Runs a vocabulary-strengthening quiz: it loads a word list, turns it into a sequence of tests,
 * and shows each test in one of four reused fragments inside one container. The quiz moves forward
 * when EventBus events arrive, and it ends by opening a score screen with a list of word numbers.
 * Audio for each test is fetched ahead through Mp3DownLoader, and onCompleted either caches the
 * file path or plays it at once. A shared DbBoolean controls whether Chinese is shown, and the
 * top-bar eye button toggles it. initData must run before initView, because initView reads the
 * first test.
 */
package com.velneno.module_learn.review.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.MyHandler;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_coremodel.event.ChallengeOnNextEvent;
import com.velneno.lib_coremodel.event.ChallengeSentenceEvent;
import com.velneno.lib_coremodel.event.ChallengeVoiceEvent;
import com.velneno.lib_coremodel.event.ChallengeWordEvent;
import com.velneno.lib_coremodel.event.WordReviewOnNextEvent;
import com.velneno.lib_coremodel.event.WordTestOnSelectedEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.bean.databindingBean.WordTest;
import com.velneno.lib_coremodel.repository.local.WordModel;
import com.velneno.lib_coremodel.utils.Mp3DownLoader;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivityWordStrengthenBinding;
import com.velneno.module_learn.study.ui.StudyScoreActivity;
import com.velneno.module_learn.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordStrengthenActivity extends BaseActivity implements Mp3DownLoader.Mp3DownLoadListener {

    ActivityWordStrengthenBinding mBinder;
    private Context context;
    private static final String Tag = "wordStrengthen";
    private List<Word> wordList;
    private List<WordTest> wordTestList;
    private DbBoolean showChinese;    // 点击眼睛影响所有的
    TopBar topBar;
    /**
     * Number of tests answered correctly, used for the final score.
     */
    int rightCount;
    /**
     * Index in wordTestList of the test on screen; only onNext advances it.
     */
    int currPosition;
    AudioManager audio;
    /**
     * The user's own eye-button choice. showChinese.state can be forced to true by onSelected, and
     * onNext restores it from this flag.
     */
    private boolean isShowChinese;

    private WordFragmentVoice voiceFragment;
    private WordFragmentWord wordFragment;
    private WordFragmentSentence sentenceFragment;
    private WordFragmentDrag dragFragment;
    private Mp3DownLoader mp3DownLoader;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        StatusBarUtil.setWhiteBar(this);
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_word_strengthen);
        new Random();
        initData();
        initView();
        // Created here, before onResume makes the first preDownLoad call. initView only switches
        // fragments and starts no download.
        mp3DownLoader = new Mp3DownLoader(Tag);
        mp3DownLoader.setMp3DownloadListener(this);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registered last, so event handlers find wordTestList, topBar and the first fragment
        // already in place.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        Intent intent = getIntent();
        boolean needRefresh = intent.getBooleanExtra("needRefresh", false);
        // needRefresh defaults to false when the extra is absent.
        wordList = WordModel.getInstance().getVocabularyWordList(context, needRefresh);

        // With four or fewer words, each word gets exactly one test. For example, 3 words give 3
        // tests.
        if (wordList.size() <= 4) {
            wordTestList = new ArrayList<>(wordList.size());
            for (int i = 0; i < wordList.size(); i++) {
                WordTest wordTest = WordModel.getWordTestSentenceFirst(WordModel.supplementWordList(wordList.get(i)));
                wordTestList.add(wordTest);
            }
        } else {
            // 长度大于4的一组，可以有四个类型的测试
            wordTestList = WordModel.getTestWhitListLength(wordList);
            // The shuffle runs before the group tests are appended, so group tests always come
            // after the per-word tests.
            Collections.shuffle(wordTestList);
            wordTestList.addAll(WordModel.getWordGroupTest(wordList));
        }

        // 默认不显示中文
        showChinese = new DbBoolean();
    }

    private void initView() {
        topBar = new TopBar("强化词汇", null);
        topBar.setRightImage(this, R.drawable.actionbar_btn_openeye, new TopBar.OnRightClick() {
            @Override
            public void onClick(View v) {
                // Flips both the icon and the shared state. isShowChinese keeps the user's choice
                // so that a forced reveal can be undone on the next test.
                if (showChinese.isState()) {
                    ((ImageView) v).setImageResource(R.drawable.actionbar_btn_openeye);
                    showChinese.setState(false);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.actionbar_btn_closeeye);
                    showChinese.setState(true);
                }
                isShowChinese = showChinese.state;
            }
        }, false);
        mBinder.setTopBar(topBar);
        // Progress is one-based, running from 1 to the number of tests.
        mBinder.setMax(wordTestList.size());
        mBinder.setProgress(1);
        // Types 1 and 4 hide the eye button at the start, matching showChinese(int), which shows
        // it only for types 2 and 3.
        int testType = wordTestList.get(0).getTestType();
        showVoiceFragment(0, testType);
        if (testType==1||testType==4) {
            mBinder.topBarWordStrengthen.includeTopbarMore.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WordReviewOnNext(WordReviewOnNextEvent event) {
        // Only tag 1 advances. null is passed because onNext never reads its argument.
        if (event.getTag()==1) {
            onNext(null);
        }
    }

    /**
     * Word numbers from wrongly answered tests, without duplicates; sent to the score screen when
     * the score is below 100.
     */
    private ArrayList<String> wrongNumList=new ArrayList<>();
    private ArrayList<String> correctNumList=new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNext(ChallengeOnNextEvent event) {
        if (wordTestList.get(currPosition).isCorrect()){
            rightCount++;
            // Correct word numbers are recorded only while no mistake has been made. A perfect
            // score keeps wrongNumList empty throughout, so this list then holds every correctly
            // answered word.
            if (wrongNumList.size()==0&&!correctNumList.contains(wordTestList.get(currPosition).getCorrectWord().getNum()))
                correctNumList.add(wordTestList.get(currPosition).getCorrectWord().getNum());
        }else{
            if (!wrongNumList.contains(wordTestList.get(currPosition).getCorrectWord().getNum()))
                wrongNumList.add(wordTestList.get(currPosition).getCorrectWord().getNum());
        }
        currPosition++;
        // Restores the user's eye choice if onSelected forced Chinese on during the previous test.
        if (isShowChinese!=showChinese.state){
            setShowChinese(isShowChinese);
        }
        if (currPosition < wordTestList.size()) {
            // One-based: moving from index 0 to 1 shows progress 2.
            mBinder.setProgress(currPosition + 1);
            int testType = wordTestList.get(currPosition).getTestType();

            showVoiceFragment(currPosition,testType);
            showChinese(testType);

            play(currPosition);
        } else {

            Intent intent = new Intent(context, StudyScoreActivity.class);
            StageIntentData intentData = new StageIntentData();
            // The score is truncated, not rounded. With 7 right out of 9, 7/9*100 = 77.7, which
            // gives 77.
            intentData.setScore((int) ((float) rightCount / wordTestList.size() * 100));
            intent.putExtra("intentData", intentData);
            intent.putExtra("isStrengthenWord", true);
            // On a perfect score, PRO users get the result of ListUtils.delDuplicate on all word
            // numbers and the correct ones. Non-PRO users get no numList extra at all.
            if (intentData.getScore()==100){
                if (AppStateManager.getInstance().isPRO()){
                    List<String> wordNumList=new ArrayList<>(wordList.size());
                    for (int i = 0; i < wordList.size(); i++) {
                        wordNumList.add(wordList.get(i).getNum());
                    }
                    ArrayList<String> needRemoveNum=ListUtils.delDuplicate(wordNumList,correctNumList);
                    intent.putStringArrayListExtra("numList", needRemoveNum);
                }
            }else{
                intent.putStringArrayListExtra("numList", wrongNumList);
            }
            startActivity(intent);
            // Finishing means Back from the score screen does not return to the completed quiz.
            finish();
        }
    }

    private void showChinese(int testType) {
        if (testType == 3 || testType == 2) {
            mBinder.topBarWordStrengthen.includeTopbarMore.setVisibility(View.VISIBLE);
        } else {
            mBinder.topBarWordStrengthen.includeTopbarMore.setVisibility(View.GONE);
        }
    }

    /**
     * If the test's audio path is known, the event for its type is posted after 100 ms on the main
     * handler; type 4 posts nothing. The next test is then prefetched. Otherwise the current test
     * is requested, and its onCompleted calls play again.
     */
    private void play(final int position) {
        if (wordTestList.get(position).getMp3Path() != null) {
            switch (wordTestList.get(position).getTestType()) {
                case 1:
                    MyHandler.getMainHandler().postDelayed(() -> {
                        EventBus.getDefault().post(new ChallengeSentenceEvent(wordTestList.get(position).getMp3Path()));
                    }, 100);
                    break;
                case 2:
                    MyHandler.getMainHandler().postDelayed(() -> {
                        EventBus.getDefault().post(new ChallengeWordEvent(wordTestList.get(position).getMp3Path()));
                    }, 100);
                    break;
                case 3:
                    MyHandler.getMainHandler().postDelayed(() -> {
                        EventBus.getDefault().post(new ChallengeVoiceEvent(wordTestList.get(position).getMp3Path()));
                    }, 100);
                    break;
            }
            // Uses currPosition rather than position. When play is reached from onCompleted, the
            // two are equal.
            preDownLoad(currPosition+1);
        } else {
            preDownLoad(currPosition);
        }
    }

    private void preDownLoad(int position) {
        // The bounds check lets callers pass currPosition+1 past the last test. Tests without an
        // mp3Num are skipped.
        if (position < wordTestList.size() && wordTestList.get(position).getMp3Num() != null) {
            mp3DownLoader.addDownload(position, wordTestList.get(position).getMp3Num());
        }
    }

    @Override
    public void onCompleted(final int position, String filepath) {
        // The path is cached even for a prefetched test. For example, if test 3 finishes
        // downloading while test 2 is on screen, only the path is stored, and when onNext reaches
        // test 3, play posts its event at once.
        wordTestList.get(position).setMp3Path(filepath);
        if (position == currPosition)
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    play(position);
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the download chain for the first test on every resume. The check uses the correct
        // word's number, while the download itself uses the test's mp3Num.
        if (wordTestList.get(0).getCorrectWord().getNum() != null)
            preDownLoad(0);
    }

    @Override
    public void onError(String msg) {
        // Only a toast is shown on the UI thread; nothing is retried.
        runOnUiThread(() -> {
            Toast.makeText(this, "音频下载失败,请检查网络，或反馈客服", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Builds a single transaction that adds or updates the fragment for the test type, hides every
     * fragment and shows that one. An unknown type leaves the transaction empty.
     */
    private void showVoiceFragment(int position, int testType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (testType) {
            case 1:
                initSentenceFragment(position, transaction);
                break;
            case 2:
                initWordFragment(position, transaction);
                break;
            case 3:
                initVoiceFragment(position, transaction);
                break;
            case 4:
                initDragFragment(position, transaction);
                break;
        }
        // FragmentTransaction.commit throws after state has been saved, so in that case the switch
        // is dropped instead.
        if (!fragmentManager.isStateSaved()){
            transaction.commit();
        }
    }

    // WordFragmentVoice
    private void initVoiceFragment(int position, FragmentTransaction transaction) {
        // The first use creates and adds the fragment; later uses reuse it and only replace its
        // arguments.
        if (voiceFragment==null){
            voiceFragment = WordFragmentVoice.newInstance(wordTestList.get(position), showChinese);
            transaction.add(R.id.layout_word_strengthen_fragment, voiceFragment);
        }else{
            setBundle(position,3);
        }
        hideFragment(transaction);
        // show comes after hideFragment, which also hid this fragment. Operations apply in order,
        // so this fragment ends up visible.
        transaction.show(voiceFragment);
    }


    // WordFragmentWord
    private void initWordFragment(int position,FragmentTransaction transaction) {
        if (wordFragment==null){
            wordFragment = WordFragmentWord.newInstance(wordTestList.get(position), showChinese);
            transaction.add(R.id.layout_word_strengthen_fragment, wordFragment);
        }else{
            setBundle(position,2);
        }
        hideFragment(transaction);
        transaction.show(wordFragment);
    }

    // WordFragmentSentence
    private void initSentenceFragment(int position,FragmentTransaction transaction) {
        if (sentenceFragment==null){
            sentenceFragment = WordFragmentSentence.newInstance(wordTestList.get(position), showChinese);
            transaction.add(R.id.layout_word_strengthen_fragment, sentenceFragment);
        }else{
            setBundle(position,1);
        }
        hideFragment(transaction);
        transaction.show(sentenceFragment);
    }

    // WordFragmentDrag
    private void initDragFragment(int position,FragmentTransaction transaction) {
        if (dragFragment==null){
            // The drag fragment takes only the test, not the shared showChinese state.
            dragFragment = WordFragmentDrag.newInstance(wordTestList.get(position));
            transaction.add(R.id.layout_word_strengthen_fragment, dragFragment);
        }else{
            setBundle(position,4);
        }
        hideFragment(transaction);
        transaction.show(dragFragment);
    }

    /**
     * Hides every fragment created so far, including the one about to be shown.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (voiceFragment!=null)
            transaction.hide(voiceFragment);
        if (wordFragment!=null)
            transaction.hide(wordFragment);
        if (sentenceFragment!=null)
            transaction.hide(sentenceFragment);
        if (dragFragment!=null)
            transaction.hide(dragFragment);
    }

    /**
     * Passes the same showChinese object each time, so every fragment observes one shared state.
     */
    private void setBundle(int position, int testType){
        switch (testType) {
            case 1:
                if (sentenceFragment!=null)sentenceFragment.updateArguments(wordTestList.get(position), showChinese);
                break;
            case 2:
                if (wordFragment!=null)wordFragment.updateArguments(wordTestList.get(position), showChinese);
                break;
            case 3:
                if (voiceFragment!=null)voiceFragment.updateArguments(wordTestList.get(position), showChinese);
                break;
            case 4:
                if (dragFragment!=null)dragFragment.updateArguments(wordTestList.get(position));
                break;
        }
    }

    // 调整音量
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys change the music stream with an audible tick. Returning true consumes the
        // key, so the default volume handling does not run.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the quiz, then still falls through to the default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelected(WordTestOnSelectedEvent event) {
        // Forces Chinese to be shown but leaves isShowChinese unchanged, so onNext can put the
        // user's choice back.
        setShowChinese(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates the icon through topBar rather than the clicked view, and sets the shared state.
     * isShowChinese is left untouched.
     */
    private void setShowChinese(boolean needShowChinese) {
        if (needShowChinese){
            topBar.setRightImage(R.drawable.actionbar_btn_closeeye);
        }else{
            topBar.setRightImage(R.drawable.actionbar_btn_openeye);
        }
        showChinese.setState(needShowChinese);
    }
}
