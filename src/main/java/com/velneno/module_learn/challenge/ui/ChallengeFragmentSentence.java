/*
 * Shows one fill-in-the-blank sentence challenge. It binds an ItemChallenge and a DbBoolean flag
 * to a data-bound layout and replaces the #-marked word of the question with a blank. Both values
 * travel in the arguments bundle from newInstance to onCreate, and updateArguments can swap them
 * later and write them back to the bundle. From onCreate to onDestroy the fragment listens on the
 * default EventBus: a ChallengeSentenceEvent starts the speaker icon's frame animation and plays
 * the event's URL through PlayManager. Playback completion or a ChallengeStopEvent stops the
 * animation, and isAnimPlaying links the two paths.
 */
package com.velneno.module_learn.challenge.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.event.ChallengeSentenceEvent;
import com.velneno.lib_coremodel.event.ChallengeStopEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;
import com.velneno.module_learn.R;
import com.velneno.module_learn.challenge.adapter.ChallengeItemHandler;
import com.velneno.module_learn.databinding.ItemChallengeSentenceBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChallengeFragmentSentence extends Fragment {

    /**
     * Not cleared when the view is destroyed, so a later onCreateView returns the same view tree
     * instead of inflating again.
     */
    private ItemChallengeSentenceBinding mBinder;
    private ChallengeItemHandler challengeItemHandler;
    private DbBoolean showChinese;
    private ItemChallenge itemChallenge;
    /**
     * The pattern is greedy: with two marked words, everything from the first # to the last #
     * collapses into one blank.
     */
    private String regex ="#(.*)#";
    private boolean isAnimPlaying;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    public static ChallengeFragmentSentence newInstance(ItemChallenge itemChallenge, DbBoolean showChinese) {
        Bundle args = new Bundle();
        args.putSerializable("itemChallenge", itemChallenge);
        args.putSerializable("showChinese", showChinese);
        ChallengeFragmentSentence fragment = new ChallengeFragmentSentence();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemChallenge= (ItemChallenge) getArguments().getSerializable("itemChallenge");
        challengeItemHandler = new ChallengeItemHandler(getContext());
        showChinese= (DbBoolean) getArguments().getSerializable("showChinese");
        EventBus.getDefault().register(this);
        reset();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mBinder==null){
            mBinder = DataBindingUtil.inflate(inflater, R.layout.item_challenge_sentence, container, false);
            mBinder.setChallengeHandler(challengeItemHandler);
            mBinder.setShowChinese(showChinese);
        }
        //把题目中的 #单词# 替换为填空样式
        itemChallenge.setQuestion(itemChallenge.getQuestion().replaceAll(regex, " ____ "));
        mBinder.setItemChallenge(itemChallenge);
        return mBinder.getRoot();
    }


    public void updateArguments(ItemChallenge itemChallenge, DbBoolean showChinese){
        // Runs before the field is reassigned, so it clears the selection of the outgoing item,
        // not the incoming one.
        reset();
        // Before inflation the fields keep their old values, and only the bundle below receives
        // the new ones.
        if(mBinder!=null){
            //把题目中的 #单词# 替换为填空样式
            itemChallenge.setQuestion(itemChallenge.getQuestion().replaceAll(regex, " ____ "));
            this.itemChallenge=itemChallenge;
            mBinder.setItemChallenge(itemChallenge);
            mBinder.setShowChinese(showChinese);
        }
        // Keeping the arguments in step means a recreated fragment restores the latest item rather
        // than the one from newInstance.
        Bundle args = getArguments();
        if (args!=null) {
            args.putSerializable("itemChallenge", itemChallenge);
            args.putSerializable("showChinese", showChinese);
        }

    }

    private void reset(){
        if(itemChallenge!=null){
            itemChallenge.setSelected(false);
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playMp3(ChallengeSentenceEvent event) {
        AnimationDrawable animationDrawable = (AnimationDrawable) mBinder.ivStudyTestPlay.getBackground();
        animationDrawable.start();
        isAnimPlaying=true;
        PlayManager.getInstance().simplePlay(event.getUrl(), new PlayManager.OnCompletedListener() {
            @Override
            public void onCompleted() {
                animationDrawable.stop();
                isAnimPlaying=false;
                if(mBinder!=null) {
                    // Setting a different resource first is required because setBackgroundResource
                    // ignores an id that is already set; switching away and back loads a fresh
                    // animation that starts at its first frame.
                    mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                    mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.anim_list_voice_play);
                }
            }
        });
    }

    /**
     * Each fragment registered for this event receives it, and the isAnimPlaying check lets those
     * with nothing running ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopMp3Anim(ChallengeStopEvent event){
        if(!isAnimPlaying){//如果动画没在播放,直接返回
            return;
        }
        // Only the animation is stopped here; no call reaches PlayManager.
        AnimationDrawable animationDrawable = (AnimationDrawable) mBinder.ivStudyTestPlay.getBackground();
        if(animationDrawable!=null){
            animationDrawable.stop();
            isAnimPlaying=false;
            if(mBinder!=null) {
                mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.anim_list_voice_play);
            }
        }

    }

}
