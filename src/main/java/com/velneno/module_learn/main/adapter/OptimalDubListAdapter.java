/*
 * Shows a growing list of dubbed videos as cards with a rounded cover image, a title, the
 * uploader's nickname and a like count. Callers fill it with addDubList, which appends a batch of
 * items, and empty it with clearDubList; both then rebind the whole list. Each row's holder draws
 * one OptimalVideoDTO and passes taps, with the row view, the item and its position, to the
 * listener that setItemClickListener last stored.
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
import com.velneno.lib_common.dto.dub.OptimalVideoDTO;
import com.velneno.lib_common.util.glide.GlideRoundTransform;
import com.velneno.module_learn.R;

import java.util.ArrayList;
import java.util.List;

public class OptimalDubListAdapter extends RecyclerView.Adapter<OptimalDubListAdapter.ViewHolder> {
    /**
     * Backing list read by getItemCount and onBindViewHolder; it starts empty, so the adapter
     * shows no rows until data arrives.
     */
    List<OptimalVideoDTO> dubDataList = new ArrayList<>();
    private RLVItemClickListener<OptimalVideoDTO> itemClickListener;

    public void addDubList(List<OptimalVideoDTO> dataList) {
        // Appends rather than replaces, so a further batch is added below the rows already shown;
        // a null list would throw here.
        dubDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Empties the backing list and notifies, so the screen drops the old rows at once.
     */
    public void clearDubList(){
        dubDataList.clear();
        notifyDataSetChanged();
    }

    public void setItemClickListener(RLVItemClickListener<OptimalVideoDTO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_optimal_dub_list, parent ,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OptimalDubListAdapter.ViewHolder holder, int position) {
        holder.setupView(dubDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dubDataList.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        private ImageView ivVideoCover;
        private TextView txtVideoTitle;
        private TextView txtVideoUser;
        private TextView txtVideoLikeCount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            txtVideoTitle = itemView.findViewById(R.id.txt_video_title);
            txtVideoUser = itemView.findViewById(R.id.txt_video_user);
            txtVideoLikeCount = itemView.findViewById(R.id.txt_video_likeCount);
        }

        void setupView(OptimalVideoDTO dubData) {
            // The cover loads asynchronously and is cut with rounded corners of radius 6, as
            // GlideRoundTransform defines it.
            Glide.with(itemView.getContext()).load(dubData.getKoreanVideo().getCoverUrl())
                    .transform(new GlideRoundTransform(itemView.getContext(), 6))
                    .into(ivVideoCover);
            txtVideoTitle.setText(dubData.getKoreanVideo().getName());
            txtVideoUser.setText(dubData.getKoreanUserInfo().getNickname());

            // The count goes through String.valueOf so that setText receives text; handing setText
            // an int would make it look up a string resource instead.
            txtVideoLikeCount.setText(String.valueOf(dubData.getLikeCount()));

            // A new listener is set on every bind, so a recycled row reports the item it shows now
            // and not the one it first held; itemClickListener is read at tap time, so a listener
            // set after binding still gets the event.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener!=null){
                        itemClickListener.itemClick(itemView ,dubData ,getAdapterPosition());
                    }
                }
            });
        }
    }
}
