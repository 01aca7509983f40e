/*
 * Lists the user's own dubbing videos on top of BaseRecyclerViewAdapter, with two row kinds: a
 * video row, and an empty-state row chosen when the looked-up data entry is null.
 * setUserVideoDTOList replaces the data and refreshes all rows, while addUserVideoList appends a
 * page and notifies only the inserted range. A video row shows play and like counts when its save
 * type is 2 and an upload entry otherwise. Row taps and upload taps go to two separate optional
 * listeners.
 */
package com.velneno.module_dub.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.glide.GlideRoundTransform;
import com.velneno.module_dub.R;
import com.velneno.module_dub.vo.PersonalVideoListVo;

import java.util.List;

/**
 * 个人视频
 *
 */
public class DubPersonalAdapter extends BaseRecyclerViewAdapter<PersonalVideoListVo> {
    private RLVItemClickListener<PersonalVideoListVo> itemClickListener;
    private RLVItemClickListener<PersonalVideoListVo> itemUploadListener;

    public void setUserVideoDTOList(List<PersonalVideoListVo> userVideoDTOList) {
        setData(userVideoDTOList);
        notifyDataSetChanged();
    }

    public void addUserVideoList(List<PersonalVideoListVo> userVideoDTOList) {
        // The insert start is the current size plus the value of IsAddedHeader(), so the notified
        // range is in adapter positions. For example, if that returns 1, with 10 items a page of 5
        // notifies 5 items starting at 11.
        int startPosition = getData().size() + IsAddedHeader();
        int itemCount = userVideoDTOList.size();
        // The first branch runs only when both the page and the current data are empty. It appends
        // null to the passed-in list and makes no notify call.
        if (userVideoDTOList.size() == 0 && getData().size() == 0) {
            userVideoDTOList.add(null);
        } else {
            getData().addAll(userVideoDTOList);
            notifyItemRangeInserted(startPosition, itemCount);
        }
    }


    public void setItemClickListener(RLVItemClickListener<PersonalVideoListVo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemUploadListener(RLVItemClickListener<PersonalVideoListVo> itemUploadListener) {
        this.itemUploadListener = itemUploadListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // viewType 0 from getItemType inflates the video layout; any other value inflates the
        // empty layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dub_persional_video, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dub_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PersonalVideoListVo data) {
        ((ViewHolder) viewHolder).setupView(data);
    }

    @Override
    public int getItemType(int position) {
        // The lookup subtracts one, so the positions passed here are one ahead of the data
        // indices; position 1 reads entry 0. A null entry selects the empty-state type 1.
        if (getData().get(position - 1) == null) {
            return 1;
        }
        return 0;
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private View inContain;
        private ImageView ivVideoCover;
        private TextView txtVideoTitle;
        private TextView txtCreateTime;
        private TextView txtVideoUpload;
        private TextView txtPlayCount;
        private TextView txtLikeCount;

        public ViewHolder(View itemView) {
            super(itemView);
            inContain = itemView.findViewById(R.id.in_contain);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            txtVideoTitle = itemView.findViewById(R.id.txt_video_title);
            txtCreateTime = itemView.findViewById(R.id.txt_create_time);
            txtVideoUpload = itemView.findViewById(R.id.txt_video_upload);
            txtPlayCount = itemView.findViewById(R.id.txt_play_count);
            txtLikeCount = itemView.findViewById(R.id.txt_like_count);
        }

        void setupView(PersonalVideoListVo videoDTO) {
            Glide.with(itemView.getContext()).load(videoDTO.getCoverUrl()).transform(new GlideRoundTransform(itemView.getContext(), 6)).into(ivVideoCover);
            txtVideoTitle.setText(CheckUtil.notNull(videoDTO.getVideoName()));
            String createTime = videoDTO.getCreateTime();
            txtCreateTime.setText(CheckUtil.notNull(createTime));
            // Save type 2 shows the counts and hides the upload entry. Any other save type does
            // the reverse.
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
            // Each bind sets new listeners that capture the current item. The position is read
            // when the tap happens, not when the row is bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.itemClick(v, videoDTO, getAdapterPosition());
                    }
                }
            });

            // The upload tap goes to its own listener, separate from the row tap. With no listener
            // set, the tap does nothing.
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
