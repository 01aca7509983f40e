/*
 * Shows a lesson's letters as a single row of equal-width cells, with one cell, initially the
 * first, highlighted as selected. A tap moves the highlight and reports the letter to the click
 * listener, which must be set for the tap to have any effect.
 */
package com.velneno.module_tone.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.module_tone.R;

import java.util.List;

public class ToneStudyWordRAdapter extends RecyclerView.Adapter<ToneStudyWordRAdapter.ViewHolder> {
    private List<DbFifty> fiftyStudyModels;
    private float itemWidth;
    private RLVItemClickListener<DbFifty> clickListener;
    /**
     * Stored with the data but not read by the binding shown here.
     */
    private int studyType;
    // 默认是第一个选中的
    private int currentPosition = 0;

    /**
     * 设置数据
     *
     * @param fiftyStudyModels
     */
    public void setFiftyStudyModels(List<DbFifty> fiftyStudyModels, int studyType) {
        // Does not notify the adapter, so the caller refreshes it. The list must be set before the
        // adapter is attached, because the item count and the width calculation read it.
        this.fiftyStudyModels = fiftyStudyModels;
        this.studyType = studyType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tone_studyword, parent, false);
        int dimension = DisplayUtil.dip2px(view.getContext(), 7);
        // The screen width, minus 7 dp of margin on each side, is split evenly among the letters;
        // an empty list divides by 1 to avoid dividing by zero. For example, a 1080 px screen at
        // 3x density with 5 letters gives (1080 - 42) / 5 = 207.6, used as 207 px.
        itemWidth = (DisplayUtil.getScreenWidth(view.getContext()) - dimension * 2f) / (fiftyStudyModels.size() == 0 ? 1 : fiftyStudyModels.size());
        return new ViewHolder(view);
    }

    public void setClickListener(RLVItemClickListener<DbFifty> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindView(fiftyStudyModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return fiftyStudyModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvToneWord;

        public ViewHolder(View itemView) {
            super(itemView);
            tvToneWord = (TextView) itemView.findViewById(R.id.tv_tone_word);
        }

        public void bindView(DbFifty fiftyStudyModel, int position) {
            tvToneWord.setText(CheckUtil.notNull(fiftyStudyModel.getLetter()));
            // Only the selected cell gets the darker color, and every other cell is repainted with
            // the light one on each bind.
            tvToneWord.setTextColor(position == currentPosition ?
                    itemView.getResources().getColor(R.color.font_color_48) :
                    itemView.getResources().getColor(R.color.font_color_da));
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = (int) ToneStudyWordRAdapter.this.itemWidth;
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(v -> {
                // The selection moves only when a listener is set, and the whole list is rebound
                // so that the old cell loses its color.
                if (ToneStudyWordRAdapter.this.clickListener != null) {
                    ToneStudyWordRAdapter.this.clickListener.itemClick(itemView, fiftyStudyModel, position);
                    currentPosition = position;
                    ToneStudyWordRAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}
