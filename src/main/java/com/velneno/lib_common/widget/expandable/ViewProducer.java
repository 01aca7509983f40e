/*
 * Lets an adapter create and bind a holder for a special row; the two view type constants are
 * single distinct bits for empty and header rows.
 */
package com.velneno.lib_common.widget.expandable;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 提供内容为空时的展示数据源
 */
public interface ViewProducer {
    int VIEW_TYPE_EMPTY = 0x40000000;
    int VIEW_TYPE_HEADER = 0x20000000;

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder);


    class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {
        public DefaultEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
