/*
 * Builds property animations that show and hide views. Slide-ins move a view back from one edge's
 * distance while fading in, and slide-outs do the reverse. The slide builders return an unstarted
 * set for the caller to start, while getCollapseAnimator starts itself. Before layout a view's
 * size is 0, so the screen size is used instead to still move the view out of sight.
 */
package com.velneno.lib_common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 常用的属性动画：从底部 / 右侧滑入滑出、收起、会员广告的扫光
 */
public class SimpleAnimUtil {
    private static final long DEFAULT_DURATION = 300;

    private static float height(View view) {
        // getHeight is 0 before layout, so the display height stands in.
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    private static float width(View view) {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private static AnimatorSet slide(View view, String property, float from, float to, float alphaFrom, float alphaTo, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, property, from, to),
                ObjectAnimator.ofFloat(view, "alpha", alphaFrom, alphaTo));
        set.setDuration(duration);
        return set;
    }

    public static AnimatorSet getDefaultSlideFromBottomAnimationSet(View view) {
        return getDefaultSlideFromBottomAnimationSet(view, DEFAULT_DURATION);
    }

    public static AnimatorSet getDefaultSlideFromBottomAnimationSet(View view, long duration) {
        // The view is made visible ahead of start; the set's first frame has it fully transparent
        // and one height below its place.
        view.setVisibility(View.VISIBLE);
        return slide(view, "translationY", height(view), 0, 0, 1, duration);
    }

    public static AnimatorSet getSlideOutFromBottomAnimationSet(View view) {
        return getSlideOutFromBottomAnimationSet(view, DEFAULT_DURATION);
    }

    public static AnimatorSet getSlideOutFromBottomAnimationSet(View view, long duration) {
        // Slide-outs leave the view VISIBLE, only transparent and shifted, so hiding it is up to
        // the caller.
        return slide(view, "translationY", 0, height(view), 1, 0, duration);
    }

    public static AnimatorSet getDefaultSlideFromRightAnim(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        return slide(view, "translationX", width(view), 0, 0, 1, duration);
    }

    public static AnimatorSet getSlideOutFromRightAnimationSet(View view) {
        return slide(view, "translationX", 0, width(view), 1, 0, DEFAULT_DURATION);
    }

    /**
     * 把 view 的高度收起到 0，动画立即开始
     */
    public static Animator getCollapseAnimator(View view, long duration) {
        // A view of height 0 gives an animator from 0 to 0. Each frame writes the value into the
        // layout params and sets them back, which requests a new layout.
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), 0);
        animator.addUpdateListener(a -> {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) a.getAnimatedValue();
            view.setLayoutParams(lp);
        });
        animator.setDuration(duration);
        animator.start();
        return animator;
    }

    /**
     * 光条从 container 左侧扫到右侧；container 或 light 为 null 时返回 null
     */
    public static Animator getAdVipAnimator(View container, View light, boolean fromLeft) {
        if (container == null || light == null) return null;
        float distance = width(container);
        // With fromLeft, the light moves from just off the left edge to the container width, e.g.
        // −40 to 300 for a 40 px light in a 300 px container. Otherwise it takes the same path in
        // reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(light, "translationX",
                fromLeft ? -light.getWidth() : distance, fromLeft ? distance : -light.getWidth());
        animator.setDuration(1200);
        return animator;
    }
}
