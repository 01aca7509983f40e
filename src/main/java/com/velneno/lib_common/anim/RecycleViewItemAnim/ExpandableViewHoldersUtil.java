/*
 * Shows or hides the given views inside a RecyclerView item, optionally animating their height.
 * The open and close methods loop over the views and skip nulls. Animated cases go to
 * animateHeight, which drives LayoutParams.height through a ValueAnimator and restores the
 * original height when the animation ends. Views already in the target state change visibility at
 * once, with no animation.
 */
package com.velneno.lib_common.anim.RecycleViewItemAnim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项中部分 view 的展开（显示）与收起（隐藏），可带高度渐变动画
 */
public class ExpandableViewHoldersUtil {
    /**
     * Animation length in milliseconds, used for both expanding and collapsing.
     */
    private static final long DURATION = 250;

    public static void openH(RecyclerView.ViewHolder holder, View expandView, boolean animate) {
        openH(holder, animate, expandView);
    }

    public static void openH(RecyclerView.ViewHolder holder, boolean animate, View... views) {
        for (View v : views) {
            if (v == null) continue;
            if (animate && v.getVisibility() != View.VISIBLE) {
                // A hidden view has no size yet, so it is measured against the item width with
                // unlimited height to learn how tall to grow. When the item is not laid out yet,
                // the screen width is used instead.
                int width = holder.itemView.getWidth() > 0 ? holder.itemView.getWidth() : v.getResources().getDisplayMetrics().widthPixels;
                v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                animateHeight(v, 0, v.getMeasuredHeight(), false);
            }
            // Set right after the animator starts; animateHeight has already forced the height to
            // 0, so the view appears collapsed and then grows.
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void closeH(RecyclerView.ViewHolder holder, View expandView, boolean animate) {
        closeH(holder, animate, expandView);
    }

    public static void closeH(RecyclerView.ViewHolder holder, boolean animate, View... views) {
        for (View v : views) {
            if (v == null) continue;
            // A view with zero height has nothing to shrink, so it goes straight to GONE.
            if (animate && v.getVisibility() == View.VISIBLE && v.getHeight() > 0) {
                animateHeight(v, v.getHeight(), 0, true);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 高度从 from 变到 to，结束后恢复原来的 layout 高度，hideAtEnd 时再隐藏
     */
    private static void animateHeight(View v, int from, int to, boolean hideAtEnd) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Kept so the view returns to its declared height, for example WRAP_CONTENT, after the
        // animation instead of keeping a fixed pixel value.
        int originalHeight = lp.height;
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            lp.height = (int) a.getAnimatedValue();
            v.setLayoutParams(lp);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lp.height = originalHeight;
                v.setLayoutParams(lp);
                if (hideAtEnd) v.setVisibility(View.GONE);
            }
        });
        lp.height = from;
        v.setLayoutParams(lp);
        animator.start();
    }
}
