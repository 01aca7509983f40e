/*
 * Lists tone letters with their pinyin in cells that switch between a plain vertical style and a
 * highlighted horizontal style, with at most one highlighted cell, the one marked by
 * playedPosition. A tap highlights the tapped cell in place, rebinds the previously highlighted
 * cell to clear it, and reports the letter to the listener. refreshAdapter clears the highlight.
 */
package com.velneno.module_tone.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.module_tone.R;

import java.util.List;

/**
 * The list is generic, but only DbFifty items are bound, and views for items of any other type are
 * left unchanged.
 */
public class ToneWordAdapter<T> extends RecyclerView.Adapter<ToneWordAdapter<T>.ViewHolder> {
    private List<T> objectList;
    private RLVItemClickListener<DbFifty> clickListener;

    /**
     * Index of the highlighted cell; -1 means none.
     */
    private int playedPosition = -1;

    /**
     * Only the list is kept and no refresh is triggered, so the caller must notify the adapter.
     * The list must be set before the adapter is attached, because getItemCount reads it.
     */
    public void setObjectList(int studyType, List<T> objectList) {
        this.objectList = objectList;
    }

    public void setClickListener(RLVItemClickListener<DbFifty> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only records the index. The caller must notify the adapter for the highlight to show.
     */
    public void setPlayedPosition(int playedPosition) {
        this.playedPosition = playedPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_tone_voiceless, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T o = objectList.get(position);
        if (o instanceof DbFifty) {
            holder.bindData((DbFifty) o, position);
        }
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivToneBg;
        private LinearLayout llTone;
        private TextView tvTone,tvPinyin;
        private FrameLayout rlContain;

        ViewHolder(View itemView) {
            super(itemView);
            ivToneBg = (ImageView) itemView.findViewById(R.id.iv_tone_bg);
            llTone = (LinearLayout) itemView.findViewById(R.id.ll_tone);
            tvTone = (TextView) itemView.findViewById(R.id.tv_tone);
            tvPinyin = (TextView) itemView.findViewById(R.id.tv_pinyin);
            rlContain = (FrameLayout) itemView.findViewById(R.id.rl_contain);
        }

        void bindData(DbFifty dbFifty, int position) {
            tvTone.setText(CheckUtil.notNull(dbFifty.getLetter()));
            tvPinyin.setText(CheckUtil.notNull(dbFifty.getPinyin()));

            // Non-played cells are reset to the plain vertical style. The played cell is given
            // the style from setOnClick.
            if (playedPosition != position) {
                ivToneBg.setVisibility(View.GONE);
                llTone.setBackgroundResource(R.drawable.r_3_b_b_w_s);
                llTone.setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout.LayoutParams) tvPinyin.getLayoutParams()).leftMargin = 0;
                tvPinyin.setLayoutParams(((LinearLayout.LayoutParams) tvPinyin.getLayoutParams()));
                tvPinyin.setTextColor(Color.parseColor("#484848"));
                tvTone.setTextColor(Color.parseColor("#484848"));
            } else {
                setOnClick();
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lastPlayedPosition = playedPosition;
                    playedPosition = position;
                    // The old cell is rebound to clear its style, while this cell is styled
                    // directly, without a rebind. Tapping the cell that is already highlighted
                    // skips both steps but still reaches the listener.
                    if (position != lastPlayedPosition) {
                        notifyItemChanged(lastPlayedPosition);
                        setOnClick();
                    }

                    if (clickListener != null){
                        clickListener.itemClick(v,dbFifty,position);
                    }

                }
            });
        }

        /**
         * The highlighted style: the background image is shown, the container is made transparent
         * and laid out horizontally, and there is white text with an 11 dp gap before the pinyin.
         * This undoes the plain style set in bindData.
         */
        private void setOnClick() {
            //此 View 设置背景 set Background
            ivToneBg.setVisibility(View.VISIBLE);
            //此 View 设置背景为透明 再转换方向 set Background transparent and change orientation
            llTone.setBackgroundResource(R.drawable.transparent);
            llTone.setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout.LayoutParams) tvPinyin.getLayoutParams()).leftMargin = DisplayUtil.dip2px(itemView.getContext(), 11);
            // The margin is changed on the existing params, and they are set again so the change
            // takes effect.
            tvPinyin.setLayoutParams(((LinearLayout.LayoutParams) tvPinyin.getLayoutParams()));
            tvPinyin.setTextColor(Color.parseColor("#ffffff"));
            tvTone.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * 刷新适配器数据同时移除之前选中的状态
     */
    public void refreshAdapter() {
        // The old index is saved before it is reset, so that the previously highlighted cell can
        // be rebound in its plain style.
        int position = playedPosition;
        playedPosition = -1;
        notifyItemChanged(position);
    }

}
