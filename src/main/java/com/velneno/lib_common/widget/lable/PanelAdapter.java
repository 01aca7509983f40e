/*
 * Describes a table for ScrollablePanel through row and column counts and per-cell view types and
 * holders. Every cell has type 0 unless that method is overridden.
 */
package com.velneno.lib_common.widget.lable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ScrollablePanel 的表格数据：rowCount 行 × columnCount 列的单元格
 */
public abstract class PanelAdapter {
    public abstract int getRowCount();

    public abstract int getColumnCount();

    public int getItemViewType(int row, int column) {
        return 0;
    }

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column);

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);
}
