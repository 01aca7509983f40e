/*
 * Single-choice list whose rows are TextViews built in code, each showing an Item's key. The
 * selected Item is tracked by reference. A tap selects the tapped Item and redraws all rows so
 * only it shows the selected color. The listener then receives the view, the Item and its
 * position.
 */
package com.velneno.lib_common.common;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 单选列表：每项显示 key，点击选中（选中项高亮）并回调
 */
public class CommentSelectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Text colors for the selected row and for all other rows.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#3879E2");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private final List<Item> itemList;
    private Item selectedItem;
    private RLVItemClickListener<Item> itemClickListener;

    public static class Item {
        private final String key;
        private final Object value;

        public Item(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }

    /**
     * Matching is by reference, so selectedItem must be one of the objects in itemList for a row
     * to start highlighted; null starts with no row highlighted.
     */
    public CommentSelectItemAdapter(List<Item> itemList, Item selectedItem) {
        this.itemList = itemList;
        this.selectedItem = selectedItem;
    }

    public void setItemClickListener(RLVItemClickListener<Item> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // 10dp converted to pixels for the current screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = itemList.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(item.getKey());
        tv.setTextColor(item == selectedItem ? COLOR_SELECTED : COLOR_NORMAL);
        tv.setOnClickListener((View v) -> {
            selectedItem = item;
            // A full refresh, so the previously selected row returns to the normal color.
            notifyDataSetChanged();
            if (itemClickListener != null)
                itemClickListener.itemClick(v, item, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return itemList == null ? 0 : itemList.size();
    }
}
