/*
 * Horizontally scrolling container holding one RecyclerView whose GridLayoutManager has one span
 * per column, so the list scrolls vertically and this view scrolls horizontally. The inner adapter
 * flattens cells row by row and forwards each call to the current PanelAdapter, converting
 * positions to row and column. Call notifyDataSetChanged here, not on the RecyclerView, so the
 * span count follows column changes.
 */
package com.velneno.lib_common.widget.lable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可上下、左右滚动的表格，单元格由 PanelAdapter 提供
 */
public class ScrollablePanel extends HorizontalScrollView {
    private final RecyclerView recyclerView;
    private PanelAdapter panelAdapter;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Wrap-content width lets the grid grow wider than the screen so this view can scroll it.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPanelAdapter(PanelAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
        // GridLayoutManager rejects a span count below 1, so zero columns still gives one span.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, panelAdapter.getColumnCount())));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return ScrollablePanel.this.panelAdapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                int columns = ScrollablePanel.this.panelAdapter.getColumnCount();
                // Cells are row-major: with 4 columns, position 9 is row 2, column 1. With 0
                // columns the item count is 0, so this division never runs.
                ScrollablePanel.this.panelAdapter.onBindViewHolder(holder, position / columns, position % columns);
            }

            @Override
            public int getItemViewType(int position) {
                int columns = ScrollablePanel.this.panelAdapter.getColumnCount();
                return ScrollablePanel.this.panelAdapter.getItemViewType(position / columns, position % columns);
            }

            @Override
            public int getItemCount() {
                PanelAdapter a = ScrollablePanel.this.panelAdapter;
                return a.getRowCount() * a.getColumnCount();
            }
        });
    }

    public void notifyDataSetChanged() {
        // Before setPanelAdapter there is no adapter or layout manager, so this does nothing.
        if (panelAdapter != null) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(Math.max(1, panelAdapter.getColumnCount()));
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
