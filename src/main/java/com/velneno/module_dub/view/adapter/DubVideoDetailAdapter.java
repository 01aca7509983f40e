/*
 * Renders the video-detail page as one RecyclerView list of mixed rows: a title block, related
 * stars, an album strip, an "other videos" header with a sort toggle, and the other users' dubs.
 * The view type of each row is the beanType of its DubVideoDetailBean, and each type maps to one
 * layout and one holder class, which casts the bean to the matching Vo type. Holders read shared
 * adapter state: detailBeanList, used to find the current video id, and videoSortType, used by the
 * header toggle. Album and sort clicks go out through VideoDetailListener, and dub rows open
 * DubPersonalDetailActivity themselves.
 */
package com.velneno.module_dub.view.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.dto.dub.DubAlbumsDTO;
import com.velneno.lib_common.dto.dub.DubUserInfoDTO;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.dto.dub.VideoUserDubDTO;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.lib_common.widget.HorizontalDecoration;
import com.velneno.module_dub.R;
import com.velneno.module_dub.model.DubVideoDetailBean;
import com.velneno.module_dub.model.OtherVideosVo;
import com.velneno.module_dub.model.RelatedStarsVo;
import com.velneno.module_dub.model.VideoSpecialVo;
import com.velneno.module_dub.model.VideoTitleVo;
import com.velneno.module_dub.view.DubPersonalDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页列表
 */
public class DubVideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes, returned unchanged by getItemViewType, so each bean's getBeanType() must
     * equal one of these to get a real layout; any other value falls to the hidden adapter_gone
     * row.
     */
    public static final int VIDEO_TITLE = 0x01;
    public static final int RELATED_STARS = 0x02;
    public static final int VIDEO_SPECIAL = 0x03;
    public static final int OTHER_VIDEO_TITLE = 0x04;
    public static final int OTHER_VIDEO_LIST = 0x05;

    /**
     * Rows in display order; the constructor and setDetailBeanList store the caller's list
     * reference in place of this empty default.
     */
    List<DubVideoDetailBean> detailBeanList = new ArrayList<>();
    /**
     * Shared by every OtherVideoTitleHolder bind; the label shows 最新 while StringUtils.isEmpty
     * reports it empty, otherwise 最热, and a click toggles it between "hot" and null.
     */
    private String videoSortType = "";//视频排序类型 最新 最热

    /**
     * Only set in onAttachedToRecyclerView, so updateVideoDetail can be used only after the
     * adapter has been attached to a RecyclerView.
     */
    private RecyclerView rlList;


    /**
     * May be null; every click path checks it before calling.
     */
    private VideoDetailListener videoDetailListener;

    /**
     * Keeps the given list as the data source; no notification is sent here.
     */
    public DubVideoDetailAdapter(List<DubVideoDetailBean> detailBeanList) {
        this.detailBeanList = detailBeanList;
    }

    /**
     * Remembers the host list so updateVideoDetail can look up on-screen holders by position.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.rlList = recyclerView;
    }

    /**
     * Swaps the whole data source and redraws every row with notifyDataSetChanged.
     */
    public void setDetailBeanList(List<DubVideoDetailBean> detailBeanList) {
        this.detailBeanList = detailBeanList;
        notifyDataSetChanged();
    }

    public void setVideoDetailListener(VideoDetailListener videoDetailListener) {
        this.videoDetailListener = videoDetailListener;
    }

    /**
     * Rebinds rows in place instead of notifying the adapter: for each position whose stored bean
     * has the given type, it looks up the holder at that position and runs that holder's setupView
     * with the new detailBean. The list entry itself is not replaced, so a later full rebind shows
     * the old bean again.
     */
    public void updateVideoDetail(int type, DubVideoDetailBean detailBean) {
        int size = detailBeanList.size();
        for (int i = 0; i < size; i++) {
            if (detailBeanList.get(i).getBeanType() == type) {
                // Returns null for a position with no laid-out holder; the instanceof checks below
                // then fail and that row is left untouched.
                RecyclerView.ViewHolder viewHolder = rlList.findViewHolderForAdapterPosition(i);
                switch (detailBean.getBeanType()) {
                    case VIDEO_TITLE:
                        if (viewHolder instanceof VideoTitleHolder) {
                            ((VideoTitleHolder) viewHolder).setupView((VideoTitleVo) detailBean);
                            // Marks the holder non-recyclable, so RecyclerView keeps this holder
                            // for its row instead of reusing it for another position.
                            viewHolder.setIsRecyclable(false);
                        }

                    case RELATED_STARS:
                        if (viewHolder instanceof RelatedStarsHolder) {
                            ((RelatedStarsHolder) viewHolder).setupView((RelatedStarsVo) detailBean);
                            viewHolder.setIsRecyclable(false);
                        }

                    case VIDEO_SPECIAL:
                        if (viewHolder instanceof VideoSpecialHolder) {
                            ((VideoSpecialHolder) viewHolder).setupView((VideoSpecialVo) detailBean);
                            viewHolder.setIsRecyclable(false);
                        }

                    case OTHER_VIDEO_TITLE:
                        if (viewHolder instanceof OtherVideoTitleHolder) {
                            ((OtherVideoTitleHolder) viewHolder).setupView(detailBean);
                            viewHolder.setIsRecyclable(false);
                        }

                    case OTHER_VIDEO_LIST:
                        if (viewHolder instanceof OtherVideoHolder) {
                            ((OtherVideoHolder) viewHolder).setupView((OtherVideosVo) detailBean);
                            viewHolder.setIsRecyclable(false);
                        }

                    default:
                        if (viewHolder instanceof BaseViewHolder) {
                        }
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The incoming int is the value from getItemViewType, which is the bean type, so each case
        // pairs a type code with its layout and holder class.
        switch (i) {
            case OTHER_VIDEO_LIST: {
                View view = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.adapter_other_video, viewGroup, false);
                return new OtherVideoHolder(view);
            }
            case OTHER_VIDEO_TITLE: {
                View view = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.adapter_other_video_title, viewGroup, false);
                return new OtherVideoTitleHolder(view);
            }
            case VIDEO_SPECIAL: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.adapter_dub_video_special, viewGroup, false);
                return new VideoSpecialHolder(view);
            }
            case RELATED_STARS: {
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.adapter_dub_related_stars, viewGroup, false);
                return new RelatedStarsHolder(view);
            }
            case VIDEO_TITLE: {
                View view = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.adapter_dub_video_title, viewGroup, false);
                return new VideoTitleHolder(view);
            }
            // Unknown type codes get the adapter_gone layout in a plain BaseViewHolder, and
            // binding sets nothing on it.
            default: {
                View view = LayoutInflater
                        .from(viewGroup.getContext())
                        .inflate(R.layout.adapter_gone, viewGroup, false);
                return new BaseViewHolder(view);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The branch is picked from the bean's type, and each instanceof check lets setupView run
        // only on the holder class that casts the bean to its Vo type.
        DubVideoDetailBean detailBean = detailBeanList.get(i);
        switch (detailBean.getBeanType()) {
            case VIDEO_TITLE:
                if (viewHolder instanceof VideoTitleHolder) {
                    ((VideoTitleHolder) viewHolder).setupView((VideoTitleVo) detailBean);
                    viewHolder.setIsRecyclable(false);
                }

            case RELATED_STARS:
                if (viewHolder instanceof RelatedStarsHolder) {
                    ((RelatedStarsHolder) viewHolder).setupView((RelatedStarsVo) detailBean);
                    viewHolder.setIsRecyclable(false);
                }

            case VIDEO_SPECIAL:
                if (viewHolder instanceof VideoSpecialHolder) {
                    ((VideoSpecialHolder) viewHolder).setupView((VideoSpecialVo) detailBean);
                    viewHolder.setIsRecyclable(false);
                }

            case OTHER_VIDEO_TITLE:
                if (viewHolder instanceof OtherVideoTitleHolder) {
                    ((OtherVideoTitleHolder) viewHolder).setupView(detailBean);
                    viewHolder.setIsRecyclable(false);
                }

            case OTHER_VIDEO_LIST:
                if (viewHolder instanceof OtherVideoHolder) {
                    ((OtherVideoHolder) viewHolder).setupView((OtherVideosVo) detailBean);
                    viewHolder.setIsRecyclable(false);
                }

            default:
                if (viewHolder instanceof BaseViewHolder) {
                }
        }
    }

    /**
     * Uses the bean's own type code as the view type, which keeps onCreateViewHolder and
     * onBindViewHolder in agreement for each position.
     */
    @Override
    public int getItemViewType(int position) {
        return detailBeanList.get(position).getBeanType();
    }

    @Override
    public int getItemCount() {
        return detailBeanList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Hides or shows a whole row by changing its layout size, not only its visibility, so a
         * hidden row takes no space in the list.
         */
        public void setVisibility(boolean isVisibility) {
            // The cast relies on item views of a RecyclerView carrying RecyclerView.LayoutParams.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisibility) {
                itemView.setVisibility(View.VISIBLE);
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // A shown row gets a 22dp gap above it, converted to pixels for the current screen
                // density.
                layoutParams.topMargin = DisplayUtil.dip2px(itemView.getContext(), 22);
            } else {
                itemView.setVisibility(View.GONE);
                // Zero height, width and margin together make the GONE row collapse fully.
                layoutParams.height = 0;
                layoutParams.width = 0;
                layoutParams.topMargin = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }

    }

    //视频标题
    class VideoTitleHolder extends BaseViewHolder {

        private TextView txtVideoTitle;//视频标题
        private TextView txtVideoProvider;//视频提供商

        private ImageView ivAuthorFace;//作者头像
        private TextView txtAuthorName;//作者名
        private TextView txtParticipantsNumber;//参与配音人数

        public VideoTitleHolder(@NonNull View itemView) {
            super(itemView);
            txtVideoTitle = itemView.findViewById(R.id.txt_video_title);
            txtVideoProvider = itemView.findViewById(R.id.txt_video_provider);
            ivAuthorFace = itemView.findViewById(R.id.iv_author_face);
            txtAuthorName = itemView.findViewById(R.id.txt_author_name);
            txtParticipantsNumber = itemView.findViewById(R.id.txt_participants_number);
        }

        /**
         * Fills the title block from the bean's video and user info; both are dereferenced without
         * a null check, so a VideoTitleVo must carry both.
         */
        void setupView(VideoTitleVo detailBean) {
            DubUserInfoDTO userInfoDTO = detailBean.getUserInfo();
            DubVideoDTO videoDTO = detailBean.getVideo();
            txtVideoTitle.setText(CheckUtil.notNull(videoDTO.getName()));

            Glide.with(itemView.getContext())
                    .load(userInfoDTO.getAvatar())
                    .placeholder(R.drawable.portrait_boy1)
                    .into(ivAuthorFace);
            txtAuthorName.setText(CheckUtil.notNull(detailBean.getUserInfo().getNickname()));
            // The count is inserted through %s, e.g. 12 gives "12人参加"; FontUtil.number is applied
            // after the text is set.
            txtParticipantsNumber.setText(String.format("%s人参加", videoDTO.getUserDubCount()));
            FontUtil.number(txtParticipantsNumber);
        }
    }


    //相关明星
    class RelatedStarsHolder extends BaseViewHolder {

        private TextView txtTitle;//标题
        private RecyclerView rlStars;

        public RelatedStarsHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            rlStars = itemView.findViewById(R.id.rl_stars);
        }

        /**
         * An empty or null star list collapses the row; otherwise the row is shown again if it was
         * GONE, and the nested list is rebuilt.
         */
        void setupView(RelatedStarsVo detailBean) {
            List starsVoList = detailBean.getStars();
            if (starsVoList == null || starsVoList.size() <= 0) {
                setVisibility(false);
            } else {
                if (itemView.getVisibility() == View.GONE) {
                    setVisibility(true);
                }
                rlStars.setNestedScrollingEnabled(false);
                // A new horizontal layout manager and a new VideoRelatedStarsAdapter are made on
                // every bind; nested scrolling is off so the inner list does not take over
                // vertical scroll from the page.
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                VideoRelatedStarsAdapter adapter = new VideoRelatedStarsAdapter(starsVoList);
                rlStars.setLayoutManager(layoutManager);
                rlStars.setAdapter(adapter);
            }
        }
    }


    //专集 与 查看详情
    class VideoSpecialHolder extends BaseViewHolder {

        private TextView txtTitle;//标题
        private RecyclerView rlAlbums;//专集列表
        private TextView txtAlbumDetail;//查看详情

        public VideoSpecialHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            rlAlbums = itemView.findViewById(R.id.rl_albums);
            txtAlbumDetail = itemView.findViewById(R.id.txt_album_detail);
        }

        /**
         * Shows one album strip from the first album only, with the current video left out; with
         * no albums the row is collapsed.
         */
        void setupView(VideoSpecialVo detailBean) {
            List<DubAlbumsDTO> albumsDTOList = detailBean.getAlbums();//专集列表
            if (albumsDTOList != null && albumsDTOList.size() > 0) {
                if (itemView.getVisibility() == View.GONE) {
                    setVisibility(true);
                }
                // Only index 0 is used; the "view details" click later passes this same album to
                // the listener.
                DubAlbumsDTO theAlbum = albumsDTOList.get(0);//取第一个专辑
                rlAlbums.setNestedScrollingEnabled(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);

                List<DubVideoDTO> videoDTOList = theAlbum.getKoreanVideoList();//视频
                // Stays -1 when no VideoTitleVo row exists, so no video is excluded; if several
                // exist, the last one in the list wins.
                int currentVideoId = -1;
                for (DubVideoDetailBean videoDetailBean : detailBeanList) {
                    if (videoDetailBean instanceof VideoTitleVo) {
                        VideoTitleVo videoTitleVo = (VideoTitleVo) videoDetailBean;
                        currentVideoId = videoTitleVo.getVideo().getId();
                    }
                }
                List<DubVideoDTO> specialVideoList = new ArrayList<>();

                //排除当前视频，最多取5个
                for (DubVideoDTO video : videoDTOList) {
                    // Keeps at most five videos, skipping the current one; e.g. ids
                    // 7,8,9,10,11,12,13 with current id 9 give 7,8,10,11,12.
                    if (video.getId() != currentVideoId && specialVideoList.size() < 5) {
                        specialVideoList.add(video);
                    }
                }
                VideoAlbumsAdapter adapter = new VideoAlbumsAdapter(specialVideoList);
                rlAlbums.setLayoutManager(layoutManager);
                rlAlbums.setAdapter(adapter);

                int space = DisplayUtil.dip2px(itemView.getContext(), 16);
                HorizontalDecoration decoration = new HorizontalDecoration(space);
                decoration.setStartAndEnd(space, space);
                // setupView can run more than once on one holder, so the spacing decoration is
                // only added when the strip has none, which avoids stacking the spacing.
                if (rlAlbums.getItemDecorationCount() == 0) {
                    rlAlbums.addItemDecoration(decoration);
                }

                // The click passes the album captured at bind time, so a later bind with new
                // albums sets a new listener with the new first album.
                txtAlbumDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (videoDetailListener != null) {
                            videoDetailListener.onShowAlbumDetail(theAlbum);
                        }
                    }
                });
            } else {
                setVisibility(false);
            }
        }
    }


    //其他视频 标签 和 排序选择
    class OtherVideoTitleHolder extends BaseViewHolder {
        private TextView txtTitle;//其他视频
        private TextView txtSortType;//最新 最热

        public OtherVideoTitleHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtSortType = itemView.findViewById(R.id.txt_sort_type);
        }

        /**
         * A bean with isShow() false collapses the header; otherwise the sort label is refreshed
         * from the shared videoSortType.
         */
        void setupView(DubVideoDetailBean detailBean) {
            if (!detailBean.isShow()) {
                setVisibility(false);
            } else {
                if (itemView.getVisibility() == View.GONE) {
                    setVisibility(true);
                }
                txtSortType.setText(StringUtils.isEmpty(videoSortType) ? "最新" : "最热");
                txtSortType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the shared sort type: empty becomes "hot", anything else becomes
                        // null, and the label and analytics event then read the new value.
                        videoSortType = StringUtils.isEmpty(videoSortType) ? "hot" : null;
                        txtSortType.setText(StringUtils.isEmpty(videoSortType) ? "最新" : "最热");
                        // The event value is 最热 when the new sort type is non-empty and 最新 when it
                        // is empty, matching the label just set.
                        UmengUtils.onEvent("peiyin_videopage_userwork_click", !StringUtils.isEmpty(videoSortType) ? "最热" : "最新");
                        if (videoDetailListener != null) {
                            // The new sort type is passed on as is, so the listener sees "hot" for
                            // hottest and null for latest.
                            videoDetailListener.onSortTypeChange(videoSortType);
                        }
                    }
                });
            }
        }
    }


    //其他视频
    class OtherVideoHolder extends BaseViewHolder {

        private ImageView ivOtherFace;//其他人脸像
        private TextView txtOtherName;//其他人名称
        private ImageView ivVipTag;//会员标签
        private ImageView lbvLike;//点赞按钮
        private TextView txtLikeCount;//点赞次数

        public OtherVideoHolder(@NonNull View itemView) {
            super(itemView);
            ivOtherFace = itemView.findViewById(R.id.iv_other_face);
            txtOtherName = itemView.findViewById(R.id.txt_other_name);
            ivVipTag = itemView.findViewById(R.id.iv_vip_tag);
            lbvLike = itemView.findViewById(R.id.lbv_like);
            txtLikeCount = itemView.findViewById(R.id.txt_like_count);
        }

        /**
         * Binds one other user's dub: round avatar with a default placeholder, nickname, like
         * count, and VIP badge; getDubdata() and its user info are dereferenced without null
         * checks.
         */
        void setupView(OtherVideosVo detailBean) {
            VideoUserDubDTO.DataBean dubVideoDTO = detailBean.getDubdata();
            Glide.with(itemView.getContext())
                    .load(dubVideoDTO.getKoreanUserInfo().getAvatar())
                    .placeholder(R.drawable.portrait_default)
                    .transform(new GlideCircleTransform())
                    .into(ivOtherFace);
            txtOtherName.setText(CheckUtil.notNull(dubVideoDTO.getKoreanUserInfo().getNickname()));
            txtLikeCount.setText(String.valueOf(dubVideoDTO.getLikeCount()));
            // The badge is shown whenever getUserVip() returns any non-null value and hidden when
            // it is null.
            if (detailBean.getDubdata().getUserVip() != null) {
                ivVipTag.setVisibility(View.VISIBLE);
            } else {
                ivVipTag.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), DubPersonalDetailActivity.class);
                    // The detail screen gets the dub's id under the "video_id" extra key.
                    intent.putExtra("video_id", detailBean.getDubdata().getId());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Callbacks to the screen hosting the list: album details are opened with the first album, and
     * sort changes hand over "hot" or null.
     */
    public interface VideoDetailListener {
        void onShowAlbumDetail(DubAlbumsDTO albumsDTO);

        void onSortTypeChange(String sortType);

    }
}
