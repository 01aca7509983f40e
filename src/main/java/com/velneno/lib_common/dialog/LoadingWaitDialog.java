/*
 * LoadingWaitDialog is a translucent wait dialog that loops a Lottie animation from an asset from
 * the moment it is built, and stops the animation on dismissal.
 */
package com.velneno.lib_common.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.velneno.lib_common.R;

public class LoadingWaitDialog extends Dialog {

    private LottieAnimationView lavWait;

    public LoadingWaitDialog(@NonNull Context context) {
        super(context, R.style.translucent_dialog);
        setupView();
    }

    private void setupView() {
        setContentView(R.layout.pop_wait_loading);
        lavWait = findViewById(R.id.lav_wait);
        // If loading or starting the animation throws, the stack trace is printed and the dialog
        // still works, just with no animation.
        try {
            lavWait.setAnimation("wait_loading_anim.json");
            lavWait.setRepeatCount(ValueAnimator.INFINITE);
            lavWait.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // The animation repeats forever, so it is paused here before the window goes away;
        // otherwise it would keep running.
        lavWait.pauseAnimation();
        super.dismiss();
    }
}
