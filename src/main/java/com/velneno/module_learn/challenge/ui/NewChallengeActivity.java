/*
 * Runs a sequence of challenge questions from the presenter's list, with one fragment per question
 * type (voice 3, word 2, sentence 1, drag 4) sharing a single container. Each fragment is created
 * on first use and afterwards reused by handing it the next question. A switch hides every
 * existing fragment and shows the chosen one in the same transaction. Answer and next-question
 * events arrive over EventBus on the main thread and go to the presenter, and the
 * ChallengeContract.View methods here switch fragments, progress and the score screen. A shared
 * DbBoolean decides whether Chinese is shown and is passed to every fragment except the drag one.
 */
package com.velneno.module_learn.challenge.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.velneno.lib_common.common.BaseActivity;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_coremodel.event.ChallengeOnNextEvent;
import com.velneno.lib_coremodel.event.ChallengeOnSelectedEvent;
import com.velneno.lib_coremodel.event.WordReviewOnNextEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;
import com.velneno.module_learn.challenge.presenter.ChallengeContract;
import com.velneno.module_learn.challenge.presenter.impl.ChallengePresenterImpl;
import com.velneno.module_learn.databinding.ActivityNewChallengeBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新挑战界面
 */
public class NewChallengeActivity extends BaseActivity implements ChallengeContract.View {
    private ActivityNewChallengeBinding mBinder;
    private ChallengeContract.Presenter presenter;

    private ChallengeFragmentVoice voiceFragment;
    private ChallengeFragmentWord wordFragment;
    private ChallengeFragmentSentence sentenceFragment;
    private ChallengeFragmentDrag dragFragment;

    /**
     * The user's own choice from the eye button, kept apart from showChinese, which onSelected
     * forces to true, so that onNext can restore it.
     */
    private boolean isShowChinese;

    /**
     * Held so the Runnable in showToast and startScoreActivity can reach the activity as a
     * Context.
     */
    Activity activity;

    /**
     * Only read in onKeyDown, and assigned in onCreate before any key can arrive.
     */
    AudioManager audio;

    private TopBar topBar;

    /**
     * One instance shared by reference with the voice, word and sentence fragments, so a setState
     * here reaches all of them without reissuing arguments.
     */
    private DbBoolean showChinese;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhiteBar(this);
        activity = this;
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_new_challenge);
        // The presenter is built around this view; initView reads presenter.getChallengeList()
        // right after initData, so the list must be filled by then.
        presenter = new ChallengePresenterImpl(this);
        presenter.initData(this);
        // initTopBar must run before initView, because initView builds the first fragment with
        // showChinese, which is allocated in initTopBar; in the other order that fragment would
        // receive null.
        initTopBar();
        initView();
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registering last means no event can reach onSelected or onNext before the first fragment
        // and top bar exist.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Progress is 1-based: for a list of 5 questions max is 5 and the bar starts at 1. An
        // empty list makes get(0) below throw IndexOutOfBoundsException.
        mBinder.setMax(presenter.getChallengeList().size());
        mBinder.setProgress(1);
        int type = presenter.getChallengeList().get(0).getQuestionType();
        showFragment(0, type);
        // Same rule as showChinese(int): sentence (1) and drag (4) questions get no eye button.
        if (type == 1 || type == 4) {
            mBinder.topBarChallengeNew.includeTopbarMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any playing audio whenever the activity leaves the foreground, not only on exit.
        PlayManager.getInstance().stopPlay();
    }

    private void initTopBar() {
        //初始化数据绑定
        showChinese = new DbBoolean();

        //初始化意图
        presenter.getIntentData();
        //初始化顶部导航栏
        topBar = new TopBar("课程回顾", () -> {
            // Playback is stopped before finish so audio does not outlive the screen.
            PlayManager.getInstance().stopPlay();
            finish();
        });
        //设置导航栏转换中文按钮
        topBar.setRightImage(this, R.drawable.actionbar_btn_openeye, (view) -> {
            // Each click flips the shared state and swaps the icon: closed eye while Chinese is
            // shown, open eye while hidden.
            if (showChinese.isState()) {
                ((ImageView) view).setImageResource(R.drawable.actionbar_btn_openeye);
                showChinese.setState(false);
            } else {
                ((ImageView) view).setImageResource(R.drawable.actionbar_btn_closeeye);
                showChinese.setState(true);
            }
            // Records the user's choice so it survives onSelected forcing Chinese on.
            isShowChinese = showChinese.isState();
        }, false);
        mBinder.setTopBar(topBar);
    }

    /**
     * 接收复习下一题
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WordReviewOnNext(WordReviewOnNextEvent event) {
        // Only tag 1 advances; null is passed because onNext never reads its argument.
        if (event.getTag() == 1) {
            onNext(null);
        }
    }

    /**
     * 选择答案的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelected(ChallengeOnSelectedEvent event) {
        // After any answer Chinese is shown whatever the user chose; isShowChinese is left
        // untouched so onNext can put it back.
        setShowChinese(true);
        presenter.onSelected(event.isTrue());
    }

    /**
     * 跳转下一题
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNext(ChallengeOnNextEvent event) {
        presenter.onNext();
        //设置中文显示为上一题的状态
        if (isShowChinese != showChinese.isState()) {
            setShowChinese(isShowChinese);
        }
    }

    @Override
    public void showChinese(int type) {
        // Only voice (3) and word (2) questions show the eye button; any other value, including an
        // unknown type, hides it.
        if (type == 3 || type == 2) {
            mBinder.topBarChallengeNew.includeTopbarMore.setVisibility(View.VISIBLE);
        } else {
            mBinder.topBarChallengeNew.includeTopbarMore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first start.
        presenter.preDownLoad(0);
    }

    @Override
    public void showFragment(int position, int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An unknown type adds nothing, yet the empty transaction is still committed.
        switch (type) {
            case 3:
                //语音题
                initVoiceFragment(position, transaction);
                break;

            case 2:
                //单词题
                initWordFragment(position, transaction);
                break;

            case 1:
                //语句测评
                initSentenceFragment(position, transaction);
                break;

            case 4:
                //拖拽题
                initDragFragment(position, transaction);
                break;
        }
        // Committing after onSaveInstanceState throws IllegalStateException, so in that state the
        // transaction is dropped, not deferred.
        if (!getSupportFragmentManager().isStateSaved()) {
            transaction.commit();
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        // Hides every fragment created so far, including the one about to be shown; the later show
        // in the same transaction wins because operations apply in order.
        if (voiceFragment != null)
            transaction.hide(voiceFragment);
        if (wordFragment != null)
            transaction.hide(wordFragment);
        if (sentenceFragment != null)
            transaction.hide(sentenceFragment);
        if (dragFragment != null) {
            transaction.hide(dragFragment);
        }
    }

    private void setBundle(int position, int type) {
        // Loads the question at position into the existing fragment of that type; if that fragment
        // is null nothing happens. The drag fragment takes no showChinese.
        switch (type) {
            case 3:
                //语音题
                if (voiceFragment != null) {
                    voiceFragment.updateArguments(presenter.getChallengeList().get(position), showChinese);
                }
                break;

            case 2:
                //单词题
                if (wordFragment != null) {
                    wordFragment.updateArguments(presenter.getChallengeList().get(position), showChinese);
                }
                break;

            case 1:
                //语句测评
                if (sentenceFragment != null) {
                    sentenceFragment.updateArguments(presenter.getChallengeList().get(position), showChinese);
                }
                break;

            case 4:
                //拖拽测评
                if (dragFragment != null) {
                    dragFragment.updateArguments(presenter.getChallengeList().get(position));
                }
                break;
        }
    }


    private void initVoiceFragment(int position, FragmentTransaction transaction) {
        // First use creates the fragment and adds it to the container; later uses only refresh its
        // question, so each type has at most one instance.
        if (voiceFragment == null) {
            voiceFragment = ChallengeFragmentVoice.newInstance(presenter.getChallengeList().get(position),
                    showChinese);
            transaction.add(R.id.layout_challenge_fragment_new, voiceFragment);
        } else {
            setBundle(position, 3);
        }
        // Hide must come before show, otherwise hide would also cover the fragment just shown.
        hideFragment(transaction);
        transaction.show(voiceFragment);
    }

    private void initWordFragment(int position, FragmentTransaction transaction) {
        if (wordFragment == null) {
            wordFragment = ChallengeFragmentWord.newInstance(presenter.getChallengeList().get(position),
                    showChinese);
            transaction.add(R.id.layout_challenge_fragment_new, wordFragment);
        } else {
            setBundle(position, 2);
        }
        hideFragment(transaction);
        transaction.show(wordFragment);
    }

    private void initSentenceFragment(int position, FragmentTransaction transaction) {
        if (sentenceFragment == null) {
            sentenceFragment = ChallengeFragmentSentence.newInstance(
                    presenter.getChallengeList().get(position), showChinese);
            transaction.add(R.id.layout_challenge_fragment_new, sentenceFragment);
        } else {
            setBundle(position, 1);
        }
        hideFragment(transaction);
        transaction.show(sentenceFragment);
    }

    private void initDragFragment(int position, FragmentTransaction transaction) {
        if (dragFragment == null) {
            dragFragment = ChallengeFragmentDrag.newInstance(presenter.getChallengeList().get(position));
            transaction.add(R.id.layout_challenge_fragment_new, dragFragment);
        } else {
            setBundle(position, 4);
        }
        hideFragment(transaction);
        transaction.show(dragFragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume keys change the music stream with a sound and the system volume UI, and return
        // true so the default key handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back stops playback and finishes, then still falls through to super.onKeyDown.
            PlayManager.getInstance().stopPlay();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate; without it the default bus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(ChallengeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(final String msg) {
        // Posted to the UI thread so callers may invoke this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void startMyActivity(Intent intent, boolean needFinished) {
        startActivity(intent);
        if (needFinished) {
            this.finish();
        }
    }

    @Override
    public void startScoreActivity() {
        // Re-reads the intent data, then opens ChallengeScoreActivity with true as the finish
        // flag.
        presenter.getIntentData();
        presenter.startMyActivity(activity, ChallengeScoreActivity.class, true);
    }


    /**
     * 设置中文是否需要显示
     *
     * @param needShowChinese 是否需要显示
     */
    private void setShowChinese(boolean needShowChinese) {
        // Unlike the top-bar click, this does not change isShowChinese, so forced states never
        // overwrite the user's choice.
        if (needShowChinese) {
            topBar.setRightImage(R.drawable.actionbar_btn_closeeye);
        } else {
            topBar.setRightImage(R.drawable.actionbar_btn_openeye);
        }
        showChinese.setState(needShowChinese);
    }

    /**
     * 设置进度
     */
    @Override
    public void setChallengeProgress(int progress) {
        // The max for this value was set once in initView from the list size.
        mBinder.setProgress(progress);
    }
}
