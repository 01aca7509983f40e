/*
 * Builds a single RotateAnimation that turns a view a full circle around its own center once per
 * second and repeats forever at constant speed. Callers take it from getAnim and start it on a
 * view.
 */
package com.velneno.lib_common.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载图标的匀速无限旋转
 */
public class LoadingRotateAnim {
    private final RotateAnimation anim;

    public LoadingRotateAnim(Context context) {
        anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
    }

    public Animation getAnim() {
        return anim;
    }
}
