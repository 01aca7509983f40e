/*
 * Shows a list of text labels as single-choice chips inflated from item_stage_order. The label
 * passed in as the last choice starts out highlighted. Tapping a chip records it as the new
 * choice, passes it to the listener with the row view and its position, and then rebinds all rows
 * so the highlight moves to it. There is no call here to clear the choice.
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

public class StageOrderAdapter extends RecyclerView.Adapter<StageOrderAdapter.ViewHolder> {

    private List<String> orderStringList;
    /**
     * Label drawn in the selected style; every row whose text equals it is highlighted, so
     * duplicate labels would all appear selected.
     */
    private String selectedFilter;

    private RLVItemClickListener<String> itemClickListener;

    public StageOrderAdapter(List<String> filterStringList ,String lastSelectedFilterStr) {
        // The list passed in is stored as is rather than copied, and it must not be null, because
        // getItemCount calls size on it.
        this.orderStringList = filterStringList;
        this.selectedFilter = lastSelectedFilterStr;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stage_order, parent ,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull StageOrderAdapter.ViewHolder holder, int position) {
        holder.setupView(orderStringList.get(position));
    }

    @Override
    public int getItemCount() {
        return orderStringList.size();
    }

    public void setItemClickListener(RLVItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder{

        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        Context getContext(){
            return itemView.getContext();
        }

        void setupView(String filterStr){

            // Rows whose inflated view is not a TextView skip both the text and the styling.
            if (itemView instanceof TextView){
                ((TextView)itemView).setText(filterStr);
                //判断是否是最新选中的
                if (StringUtils.equals(filterStr,selectedFilter)){
                    itemView.setBackgroundResource(R.drawable.c_6_p_s);
                    ((TextView) itemView).setTextColor(getContext().getResources().getColor(R.color.white));
                }else {
                    itemView.setBackgroundResource(R.drawable.c_6_f8_s);
                    ((TextView) itemView).setTextColor(getContext().getResources().getColor(R.color.font_color_A4));
                }
            }

            itemView.setOnClickListener(v -> {
                // The choice is updated inside the tap handler, and notifyDataSetChanged then
                // rebinds every row, so the chip that was highlighted before returns to the plain
                // style.
                selectedFilter = filterStr;
                if (itemClickListener!=null){
                    itemClickListener.itemClick(v ,filterStr ,getAdapterPosition());
                }

                notifyDataSetChanged();
            });
        }
    }
}
