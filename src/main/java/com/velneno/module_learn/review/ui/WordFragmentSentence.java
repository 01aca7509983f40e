/*
 * Shows a sentence fill-in question for a WordTest, replacing the text between the first and last
 * '#' of the question with a blank before binding it. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. While registered, a ChallengeSentenceEvent plays the
 * given audio URL and animates the play icon until playback completes, and a ChallengeStopEvent
 * stops that animation early.
 */
package com.velneno.module_learn.review.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.event.ChallengeSentenceEvent;
import com.velneno.lib_coremodel.event.ChallengeStopEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.WordTest;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemWordSentenceBinding;
import com.velneno.module_learn.study.adapter.WordTestHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordFragmentSentence extends Fragment {

    /**
     * Both values travel in the argument bundle so onCreate can read them back after recreation.
     */
    public static WordFragmentSentence newInstance(WordTest test, DbBoolean showChinese) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("wordTest", test);
        bundle.putSerializable("showChinese", showChinese);
        WordFragmentSentence fragment = new WordFragmentSentence();
        fragment.setArguments(bundle);
        return fragment;
    }


    private ItemWordSentenceBinding mBinder;
    private WordTest test;
    private WordTestHandler testHandler;
    private DbBoolean showChinese;

    /**
     * Greedy, so everything from the first '#' to the last, markers included, is replaced: "I
     * #like# tea" becomes "I  ____  tea".
     */
    private String regex = "#(.*)#";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        test = (WordTest) getArguments().getSerializable("wordTest");
        testHandler = new WordTestHandler(getContext());
        showChinese = (DbBoolean) getArguments().getSerializable("showChinese");

        // Paired with unregister in onDestroy, so events are handled from creation to destruction,
        // not only while the fragment is visible.
        EventBus.getDefault().register(this);

        // Clears the selected flag on the incoming test so it starts unanswered.
        reset();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBinder == null) {
            mBinder = DataBindingUtil.inflate(inflater, R.layout.item_word_sentence, container, false);
            mBinder.setTestHandler(testHandler);
            mBinder.setShowChinese(showChinese);
        }
        // Mutates the WordTest itself; no '#' remains after the first replacement, so repeating it
        // on view recreation changes nothing further.
        test.setQuestion(test.getQuestion().replaceAll(regex, " ____ "));
        mBinder.setTest(test);
        return mBinder.getRoot();
    }


    public void updateArguments(WordTest test, DbBoolean showChinese) {

        // reset runs before this.test is replaced, so it clears the flag of the test shown so far.
        // The new test is rewritten and bound only when a view exists, while the arguments are
        // always updated.
        reset();
        if (mBinder != null) {
            test.setQuestion(test.getQuestion().replaceAll(regex, " ____ "));
            this.test = test;
            mBinder.setTest(test);
            mBinder.setShowChinese(showChinese);
        }

        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("wordTest", test);
            args.putSerializable("showChinese", showChinese);
        }
    }


    private void reset() {
        if (test != null) {
            test.setSelected(false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private boolean isAnimPlaying;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playMp3(ChallengeSentenceEvent event) {

        // The cast requires the play icon's background to be an AnimationDrawable; the completion
        // callback sets the animation list back so the next event can cast it again.
        final AnimationDrawable anim = (AnimationDrawable) mBinder.ivStudyTestPlay.getBackground();
        anim.start();
        isAnimPlaying = true;

        PlayManager.getInstance().simplePlay(event.getUrl(), new PlayManager.OnCompletedListener() {
            @Override
            public void onCompleted() {
                anim.stop();
                isAnimPlaying = false;
                if (mBinder != null) {
                    // Setting the static icon and then the animation list leaves the animation
                    // list as the background for the next playMp3.
                    mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                    mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.anim_list_voice_play);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopMp3Anim(ChallengeStopEvent event) {

        // isAnimPlaying is set by playMp3 and cleared on completion or here, so a stop event with
        // nothing playing does nothing.
        if (!isAnimPlaying) {
            return;
        }

        AnimationDrawable anim = (AnimationDrawable) mBinder.ivStudyTestPlay.getBackground();
        if (anim != null) {
            anim.stop();
            isAnimPlaying = false;
            if (mBinder != null) {
                mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.anim_list_voice_play);
            }
        }
    }
}
