/*
 * Shows a list of ItemCourse entries as rounded images in a RecyclerView, with each row bound
 * through ViewHolder.setData. The picture is not loaded from a URL but is a local drawable that
 * QualityModel picks from the course's num_prefix. Taps go to the listener set through
 * setItemClickListener. That listener is read when the tap happens, so it can be set after rows
 * are already bound.
 */
package com.velneno.module_learn.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.glide.GlideRoundTransform;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.module_learn.R;

import java.util.List;

/**
 * 首页课程信息内部adapter
 */
public class CommendQualityAdapter extends RecyclerView.Adapter<CommendQualityAdapter.ViewHolder> {
    private List<ItemCourse> qualityCourseList;

    private RLVItemClickListener<ItemCourse> itemClickListener;

    public CommendQualityAdapter(List<ItemCourse> qualityCourseList) {
        this.qualityCourseList = qualityCourseList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_commend_quality, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(qualityCourseList.get(position));
    }

    @Override
    public int getItemCount() {
        return qualityCourseList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView rivVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            rivVideo = itemView.findViewById(R.id.riv_video);
        }

        void setData(ItemCourse itemCourse) {

            // Maps the course prefix to a drawable resource id. Glide then loads that id with
            // rounded corners of radius 6 and bypasses its memory cache.
            int qualityDrawablePic = QualityModel.getInstance().getQualityDrawablePic(itemCourse.getNum_prefix());
            Glide.with(getContext()).load(qualityDrawablePic).skipMemoryCache(true)
                    .transform(new GlideRoundTransform(getContext(), 6)).into(rivVideo);

            // The handler is reassigned on every bind, so a recycled row always reports its
            // current course. getAdapterPosition is read at tap time, not taken from the position
            // at bind time.
            itemView.setOnClickListener((v) -> {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(v,itemCourse, getAdapterPosition());
                }
            });
        }

        protected Context getContext() {
            return itemView.getContext();
        }
    }

    public void setItemClickListener(RLVItemClickListener<ItemCourse> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
