/*
 * Shows learning stages as cards through the shared BaseRecyclerViewAdapter. That base class
 * receives the list through setData and calls back into onCreate and onBind. Each card shows a
 * cover image built from the stage number, the title, level and theme tags, and a star count. It
 * also shows a description looked up from string resources by stage number, and that text is
 * written back into the ItemStage. Only one view type exists, and taps go to the listener from
 * setItemClickListener.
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
import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.ScoreStarView;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.module_learn.R;
import com.makeramen.roundedimageview.RoundedImageView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶段讲解
 */
public class ExplainStageAdapter extends BaseRecyclerViewAdapter<ItemStage> {

    private List<ItemStage> stageList;
    /**
     * Course number that marks a stage as free. Matching stages get an extra highlighted tag after
     * the level and theme tags.
     */
    private final String FREE_COURSE = "HBB";

    private RLVItemClickListener<ItemStage> itemClickListener;

    public ExplainStageAdapter() {
        stageList = new ArrayList<>();
        // Hands the empty list to the base class straight away, so it has data before the first
        // setStageList call.
        setData(stageList);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_stage, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBind(@NotNull RecyclerView.ViewHolder viewHolder, int realPosition, ItemStage data) {

        // Binds only holders of this adapter's own type. Since onCreate only ever creates this
        // type, every holder passes the check.
        if (viewHolder instanceof ViewHolder){
            ((ViewHolder) viewHolder).setupView(data);
        }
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
            // For a null stage, a recycled holder keeps showing whatever it was last bound to.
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

            // The description is a string resource whose name is the stage number with dashes
            // turned into underscores, so number A-1 looks up A_1. An id of 0 means no such
            // resource exists, and the description stays empty.
            int stageDescriptionId = ResourceUtils.getStringIdByString(getContext(), itemStage.getNumber().replace("-", "_"));
            String stageDescription = "";
            if (stageDescriptionId != 0) {
                try {
                    stageDescription = getContext().getResources().getString(stageDescriptionId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Stores the looked-up text on the item, so code that reads getStageDescription later
            // sees the resource value, or an empty string when none was found.
            itemStage.setStageDescription(stageDescription);
            txtStageDescription.setText(itemStage.getStageDescription());
            ssvStageTest.setLightCount(itemStage.getStageDetail().getStar());
            itemView.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(view,itemStage, getAdapterPosition());
                }
            });
        }

        private void setPic(ItemStage itemStage) {

            // The cover file name inserts C after each dash in the stage number, so A-1 becomes
            // A-C1.
            String pic_uri = String.format("http://media.example/hanyu/course/cover/%s.jpg", itemStage.getNumber().replace("-", "-C"));
            Glide.with(itemView.getContext()).load(pic_uri).into(rivStage);
        }

        private void setTag(boolean isfree, String... strs) {
            // Clears the tags left from the previous bind. Without this, a recycled card would
            // accumulate tags on every rebind.
            llTag.removeAllViews();
            for (String s : strs) {
                TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_stage_tag, llTag, false);
                textView.setText(s);
                llTag.addView(textView);
            }
            // The free tag comes last and uses the main color, which sets it apart from the level
            // and theme tags.
            if (isfree) {
                TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.item_stage_tag, llTag, false);
                textView.setTextColor(getContext().getResources().getColor(R.color.main_color));
                textView.setText("免费学习");
                llTag.addView(textView);
            }
        }

        private Context getContext() {
            return itemView.getContext();
        }
    }

    /**
     * Replaces the list both here and in the base class by reference, then redraws every row.
     */
    public void setStageList(List<ItemStage> stageList) {
        this.stageList = stageList;
        setData(stageList);
        notifyDataSetChanged();
    }

    public void setItemClickListener(RLVItemClickListener<ItemStage> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
