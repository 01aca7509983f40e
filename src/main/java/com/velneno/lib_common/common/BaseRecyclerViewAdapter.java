/*
 * Adapter with an optional header and footer around a data list, like BaseRecycleViewAdapter but
 * with no header click listener. Before wrapping the header or footer view in a new holder, it
 * detaches that view from any old parent. getItemViewType passes the raw list position to
 * getItemType, while onBind and the click listener receive the data index.
 */
package com.velneno.lib_common.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带可选头部（类型 -1）、尾部（类型 -3）的列表适配器。getItemType 收到的是列表中的位置
 * （有头部时比数据下标大 1），onBind 收到的是数据下标
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -3;

    protected List<T> dataList = new ArrayList<>();
    protected View mHeaderView;
    protected View mFooterView;
    private BaseRecycleViewAdapter.OnItemClickListener<T> itemClickListener;

    public abstract int getItemType(int position);

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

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

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseRecycleViewAdapter.OnItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public int IsAddedHeader() {
        return mHeaderView == null ? 0 : 1;
    }

    public int IsAddedFooter() {
        return mFooterView == null ? 0 : 1;
    }

    public boolean IsHeadViewOrFootView(RecyclerView.ViewHolder holder, int position) {
        // True for position 0 when a header is set, and for position dataList.size() +
        // IsAddedHeader() when a footer is set.
        int type = getItemViewType(position);
        return type == TYPE_HEADER || type == TYPE_FOOTER;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the holder's layout position; with a header, layout position 3 gives data index 2.
        return holder.getLayoutPosition() - IsAddedHeader();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        // The footer sits right after the last data item: with 2 items and a header it is position
        // 3.
        if (mFooterView != null && position == dataList.size() + IsAddedHeader()) return TYPE_FOOTER;
        // Unlike onBind, subclasses get the list position here, so with a header the first data
        // item arrives as position 1.
        return getItemType(position);
    }

    /**
     * The one header or footer view may still sit in the list under a holder that the list has let go.
     */
    private static View detached(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new RecyclerView.ViewHolder(detached(mHeaderView)) {
        };
        if (viewType == TYPE_FOOTER) return new RecyclerView.ViewHolder(detached(mFooterView)) {
        };
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows have nothing to bind.
        if (IsHeadViewOrFootView(holder, position)) return;
        int realPosition = position - IsAddedHeader();
        T data = dataList.get(realPosition);
        if (itemClickListener != null)
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(realPosition, data));
        onBind(holder, realPosition, data);
    }

    @Override
    public int getItemCount() {
        // For example, 4 items plus a header and a footer gives 6 rows.
        return dataList.size() + IsAddedHeader() + IsAddedFooter();
    }
}
