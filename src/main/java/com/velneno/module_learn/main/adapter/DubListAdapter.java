/*
 * Shows dub videos in a RecyclerView. Each row gets a rounded cover loaded from its URL, the
 * title, a difficulty text and a participant count. The list can be appended to with addDubList,
 * swapped with updateDubList or emptied with clearDubList. Taps go to the listener from
 * setItemClickListener together with that row's DubVideoDTO.
 */
package com.velneno.module_learn.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.util.glide.GlideRoundTransform;
import com.velneno.module_learn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音展示列表
 */
public class DubListAdapter extends RecyclerView.Adapter<DubListAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until addDubList or updateDubList runs.
     */
    List<DubVideoDTO> dubDataList = new ArrayList<>();

    private RLVItemClickListener<DubVideoDTO> itemClickListener;

    public DubListAdapter() {
    }

    public void addDubList(List<DubVideoDTO> dubDataList) {
        this.dubDataList.addAll(dubDataList);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy. Later addDubList or clearDubList calls
     * therefore change that same list.
     */
    public void updateDubList(List<DubVideoDTO> dubDataList) {
        this.dubDataList = dubDataList;
        notifyDataSetChanged();
    }

    /**
     * Does not notify observers. The RecyclerView keeps showing the old rows until the next add or
     * update call triggers a refresh.
     */
    public void clearDubList() {
        this.dubDataList.clear();
    }

    public void setItemClickListener(RLVItemClickListener<DubVideoDTO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dub_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.setupView(dubDataList.get(i));
    }

    @Override
    public int getItemCount() {
        return dubDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivVideoCover;
        private TextView txtVideoTitle;
        private TextView txtVideoDifficulty;
        private TextView txtVideoUserCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivVideoCover=itemView.findViewById(R.id.iv_video_cover);
            txtVideoTitle=itemView.findViewById(R.id.txt_video_title);
            txtVideoDifficulty=itemView.findViewById(R.id.txt_video_difficulty);
            txtVideoUserCount=itemView.findViewById(R.id.txt_video_userCount);

        }

        void setupView(DubVideoDTO dubData) {
            Glide.with(itemView.getContext()).load(dubData.getCoverUrl())
                    .transform(new GlideRoundTransform(itemView.getContext(), 6))
                    .into(ivVideoCover);
            txtVideoTitle.setText(dubData.getName());
            txtVideoDifficulty.setText(dubData.getDifficultyStr());
            // Puts the user count in front of the fixed Chinese suffix, which reads as the number
            // of people taking part.
            txtVideoUserCount.setText(String.format("%s人参加",dubData.getUserDubCount()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        // Passes the whole row view rather than v. The two are the same object
                        // here because the handler is set on itemView.
                        itemClickListener.itemClick(itemView,dubData,getAdapterPosition());
                    }
                }
            });
        }
    }
}
