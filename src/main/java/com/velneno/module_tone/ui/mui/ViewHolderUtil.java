/*
 * Helpers that animate a view's layout height over 300ms from a given starting value, writing each
 * animated int back into the view's LayoutParams. The ViewHolder overload targets the item view's
 * measured height from DisplayUtil.unDisplayViewSize. The View overload targets a fixed 100dp.
 * Both return the animator after starting it, so callers can cancel it or attach listeners.
 */
package com.velneno.module_tone.ui.mui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.util.DisplayUtil;

public class ViewHolderUtil {
    public static ValueAnimator openLessonH(final RecyclerView.ViewHolder ivLesson, int startH){
        // Index 1 of the result is used as the target height.
        int[] size = DisplayUtil.unDisplayViewSize(ivLesson.itemView);
        final View childView = ivLesson.itemView;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startH,size[1]);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams2 = childView.getLayoutParams();
                // Each frame reassigns the height and calls setLayoutParams to trigger a relayout.
                // The view must already have LayoutParams, as a view added to a parent does.
                layoutParams2.height = (int) animation.getAnimatedValue();
                childView.setLayoutParams(layoutParams2);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
        return valueAnimator;
    }

    public static ValueAnimator openLessonH(final View childView, int startH){
        // The target is a fixed 100dp, whatever the content needs, so an explicit startH above
        // that shrinks the view instead.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startH,DisplayUtil.dip2px(childView.getContext(),100));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                ViewGroup.LayoutParams layoutParams2 = childView.getLayoutParams();
                layoutParams2.height = (int) animation.getAnimatedValue();
                childView.setLayoutParams(layoutParams2);
            }
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();
        return valueAnimator;
    }
}
