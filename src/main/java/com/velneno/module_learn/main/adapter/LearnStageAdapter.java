/*
 * Shows recommended learning stages as cards in a plain RecyclerView.Adapter, redrawn whenever
 * setStageList swaps in a new list. Each card shows a cover built from the stage number, the
 * title, and level and theme tags, plus an extra tag for the free course. It also shows the star
 * count and the description already stored on the ItemStage, and binding does not modify the item.
 * Taps go to the listener set through setItemClickListener, which is read at tap time.
 */
package com.velneno.module_learn.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.ScoreStarView;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.module_learn.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐阶段课程适配器
 */
public class LearnStageAdapter extends RecyclerView.Adapter<LearnStageAdapter.ViewHolder> {

    private List<ItemStage> commendStageList;
    /**
     * Course number compared against getCourseNumber to decide whether the extra free tag is
     * shown.
     */
    private final String FREE_COURSE = "HBB";

    private RLVItemClickListener<ItemStage> itemClickListener;

    public LearnStageAdapter() {
        // Starts empty, so the list can be attached before any data arrives, with getItemCount
        // returning 0.
        commendStageList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_stage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setupView(commendStageList.get(position));
    }

    @Override
    public int getItemCount() {
        return commendStageList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private RoundedImageView rivStage;
        private TextView txtStageTitle;
        private TextView txtStageDescription;
        private LinearLayout llTag;
        private ScoreStarView ssvStageTest;

        public ViewHolder(View itemView) {
            super(itemView);

            rivStage = itemView.findViewById(R.id.riv_stage);
            txtStageTitle = itemView.findViewById(R.id.txt_stage_title);
            txtStageDescription = itemView.findViewById(R.id.txt_stage_description);
            llTag = itemView.findViewById(R.id.ll_tag);
            ssvStageTest = itemView.findViewById(R.id.ssv_stage_test);

        }

        void setupView(ItemStage itemStage) {
            // For a null stage, a recycled holder keeps the content from its previous bind.
            if (itemStage == null) return;
            setPic(itemStage);
            txtStageTitle.setText(CheckUtil.notNull(itemStage.getStage_title()));
            // The level tag is the prefix topik followed by nLevel, so nLevel 3 gives topik 3.
            String level = String.format("topik %s", itemStage.getStage().getnLevel());
            String subject = itemStage.getStage().getTheme().getTheme();
            if (StringUtils.equals(itemStage.getCourseNumber(), FREE_COURSE)) {
                setTag(true, level, subject);
            } else {
                setTag(false, level, subject);
            }
            // Stars come straight from getStageStar, and the description below is shown as stored,
            // with no resource lookup.
            ssvStageTest.setLightCount(itemStage.getStageStar());
            txtStageDescription.setText(itemStage.getStageDescription());
            // The handler is reassigned on each bind, so the tap reports the current item.
            // getAdapterPosition is read when the tap happens.
            itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(view,itemStage, getAdapterPosition());
                }
            });
        }

        Context getContext() {
            return itemView.getContext();
        }

        private void setPic(ItemStage itemStage) {

            // The cover file name inserts C after each dash in the stage number, so A-1 becomes
            // A-C1.
            String pic_uri = String.format("http://media.example/hanyu/course/cover/%s.jpg", itemStage.getNumber().replace("-", "-C"));
            Glide.with(itemView.getContext()).load(pic_uri).into(rivStage);
        }

        private void setTag(boolean isfree, String... strs) {
            // Removes the previous bind's tags so a recycled card does not keep adding more on
            // each bind.
            llTag.removeAllViews();
            for (String s : strs) {
                TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_stage_tag, llTag, false);
                textView.setText(s);
                llTag.addView(textView);
            }
            // The free tag is added last and colored with the main color to mark the free course.
            if (isfree) {
                TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_stage_tag, llTag, false);
                textView.setTextColor(getContext().getResources().getColor(R.color.main_color));
                textView.setText("免费学习");
                llTag.addView(textView);
            }
        }
    }

    public void setStageList(List<ItemStage> stageList) {
        // Keeps the caller's list by reference, without copying it, and redraws every row.
        this.commendStageList = stageList;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RLVItemClickListener<ItemStage> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
