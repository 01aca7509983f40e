/*
 * Lists the user's own dubbing videos, one row each, from a list of PersonalVideoListVo that can
 * be replaced wholesale or appended to page by page. Each row shows cover, title and creation
 * time, then either play and like counts or an upload button, chosen by the video's saveType.
 * Three optional listeners get row, delete and upload clicks with the clicked item and its current
 * adapter position.
 */
package com.velneno.module_dub.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.glide.GlideRoundTransform;
import com.velneno.module_dub.R;
import com.velneno.module_dub.vo.PersonalVideoListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses a single row type, so every position is inflated from adapter_my_dubbing and bound by
 * ViewHolder.setupView.
 */
public class MyDubbingAdapter extends RecyclerView.Adapter<MyDubbingAdapter.ViewHolder> {
    /**
     * Holds the caller's list after setUserVideoDTOList; the add and clear methods below change
     * that same list object.
     */
    private List<PersonalVideoListVo> userVideoDTOList = new ArrayList<>();

    private RLVItemClickListener<PersonalVideoListVo> itemClickListener;//点击监听

    private RLVItemClickListener<PersonalVideoListVo> itemDeleteListener;//删除监听

    private RLVItemClickListener<PersonalVideoListVo> itemUploadListener;//上传监听

    @NonNull
    @Override
    public MyDubbingAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.adapter_my_dubbing, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyDubbingAdapter.ViewHolder viewHolder, int i) {
        viewHolder.setupView(userVideoDTOList.get(i));
    }

    /**
     * Replaces the list reference and redraws everything.
     */
    public void setUserVideoDTOList(List<PersonalVideoListVo> userVideoDTOList) {
        this.userVideoDTOList = userVideoDTOList;
        notifyDataSetChanged();
    }

    /**
     * Appends in place and announces only the new range, e.g. 10 existing rows plus 5 new gives an
     * insert at position 10 with count 5; the start is read before addAll for this reason.
     */
    public void addUserVideoList(List<PersonalVideoListVo> userVideoDTOList) {
        int startPosition = this.userVideoDTOList.size();
        int itemCount = userVideoDTOList.size();
        this.userVideoDTOList.addAll(userVideoDTOList);
        notifyItemRangeInserted(startPosition, itemCount);
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in the adapter.
     */
    public List<PersonalVideoListVo> getUserVideoDTOList() {
        return userVideoDTOList;
    }

    /**
     * Empties the list but sends no notification; the caller has to refresh the view afterwards.
     */
    public void clearVideoList() {
        userVideoDTOList.clear();
    }

    public void setItemClickListener(RLVItemClickListener<PersonalVideoListVo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemDeleteListener(RLVItemClickListener<PersonalVideoListVo> itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public void setItemUploadListener(RLVItemClickListener<PersonalVideoListVo> itemUploadListener) {
        this.itemUploadListener = itemUploadListener;
    }

    @Override
    public int getItemCount() {
        return userVideoDTOList.size();
    }

    /**
     * 视频信息
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private View inContain;

        private ImageView ivVideoCover;//视频封面

        private TextView txtVideoTitle;//视频标题

        private TextView txtCreateTime;//创建时间

        private TextView txtVideoUpload;//上传

        private TextView txtPlayCount;//播放次数

        private TextView txtLikeCount;//点赞次数

        private TextView txtDeleteVideo;//删除

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            inContain = itemView.findViewById(R.id.in_contain);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            txtVideoTitle = itemView.findViewById(R.id.txt_video_title);
            txtCreateTime = itemView.findViewById(R.id.txt_create_time);
            txtVideoUpload = itemView.findViewById(R.id.txt_video_upload);
            txtPlayCount = itemView.findViewById(R.id.txt_play_count);
            txtLikeCount = itemView.findViewById(R.id.txt_like_count);
            txtDeleteVideo = itemView.findViewById(R.id.txt_delete_video);

        }

        /**
         * The cover is loaded with a 6-unit corner rounding, and a null title or creation time
         * goes through CheckUtil.notNull before display.
         */
        void setupView(PersonalVideoListVo videoDTO) {
            Glide.with(itemView.getContext())
                    .load(videoDTO.getCoverUrl())
                    .transform(new GlideRoundTransform(itemView.getContext(), 6))
                    .into(ivVideoCover);
            txtVideoTitle.setText(CheckUtil.notNull(videoDTO.getVideoName()));

            String createTime = videoDTO.getCreateTime();
            txtCreateTime.setText(CheckUtil.notNull(createTime));
            // A saveType of 2 shows the play and like counts and hides the upload button; any
            // other value does the reverse.
            if (videoDTO.getSaveType() == 2) {
                txtPlayCount.setText(String.valueOf(videoDTO.getVideoPlayCount()));
                txtLikeCount.setText(String.valueOf(videoDTO.getVideoLikeCount()));
                txtPlayCount.setVisibility(View.VISIBLE);
                txtLikeCount.setVisibility(View.VISIBLE);
                txtVideoUpload.setVisibility(View.GONE);
            } else {
                txtPlayCount.setVisibility(View.GONE);
                txtLikeCount.setVisibility(View.GONE);
                txtVideoUpload.setVisibility(View.VISIBLE);
            }

            // Each listener field is read at click time, so listeners set after binding still
            // fire; getAdapterPosition() gives the row's current position, which is
            // RecyclerView.NO_POSITION if the row has just been removed.
            inContain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(view, videoDTO, getAdapterPosition());
                    }
                }
            });

            txtDeleteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemDeleteListener != null) {
                        itemDeleteListener.itemClick(view, videoDTO, getAdapterPosition());
                    }
                }
            });

            txtVideoUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemUploadListener != null) {
                        itemUploadListener.itemClick(view, videoDTO, getAdapterPosition());
                    }
                }
            });
        }
    }
}
