/*
 * Shows one question that lists words, each with a picture. Before binding, onCreate mutates the
 * WordTest read from its arguments: it fills each word's picture URL from its number and sets a
 * fixed prompt. onCreateView then binds the question, the DbBoolean flag and a WordTestHandler
 * into the item_word_word layout. The fragment stays on the default EventBus from onCreate to
 * onDestroy. A ChallengeWordEvent animates the play icon and plays the event's URL through
 * PlayManager, and completion or a ChallengeStopEvent ends the animation through the shared
 * isAnimPlaying flag. updateArguments repeats the same preparation for a new question.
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
import com.velneno.lib_coremodel.event.ChallengeStopEvent;
import com.velneno.lib_coremodel.event.ChallengeWordEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.bean.databindingBean.WordTest;
import com.velneno.lib_coremodel.utils.UrlWrappers;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemWordWordBinding;
import com.velneno.module_learn.study.adapter.WordTestHandler;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordFragmentWord extends Fragment {

    /**
     * Question bound to the layout; its words and prompt are rewritten before binding, both here
     * and in updateArguments.
     */
    private WordTest wordTest;
    private DbBoolean showChinese;
    /**
     * Null until the first onCreateView; kept so later view creations reuse one root view.
     */
    private ItemWordWordBinding mBinder;
    private WordTestHandler testHandler;

    /**
     * Set by playMp3 and cleared on completion or stop, so stopMp3Anim acts only while an
     * animation runs.
     */
    private boolean isAnimPlaying; //是否在播放单词mp3动画

    /**
     * The keys "wordTest" and "showChinese" must match those read in onCreate and rewritten in
     * updateArguments.
     */
    public static WordFragmentWord newInstance(WordTest wordTest, DbBoolean showChinese) {
        Bundle args = new Bundle();
        args.putSerializable("wordTest", wordTest);
        args.putSerializable("showChinese", showChinese);
        WordFragmentWord fragment = new WordFragmentWord();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments from newInstance; without them getArguments() returns null and
        // this throws.
        wordTest = (WordTest) getArguments().getSerializable("wordTest");
        showChinese =(DbBoolean) getArguments().getSerializable("showChinese");

        // The question and its word list must be non-null here. An empty list skips the loop. With
        // three words, each word gets the URL built from its own number.
        List<Word> words = wordTest.getWordList();
        for (int i = 0; i < words.size(); i++){
            words.get(i).setPicUrl(UrlWrappers.getStudyPicUrl(words.get(i).getNum()));
        }

        // Overwrites whatever prompt the question carried with a fixed instruction on every
        // creation.
        wordTest.setQuestion("听录音选择正确答案");

        testHandler = new WordTestHandler(getContext());
        // The subscription spans onCreate to onDestroy, which is longer than the view's life.
        EventBus.getDefault().register(this);

        reset();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is created once; later calls only rebind the current fields.
        if(mBinder == null){
            mBinder = DataBindingUtil.inflate(inflater, R.layout.item_word_word, container, false);
            mBinder.setTestHandler(testHandler);
        }
        mBinder.setTest(wordTest);//这里不需要判空
        mBinder.setShowChinese(showChinese);

        return mBinder.getRoot();
    }

    /**
     * The same preparation as onCreate runs only when a binding exists. Otherwise only the
     * arguments change, and onCreate prepares the question when it reads them.
     */
    public void updateArguments(WordTest wordTest, DbBoolean showChinese) {
        if (mBinder != null) {
            // Called before the field changes, so the outgoing question loses its selected flag.
            reset();
            this.wordTest = wordTest;

            List<Word> words = wordTest.getWordList();
            for (int i = 0; i < words.size(); i++){
                words.get(i).setPicUrl(UrlWrappers.getStudyPicUrl(words.get(i).getNum()));
            }

            wordTest.setQuestion("听录音选择正确答案");

            mBinder.setTest(wordTest);
            mBinder.setShowChinese(showChinese);
        }
        // Keeps the arguments in step, so a recreated fragment reads the newest question.
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("wordTest", wordTest);
            args.putSerializable("showChinese", showChinese);
        }
    }


    /**
     * 刷新parent中所有的view,所以需要设置,让所有的view都不是选中的
     */
    private void reset(){
        // Guards against arguments that held no question.
        if (wordTest != null) {
            wordTest.setSelected(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 播放音效 -- Word页用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playMp3(ChallengeWordEvent event) {

        // Needs the binding and an AnimationDrawable background; the completion and stop paths
        // restore anim_list_voice_play, which the next call casts again.
        AnimationDrawable anim = (AnimationDrawable) mBinder.ivStudyTestPlay.getBackground();
        anim.start();
        isAnimPlaying = true;
        // The listener closes over this call's drawable, so it stops the same animation it
        // started.
        PlayManager.getInstance().simplePlay(event.getUrl(), new PlayManager.OnCompletedListener() {
            @Override
            public void onCompleted() {
                anim.stop();
                isAnimPlaying = false;
                if (mBinder != null) {
                    // Only the last call's resource remains; it gives the icon a fresh
                    // anim_list_voice_play drawable for the next playback.
                    mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                    mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.anim_list_voice_play);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopMp3Anim(ChallengeStopEvent event) {
        // Returns early when nothing is animating, so the view is not touched needlessly.
        if (!isAnimPlaying) {
            return;
        }
        AnimationDrawable anim = (AnimationDrawable) mBinder.ivStudyTestPlay.getBackground();
        // The background may be null; only a present drawable is stopped and replaced.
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
