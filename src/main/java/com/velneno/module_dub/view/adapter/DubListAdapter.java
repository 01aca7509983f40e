/*
 * Shows a list of dubbing videos that grows page by page. addDubList appends to the held list,
 * clearDubList empties it, and each call triggers a full refresh. Each row shows a rounded cover
 * loaded through Glide, the title, the difficulty and the participant count. A tap sends the item
 * and its adapter position to the click listener, if one is set.
 */
package com.velneno.module_dub.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.util.glide.GlideRoundTransform;
import com.velneno.module_dub.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音列表适配器
 *
 */

public class DubListAdapter extends RecyclerView.Adapter<DubListAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any page is added.
     */
    List<DubVideoDTO> dubDataList = new ArrayList<>();

    public void addDubList(List<DubVideoDTO> list) {
        // addAll copies the element references into the held list, so later changes to the
        // caller's list do not change the rows. A null argument throws.
        dubDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and notifies the RecyclerView so that it stops showing the old rows.
     */
    public void clearDubList() {
        dubDataList.clear();
        notifyDataSetChanged();
    }

    private RLVItemClickListener<DubVideoDTO> itemClickListener;

    public void setItemClickListener(RLVItemClickListener<DubVideoDTO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_dub_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.setupView(dubDataList.get(position));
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

        public ViewHolder(View itemView) {
            super(itemView);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            txtVideoTitle = itemView.findViewById(R.id.txt_video_title);
            txtVideoDifficulty = itemView.findViewById(R.id.txt_video_difficulty);
            txtVideoUserCount = itemView.findViewById(R.id.txt_video_userCount);
        }

        void setupView(DubVideoDTO dubData) {
            // The Glide request is tied to the row's context and replaces whatever image the
            // recycled view showed before.
            Glide.with(itemView.getContext()).load(dubData.getCoverUrl()).transform(new GlideRoundTransform(itemView.getContext(),6)).into(ivVideoCover);
            txtVideoTitle.setText(dubData.getName());
            txtVideoDifficulty.setText(dubData.getDifficultyStr());
            // The count is placed before the fixed suffix; for example, 12 becomes "12人参加".
            txtVideoUserCount.setText(String.format("%s人参加", dubData.getUserDubCount()));
            // A new listener is set on each bind and captures this dubData. The position is read
            // at click time through getAdapterPosition, so it reflects any moves since binding.
            // With no listener set, a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.itemClick(itemView,dubData,getAdapterPosition());
                    }
                }
            });
        }
    }


}
