package com.velneno.module_tone.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.listener.GridItemClickListener;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.widget.lable.PanelAdapter;
import com.velneno.module_tone.R;
import com.velneno.module_tone.model.AlphabetBean;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 声调表的适配器
 */

public class AlphabetAdapter extends PanelAdapter {


    private List<List<AlphabetBean>> alphabetPanel;

    private GridItemClickListener<AlphabetBean> clickListener;

    private int[] oldSelected = new int[2];

    public AlphabetAdapter(List<List<AlphabetBean>> alphabetPanel) {
        super();
        this.alphabetPanel = alphabetPanel;
    }

    public void setClickListener(GridItemClickListener<AlphabetBean> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getRowCount() {
        return alphabetPanel.size();
    }

    @Override
    public int getColumnCount() {
        return alphabetPanel.get(0).size();
    }

    @Override
    public int getItemViewType(int row, int column) {
        return super.getItemViewType(row, column);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int row, final int column) {

        final AlphabetBean data = alphabetPanel.get(row).get(column);

        if (data.isSelected()) {
            ((TitleViewHolder) holder).titleTextView.setBackgroundResource(R.drawable.bg_ab_b);
            ((TitleViewHolder) holder).titleTextView.setTextColor(holder.itemView.getResources().getColor(R.color.font_color_blue));
        } else {
            ((TitleViewHolder) holder).titleTextView.setBackgroundResource(R.drawable.bg_g_b);
            ((TitleViewHolder) holder).titleTextView.setTextColor(0xFF484848);
        }

        if (row == 0) {
            ((TitleViewHolder) holder).titleTextView.setTextColor(holder.itemView.getResources().getColor(R.color.font_color_blue));
            ((TitleViewHolder) holder).titleTextView.setBackgroundResource(R.drawable.bg_w_b_g_s_row);
        }

        if (column == 0) {
            ((TitleViewHolder) holder).titleTextView.setTextColor(holder.itemView.getResources().getColor(R.color.font_color_blue));
            ((TitleViewHolder) holder).titleTextView.setBackgroundResource(R.drawable.bg_w_b_g_s_column);
        }


        String alphabet = data.getModel().getAlphabet();

        String letter = null;
        if (!StringUtils.equals(data.getModel().getPronunciation(),"NULL")){
            letter = String.format("[%s]", data.getModel().getPronunciation());
        }

        if (row == 0 && column == 0) {
            ((TitleViewHolder) holder).titleTextView.setBackgroundResource(R.drawable.quciketable_pic_bird_normal);
        } else {

            if (StringUtils.equals(alphabet,"")){
                alphabet="-";
            }

            /************************************以下显示拼音字母和音标代码**********************************************/
            if (data.isSelected() | column == 0 | row == 0) {
                if (letter!=null){
                    ((TitleViewHolder) holder).titleTextView.setText(String.format("%s\n%s", alphabet, letter));
                }else {
                    ((TitleViewHolder) holder).titleTextView.setText(alphabet);
                }
            } else {
                ((TitleViewHolder) holder).titleTextView.setText(alphabet);
            }
            /************************************以上显示拼音字母和音标代码**********************************************/
        }



        ((TitleViewHolder) holder).titleTextView.setOnClickListener(v -> {
            if (clickListener != null) {
                alphabetPanel.get(oldSelected[0]).get(oldSelected[1]).setSelected(false);
                AlphabetBean a = alphabetPanel.get(row).get(column);
                if (CheckUtil.isNotNull(a.getModel().getAlphabet())) {
                    clickListener.itemClick(v, a, row, column);
                    oldSelected[0] = row;
                    oldSelected[1] = column;
                }
            }
        });
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alphabet_item, parent, false));
    }


    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTextView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.txt_alphabet);
        }
    }
}
