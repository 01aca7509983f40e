/*
 * Smooth-scrolls a RecyclerView so the target view snaps to the list's start, then adds 45 dp,
 * converted to pixels by DisplayUtil.dip2px, to the vertical distance.
 */
package com.velneno.lib_common.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.velneno.lib_common.util.DisplayUtil;

public class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        return super.calculateDyToMakeVisible(view, snapPreference) + DisplayUtil.dip2px(view.getContext(), 45.0F);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
