/*
 * Lays out string options as RecyclerView cells followed by one delete cell, and tracks which
 * options the user has picked. Tapping an option reports it to optionClickListener, grays it and
 * appends it to selectedOptions until textCount picks are held. Tapping the delete cell removes
 * the latest pick, reports it to deleteClickListener and rebinds every cell. onBindViewHolder
 * picks each option's background from its selected flag and from the checkIsRight/isRightAnswer
 * pair set through setCheckIsRight.
 */
package com.velneno.wordrecitaion.ui.word_test.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.wordrecitaion.R;

import java.util.ArrayList;
import java.util.List;

public class FillWordOptionAdapter extends RecyclerView.Adapter<FillWordOptionAdapter.ViewHolder> {


    /**
     * Each entry keeps its index from setOptionItemList next to the text, so equal strings stay
     * distinct options.
     */
    private List<WordOption> optionItemList = new ArrayList<>();
    private RLVItemClickListener<String> optionClickListener;
    private RLVItemClickListener<String> deleteClickListener;
    /**
     * Picks in tap order; the delete cell always takes the last entry, so picks are undone newest
     * first.
     */
    private List<WordOption> selectedOptions = new ArrayList<>();

    /**
     * While true, selected options show the right or wrong colour instead of gray.
     */
    private boolean checkIsRight = false;
    private boolean isRightAnswer;

    private boolean isCanDelete;

    private int textCount;

    /**
     * Appends without clearing, so a second call leaves 28 entries and getItemCount then reports
     * 0.
     */
    public void setOptionItemList(List<String> optionItemList) {
        int i = 0;
        for (String item : optionItemList) {
            this.optionItemList.add(new WordOption(item, i));
            i++;
        }
    }

    public void setOptionClickListener(RLVItemClickListener<String> optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    public void setDeleteClickListener(RLVItemClickListener<String> delectClickListener) {
        this.deleteClickListener = delectClickListener;
    }

    /**
     * Does not refresh the list; the new colours appear only on the next bind.
     */
    public void setCheckIsRight(boolean checkIsRight, boolean isRightAnswer) {
        this.checkIsRight = checkIsRight;
        this.isRightAnswer = isRightAnswer;
    }

    /**
     * Rebinds at once because the delete cell's background depends on this flag.
     */
    public void setCanDelete(boolean canDelete) {
        this.isCanDelete = canDelete;
        notifyDataSetChanged();
    }

    public void setTextCount(int textCount) {
        this.textCount = textCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fill_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 14 is given view type -1 by getItemViewType, so only the fifteenth cell becomes
        // the delete button.
        if (holder.getItemViewType() != -1) {
            WordOption item = optionItemList.get(position);
            holder.setOptionContent(optionItemList.get(position));
            if (checkIsRight && item.isSelected()) {
                holder.setCheckRightBackground();
            } else if (!checkIsRight && item.isSelected()) {
                holder.setGrayBackground();
            } else {
                holder.setDefaultBackground();
            }
        } else {
            holder.setDeleteBtn();
        }
    }

    @Override
    public int getItemCount() {
        // The list is drawn only with exactly 14 options: 14 option cells plus the delete cell
        // make 15; any other size shows nothing.
        if (optionItemList.size() == 14) {
            return 15;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 14) {
            return -1;
        }
        return super.getItemViewType(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout flContain;
        private TextView txtContent;
        private ImageView ivDelete;

        ViewHolder(View itemView) {
            super(itemView);

            flContain = itemView.findViewById(R.id.fl_contain);
            txtContent = itemView.findViewById(R.id.txt_option_content);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }

        private void setOptionContent(WordOption content) {
            txtContent.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            txtContent.setText(content.getContent());
            flContain.setOnClickListener(v -> {
                if (optionClickListener != null) {
                    // Taps beyond textCount are ignored: with textCount 5 and five picks held, the
                    // sixth tap does nothing.
                    if(selectedOptions.size() >= textCount){
                        return;
                    }
                    optionClickListener.itemClick(v, content.getContent(), getAdapterPosition());
                    //设置item为灰色
                    content.setSelected(true);
                    setGrayBackground();
                    //添加到已选的item集合
                    selectedOptions.add(content);
                }
            });
        }

        private void setDeleteBtn() {
            txtContent.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);

            if (isCanDelete) {
                flContain.setBackgroundResource(R.drawable.c_6_green_s);
            } else {
                flContain.setBackgroundResource(R.drawable.c_6_g_s);
            }

            flContain.setOnClickListener(v -> {
                if (deleteClickListener != null) {
                    // With no picks held the delete tap does nothing and the listener is not
                    // called.
                    if(selectedOptions.size() == 0 ){
                        return;
                    }
                    WordOption curSelected = selectedOptions.get(selectedOptions.size() - 1);
                    selectedOptions.remove(curSelected);
                    curSelected.setSelected(false);
                    deleteClickListener.itemClick(v, curSelected.getContent(), getAdapterPosition());
                    // A full rebind is needed because the freed option's cell sits at another
                    // position and must return to the default background and become clickable
                    // again.
                    notifyDataSetChanged();
                }
            });
        }

        private void setGrayBackground() {
            flContain.setBackgroundResource(R.drawable.c_6_g_s);
            flContain.setClickable(false);
        }

        private void setDefaultBackground() {
            flContain.setBackgroundResource(R.drawable.c_6_g_b_w_s);
            flContain.setClickable(true);
        }

        private void setCheckRightBackground() {
            // Green when the answer was right, red otherwise; the text turns white in both cases.
            flContain.setBackgroundResource(isRightAnswer ? R.drawable.c_6_green_s : R.drawable.c_6_r_s);
            txtContent.setTextColor(Color.WHITE);
        }
    }
}
