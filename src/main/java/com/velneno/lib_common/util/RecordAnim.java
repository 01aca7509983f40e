/*
 * Plays a looping pulse on one view at a time, where each one-second cycle scales the view from 1
 * to 1.4 while fading it out. getInstance keeps one shared instance. When asked for a different
 * view, it stops the old view's pulse before switching. runPlayAnim and cancelPlayAnim may be
 * called in any order, since starting first cancels the current set.
 */
package com.velneno.lib_common.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 录音时 view 的呼吸动画（放大并淡出，循环）；同一时间只有一个 view 在播放
 */
public class RecordAnim {
    private static RecordAnim instance;
    private final View view;
    private AnimatorSet set;

    private RecordAnim(View view) {
        this.view = view;
    }

    public static synchronized RecordAnim getInstance(View view) {
        // The same view gets the existing instance back, with its running set untouched.
        if (instance == null || instance.view != view) {
            if (instance != null) instance.cancelPlayAnim();
            instance = new RecordAnim(view);
        }
        return instance;
    }

    public void runPlayAnim() {
        cancelPlayAnim();
        ObjectAnimator sx = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.4f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.4f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        for (ObjectAnimator a : new ObjectAnimator[]{sx, sy, alpha}) {
            a.setRepeatCount(ValueAnimator.INFINITE);
        }
        set = new AnimatorSet();
        set.playTogether(sx, sy, alpha);
        set.setDuration(1000);
        view.setVisibility(View.VISIBLE);
        set.start();
    }

    public void cancelPlayAnim() {
        if (set != null) {
            set.cancel();
            set = null;
        }
        // Cancelling leaves scale and alpha at their mid-cycle values, so they are put back to 1
        // by hand.
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setAlpha(1f);
    }
}
