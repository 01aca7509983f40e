/*
 * Draws a list of filter labels as text chips and keeps one of them highlighted as the current
 * choice. The constructor takes the labels and the previously chosen label, which starts out
 * highlighted. A tap makes the tapped label the choice, tells the listener, and rebinds every row
 * so that only matching rows keep the selected style; selectedAll clears the choice.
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

import java.util.List;

public class StageFilterAdapter extends RecyclerView.Adapter<StageFilterAdapter.ViewHolder> {

    private List<String> filterStringList;
    /**
     * Label currently highlighted; it is null after selectedAll and is compared against each row's
     * text on every bind.
     */
    private String selectedFilter;
    private RLVItemClickListener<String> itemClickListener;

    public StageFilterAdapter(List<String> filterStringList ,String lastSelectedFilterStr) {
        // The list is kept by reference, so changes the caller makes to it show up on the next
        // rebind.
        this.filterStringList = filterStringList;
        this.selectedFilter = lastSelectedFilterStr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stage_filter, parent ,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull StageFilterAdapter.ViewHolder holder, int position) {
        holder.setupView(filterStringList.get(position));
    }

    @Override
    public int getItemCount() {
        return filterStringList.size();
    }

    public void setItemClickListener(RLVItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //设置成全部难度选中
    public void selectedAll(){
        // Clearing the choice and rebinding every row restyles all rows against the cleared value,
        // so the old highlight is dropped.
        selectedFilter = null;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder{

        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        Context getContext(){
            return itemView.getContext();
        }

        void setupView(String filterStr){

            // Text and styling are applied only when the inflated root is itself a TextView;
            // otherwise the row gets no text but still takes taps.
            if (itemView instanceof TextView){
                ((TextView) itemView).setText(filterStr);
                //判断是否是最新选中的
                if (StringUtils.equals(filterStr,selectedFilter)){
                    itemView.setBackgroundResource(R.drawable.c_6_p_s);
                    ((TextView) itemView).setTextColor(getContext().getResources().getColor(R.color.white));
                }else{
                    itemView.setBackgroundResource(R.drawable.c_6_f8_s);
                    ((TextView) itemView).setTextColor(getContext().getResources().getColor(R.color.font_color_A4));
                }
            }

            itemView.setOnClickListener(v -> {
                // The choice is stored before the listener runs and before the rebind, so the rows
                // redrawn by notifyDataSetChanged are compared against the new label.
                selectedFilter = filterStr;
                if (itemClickListener!=null){
                    itemClickListener.itemClick(v ,filterStr ,getAdapterPosition());
                }
                notifyDataSetChanged();
            });
        }
    }
}
