/*
 * Shows one word challenge: it overwrites the question text with a fixed listening prompt and
 * binds the item and a DbBoolean flag to a data-bound layout. onCreate reads the arguments from
 * newInstance, each onCreateView re-binds them, and updateArguments can replace them while keeping
 * the bundle in step. Between onCreate and onDestroy the fragment listens on the default EventBus.
 * A ChallengeWordEvent starts the speaker icon's frame animation and plays the event's URL through
 * PlayManager, and playback completion or a ChallengeStopEvent stops the animation.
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
import com.velneno.lib_coremodel.event.ChallengeStopEvent;
import com.velneno.lib_coremodel.event.ChallengeWordEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;
import com.velneno.module_learn.R;
import com.velneno.module_learn.challenge.adapter.ChallengeItemHandler;
import com.velneno.module_learn.databinding.ItemChallengeWordBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChallengeFragmentWord extends Fragment {

    /**
     * Kept after the view is destroyed, so later onCreateView calls reuse it.
     */
    private ItemChallengeWordBinding mBinder;
    private ChallengeItemHandler challengeItemHandler;
    private DbBoolean showChinese;
    private ItemChallenge itemChallenge;
    private boolean isAnimPlaying;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    /**
     * Stores both values as Serializable so the framework can return them in onCreate after
     * recreating the fragment.
     */
    public static ChallengeFragmentWord newInstance(ItemChallenge itemChallenge, DbBoolean showChinese) {
        Bundle args = new Bundle();
        args.putSerializable("itemChallenge", itemChallenge);
        args.putSerializable("showChinese", showChinese);
        ChallengeFragmentWord fragment = new ChallengeFragmentWord();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemChallenge= (ItemChallenge) getArguments().getSerializable("itemChallenge");
        // Mutates the item taken from the arguments, so whatever question it carried is replaced;
        // items passed to updateArguments keep their own question.
        itemChallenge.setQuestion("听录音选择正确答案");
        challengeItemHandler = new ChallengeItemHandler(getContext());
        showChinese= (DbBoolean) getArguments().getSerializable("showChinese");
        EventBus.getDefault().register(this);
        // Clears any selected state the item arrived with.
        reset();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mBinder==null){
            mBinder = DataBindingUtil.inflate(inflater, R.layout.item_challenge_word, container, false);
            mBinder.setChallengeHandler(challengeItemHandler);

        }
        // Re-bound on every call so a reused view tree reflects the current fields.
        mBinder.setItemChallenge(itemChallenge);
        mBinder.setShowChinese(showChinese);
        return mBinder.getRoot();
    }


    public void updateArguments(ItemChallenge itemChallenge, DbBoolean showChinese){
        if(mBinder!=null){
            // Runs only once the view exists and before reassignment, so it clears the outgoing
            // item's selection.
            reset();
            this.itemChallenge=itemChallenge;
            this.showChinese=showChinese;
            mBinder.setShowChinese(showChinese);
            mBinder.setItemChallenge(itemChallenge);
        }
        // Updated even before inflation, so a recreated fragment starts from the latest item.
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode runs this on the UI thread, which the view and drawable calls need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playMp3(ChallengeWordEvent event) {
        AnimationDrawable animationDrawable = (AnimationDrawable) mBinder.ivStudyTestPlay.getBackground();
        animationDrawable.start();
        isAnimPlaying=true;
        PlayManager.getInstance().simplePlay(event.getUrl(), new PlayManager.OnCompletedListener() {
            @Override
            public void onCompleted() {
                // Stops the instance captured when playback began, whichever background the view
                // holds now.
                animationDrawable.stop();
                isAnimPlaying=false;
                if(mBinder!=null) {
                    // Because setBackgroundResource ignores an id that is already set, switching
                    // to another image first forces the animation resource to be reloaded, fresh
                    // at its first frame.
                    mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                    mBinder.ivStudyTestPlay.setBackgroundResource(R.drawable.anim_list_voice_play);
                }
            }
        });
    }



    /**
     * Every subscriber registered for ChallengeStopEvent receives this; isAnimPlaying lets an idle
     * one return early, and only the animation, not the audio, is stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopMp3Anim(ChallengeStopEvent event){
        if(!isAnimPlaying){//如果动画没在播放,直接返回
            return;
        }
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
