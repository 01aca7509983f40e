/*
 * Lists DubDifficultyModel options as tappable text chips and highlights the one held in
 * selectedFilter. A tap stores the tapped option as the new selection, informs the listener, and
 * then rebinds every row so the highlight moves. selectedFilter is read on every bind, so the
 * constructor needs a non-null one.
 */
package com.velneno.module_learn.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.DubDifficultyModel;

import java.util.List;

/**
 * 配音阶层筛选
 */
public class DubFilterAdapter extends RecyclerView.Adapter<DubFilterAdapter.ViewHolder> {

    private List<DubDifficultyModel> orderStringList;
    /**
     * A row counts as selected when its difficulty string matches this one, not by object
     * identity. A model with equal text from another list therefore still shows as selected.
     */
    private DubDifficultyModel selectedFilter;

    private RLVItemClickListener<DubDifficultyModel> itemClickListener;

    public DubFilterAdapter(List<DubDifficultyModel> filterStringList, DubDifficultyModel selectedFilter) {
        this.orderStringList = filterStringList;
        this.selectedFilter = selectedFilter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stage_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setupView(orderStringList.get(position));
    }

    @Override
    public int getItemCount() {
        return orderStringList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

        Context getContext() {
            return itemView.getContext();
        }

        void setupView(DubDifficultyModel filter) {
            // Styling is applied only when the item layout's root is itself a TextView. Otherwise
            // the row still gets its click handler but keeps its inflated look.
            if (itemView instanceof TextView) {
                ((TextView) itemView).setText(filter.getDifficulty());
                if (StringUtils.equals(filter.getDifficulty(), selectedFilter.getDifficulty())) {
                    itemView.setBackgroundResource(R.drawable.c_6_p_s);
                    ((TextView) itemView).setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    itemView.setBackgroundResource(R.drawable.c_6_f8_s);
                    ((TextView) itemView).setTextColor(getContext().getResources().getColor(R.color.font_color_A4));
                }
            }
            itemView.setOnClickListener((v) -> {
                // The selection is updated before the listener runs, so a listener that queries
                // this adapter sees the new choice. notifyDataSetChanged then restyles the old and
                // the new chip in the same pass.
                selectedFilter = filter;
                if (itemClickListener != null) {
                    itemClickListener.itemClick(v,filter, getAdapterPosition());
                }
                notifyDataSetChanged();
            });
        }
    }

    public void setItemClickListener(RLVItemClickListener<DubDifficultyModel> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
