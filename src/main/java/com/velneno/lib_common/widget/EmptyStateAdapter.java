/*
 * Shows one fixed view, such as an empty-state layout, as the only item of a RecyclerView, or no
 * item when that view is null.
 */
package com.velneno.lib_common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: 空状态视图 adapter
 */
public class EmptyStateAdapter extends RecyclerView.Adapter<EmptyStateAdapter.ViewHolder> {

    private View layoutView;

    public EmptyStateAdapter(View layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every holder gets the same view instance, which works only because the count is at most
        // one.
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // A null view gives zero items, so onCreateViewHolder is never asked to wrap null.
        return  layoutView == null ? 0 : 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
