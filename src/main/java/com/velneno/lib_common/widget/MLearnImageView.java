/*
 * Slides this image sideways as the app bar scrolls. When attached inside an
 * MCollapsingToolbarLayout, it copies the parent's fitsSystemWindows flag and registers itself
 * with the parent's offset listener. Each new vertical offset then moves it right by the same
 * fraction of its width as the offset is of its height, and detaching unregisters it.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 可以在CoordinatorLayout中折叠消失的ImageView
 */
public class MLearnImageView extends AppCompatImageView implements AppBarLayout.OnOffsetChangedListener {

    public MLearnImageView(Context context) {
        super(context);
    }

    public MLearnImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        if (parent instanceof MCollapsingToolbarLayout) {
            ViewCompat.setFitsSystemWindows(this, ViewCompat.getFitsSystemWindows((View) parent));

            MCollapsingToolbarLayout.AppBarOffsetListener offsetListener = ((MCollapsingToolbarLayout) parent).getOffsetListener();
            if (offsetListener != null) {
                offsetListener.setOffsetListener(this);
            }
            // Re-dispatches window insets so the copied fitsSystemWindows flag takes effect.
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewParent parent = getParent();
        if (parent instanceof MCollapsingToolbarLayout) {
            MCollapsingToolbarLayout.AppBarOffsetListener offsetListener = ((MCollapsingToolbarLayout) parent).getOffsetListener();
            if (offsetListener != null) {
                // Removes the same instance that onAttachedToWindow registered.
                offsetListener.removeOffsetListener(this);
            }
        }
        super.onDetachedFromWindow();
    }

    int currentOffset;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (this.currentOffset != verticalOffset) {
            this.currentOffset = verticalOffset;

            // Example: a height of 200 and an offset of -100 give 0.5, so with a width of 300 the
            // view moves 150 px right. Offsets larger than the height push it further than its own
            // width.
            float offsetPercent = Math.abs(verticalOffset / (float) getHeight());
            int translationX = (int) (offsetPercent * getWidth());

            setTranslationX(translationX);
        }
    }
}
