/*
 * Adapter that wraps a data list with an optional header before it and an optional footer after
 * it. List positions are shifted by IsAddedHeader, so the subclass hooks getItemType, onCreate and
 * onBind all work with data indices. Header and footer use the reserved view types -1 and -3,
 * which subclass types must avoid. Header clicks and item clicks go to listeners set on the
 * adapter.
 */
package com.velneno.lib_common.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带可选头部、尾部的列表适配器。子类实现 getItemType / onCreate / onBind，
 * 三者的 position 都是数据下标（不含头部）
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view types; getItemType in subclasses must return other values.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -3;

    protected List<T> dataList = new ArrayList<>();
    protected View mHeaderView;
    protected View mFooterView;
    private OnHeaderClickListener headerClickListener;
    private OnItemClickListener<T> itemClickListener;

    public interface OnHeaderClickListener {
        void onHeaderClick();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public abstract int getItemType(int position);

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int position, T data);

    public List<T> getData() {
        return dataList;
    }

    /**
     * 保存这个列表本身（不复制），不刷新
     */
    public void setData(List<T> data) {
        // A null argument becomes an empty list, so size and get never see null.
        dataList = data != null ? data : new ArrayList<>();
    }

    public void refreshData(List<T> data) {
        setData(data);
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The click handler is attached once here and reads headerClickListener only when clicked,
        // so the listener can be set before or after the header.
        if (headerView != null)
            headerView.setOnClickListener(v -> {
                if (headerClickListener != null) headerClickListener.onHeaderClick();
            });
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void removeHeaderView() {
        mHeaderView = null;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public int IsAddedHeader() {
        // Returns 0 or 1 so it can be added directly to positions and counts.
        return mHeaderView == null ? 0 : 1;
    }

    public int IsAddedFooter() {
        return mFooterView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        // With 3 data items and a header, list position 4 (3 + 1) is the footer; without a header
        // it is position 3.
        if (mFooterView != null && position == dataList.size() + IsAddedHeader()) return TYPE_FOOTER;
        // With a header, list position 1 maps to data index 0.
        return getItemType(position - IsAddedHeader());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored views as they are; no layout is inflated.
        if (viewType == TYPE_HEADER) return new RecyclerView.ViewHolder(mHeaderView) {
        };
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(mFooterView) {
        };
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) return;
        int realPosition = position - IsAddedHeader();
        T data = dataList.get(realPosition);
        // Set again on every bind, so a recycled holder reports its current index and data.
        if (itemClickListener != null)
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(realPosition, data));
        onBind(holder, realPosition, data);
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with a header and a footer gives 5 rows.
        return dataList.size() + IsAddedHeader() + IsAddedFooter();
    }
}
