/*
 * Base for quiz pages that judges a tapped option against the current answer held in the quiz
 * model read from the fragment arguments. A right pick plays a sound and marks the option correct,
 * and when the option's animation ends the hosting quiz activity scrolls to the next page. A wrong
 * pick marks the option wrong and shakes the root view, and after the shake the activity opens the
 * error page for the current answer. The shake animator is built on the first wrong pick and
 * reused after that.
 */
package com.velneno.module_tone.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;

import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.QuizOptionItemView;
import com.velneno.module_tone.model.TestModel;
import com.velneno.module_tone.ui.ToneQuizActivity;

public abstract class BaseLessonPageFragment<T extends BasePresenter> extends BaseFindFragment<T>{

    protected TestModel testModel;
    protected ObjectAnimator errorAnimator;

    @Override protected void handleBundle(Bundle args) {
        super.handleBundle(args);
        // checkIsRight dereferences testModel, so the arguments must carry a quiz model under this
        // key before any option is judged.
        testModel = args.getParcelable("tone_quiz");
    }

    protected void checkIsRight(DbFifty fifty, QuizOptionItemView optionView){
        //回答正确
        if(StringUtils.equals(fifty.getNo(), testModel.getCurrentAnswer().getNo())){
            // A failed sound is only logged, so the option is still marked and the page still
            // advances.
            try {
                PlayManager.getInstance().playRight( getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            optionView.setOptionSelected(true, true);
            optionView.setEndListener(new QuizOptionItemView.AnimationEndListener() {
                @Override public void onEnd() {
                    ToneQuizActivity activity = (ToneQuizActivity)getActivity();
                    if(null != activity){
                        activity.scrollToNext();
                    }
                }
            });
        }else{
            optionView.setOptionSelected(true, false);
            // The first wrong pick builds the animator. A wrong pick during a running shake still
            // marks the option but returns here, so no second error-page callback is queued.
            if (errorAnimator == null) {
                shakeRootView();
            }else if(errorAnimator.isRunning()){
                return;
            }
            // Listeners are cleared before one is added, so each shake ends with exactly one
            // scrollToErrorPage call.
            errorAnimator.removeAllListeners();
            errorAnimator.start();
            errorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ToneQuizActivity activity = (ToneQuizActivity) getActivity();
                    if (null != activity) {
                        activity.scrollToErrorPage(testModel.getCurrentAnswer());
                    }
                }
            });
        }
    }

    protected void shakeRootView(){
        float x= rootView.getX();
        // Keyframes swing 50px either side of the start, three full swings, and end where they
        // began. For example, x=100 gives 100,150,100,50,… back to 100.
        errorAnimator = ObjectAnimator.ofFloat(rootView, "x",x,x+50,x,x-50,
                x,x+50,x,x-50,x,x+50,x,x-50,
                x);
        errorAnimator.setDuration(600);
    }
}
