/*
 * When attached under an AppBarLayout, copies the parent's fitsSystemWindows flag, registers one
 * shared AppBarOffsetListener and requests insets again; on detach it unregisters that listener.
 * Callers add their own listeners through getOffsetListener, which returns null until the first
 * attach under an AppBarLayout, so register after attach. Each offset change is then passed on to
 * every non-null listener in the order added.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 将父 AppBarLayout 的偏移回调分发给多个监听器的 CollapsingToolbarLayout
 */
public class MCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private AppBarOffsetListener mAppbarOffsetListener;

    public MCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public MCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = this.getParent();
        if (parent instanceof AppBarLayout) {
            // Copying the parent's flag and then calling requestApplyInsets makes the insets be
            // dispatched again with the new setting.
            ViewCompat.setFitsSystemWindows(this, ViewCompat.getFitsSystemWindows((View) parent));
            // Created once and reused across attach cycles, so listeners added earlier survive a
            // detach and reattach.
            if (mAppbarOffsetListener == null) {
                mAppbarOffsetListener = new AppBarOffsetListener();
            }
            ((AppBarLayout) parent).addOnOffsetChangedListener(mAppbarOffsetListener);
            ViewCompat.requestApplyInsets(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewParent parent = this.getParent();
        // Removes the same instance that onAttachedToWindow added, so offsets stop being passed on
        // while the view is detached.
        if (mAppbarOffsetListener != null && parent instanceof AppBarLayout) {
            ((AppBarLayout) parent).removeOnOffsetChangedListener(mAppbarOffsetListener);
        }
        super.onDetachedFromWindow();
    }

    public AppBarOffsetListener getOffsetListener() {
        return mAppbarOffsetListener;
    }

    public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

        /**
         * Created on the first setOffsetListener call; while it is null, offset changes are simply
         * dropped.
         */
        private List<AppBarLayout.OnOffsetChangedListener> offsetListenerList;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Null entries are skipped, and the others are called in the order they were added.
            if (offsetListenerList != null) {
                for (AppBarLayout.OnOffsetChangedListener listener : offsetListenerList) {
                    if (listener != null){
                        listener.onOffsetChanged(appBarLayout, verticalOffset);
                    }
                }
            }
        }

        /**
         * Adds rather than replaces, so the same listener added twice is called twice for each
         * offset.
         */
        public void setOffsetListener(AppBarLayout.OnOffsetChangedListener listener){
            if (offsetListenerList == null){
                offsetListenerList = new ArrayList<>();
            }
            offsetListenerList.add(listener);
        }

        public void removeOffsetListener(AppBarLayout.OnOffsetChangedListener listener){
            if (offsetListenerList != null){
                // List.remove drops only the first matching entry, so a listener added twice needs
                // two removals.
                offsetListenerList.remove(listener);
            }
        }

    }
}
