/*
 * Shows a flat list of chapter rows (level 1) and video rows (any other level) in a RecyclerView,
 * hiding the videos that follow a chapter which is not expanded. setData keeps the full list, and
 * refreshVisible rebuilds dataList from it; item count, view type, binding and clicks all work on
 * dataList. Subclasses build and bind the rows through onCreate and onBind. On a row click the
 * listener runs first and the visible rows are rebuilt afterwards, so a listener that toggles a
 * chapter's expanded flag changes what is shown.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两层可展开的列表：显示所有章，以及展开了的章下面的视频。点一行后按展开状态重排
 */
public abstract class ExpandRecycleViewAdapter<T extends ItemVideoCourse> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    /**
     * Full ordered rows in which each chapter is followed by its videos; refreshVisible depends on
     * that order to know which chapter a video belongs to.
     */
    private List<T> allList = new ArrayList<>();
    /** 当前显示的行 */
    protected List<T> dataList = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    /**
     * 全部行（章后面跟着它的视频）；scrollPosition 为开始时要显示的行，现只作记录
     */
    public void setData(List<T> list, int scrollPosition) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up on the
        // next refreshVisible.
        allList = list;
        refreshVisible();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 展开显示的第 position 行（章）
     */
    public void expandItem(int position) {
        // position indexes the visible rows, so it must lie between 0 and getItemCount() - 1, or
        // get throws.
        T item = dataList.get(position);
        // Only a collapsed chapter row changes; a video row or an already expanded chapter leaves
        // the rows alone and sends no notification.
        if (item.getItemLevel() == 1 && !item.isExpanded()) {
            item.setExpanded(true);
            refreshVisible();
            notifyDataSetChanged();
        }
    }

    private void refreshVisible() {
        List<T> visible = new ArrayList<>();
        // Starts true so that any child rows placed before the first chapter row are shown.
        boolean parentExpanded = true;
        for (T item : allList) {
            if (item.getItemLevel() == 1) {
                // Each chapter row is always shown and decides whether the rows after it are
                // shown, up to the next chapter. Example: chapter A expanded with 3 videos and
                // chapter B collapsed with 2 gives A, a1, a2, a3, B, which is five rows.
                parentExpanded = item.isExpanded();
                visible.add(item);
            } else if (parentExpanded) {
                visible.add(item);
            }
        }
        dataList = visible;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's level becomes the view type, so onCreate receives 1 for chapter rows and the
        // video level for video rows.
        return dataList.get(position).getItemLevel();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T data = dataList.get(position);
        onBind(holder, position, data);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because rows may have moved since binding; it is
            // -1 once the holder has left the adapter, which the range check catches.
            int index = holder.getAdapterPosition();
            if (index < 0 || index >= dataList.size()) {
                return;
            }
            int before = dataList.size();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index, dataList.get(index));
            }
            refreshVisible();
            // Only a change in row count triggers a full refresh. In the example above, expanding
            // B raises the count from 5 to 7 and the list is redrawn.
            if (dataList.size() != before) {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
