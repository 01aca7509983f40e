/*
 * RecyclerView that attaches a LinearSnapHelper in its constructor, so scrolling settles with the
 * nearest item centered. The helper takes the fling listener slot, so attaching another SnapHelper
 * throws.
 */
package com.velneno.lib_common.widget.multi;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动停止时自动对齐到最近一项的列表
 */
public class MultiSnapRecyclerView extends RecyclerView {

    public MultiSnapRecyclerView(Context context) {
        this(context, null);
    }

    public MultiSnapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        new LinearSnapHelper().attachToRecyclerView(this);
    }
}
