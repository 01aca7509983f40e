/*
 * Builds an expandable list for one course: each group is a video module and each child row is a
 * chapter. The constructor reads the course's chapter items and unlock flag from VideoModel and
 * QualityModel, then groups the chapters with createVideoModule. Each chapter row shows a
 * Glide-loaded cover, a lock or trial marker, and a completion percentage from getScore. getScore
 * combines the chapter's watch flag with the two homework maps passed to setHomeworkMap.
 * refreshState only rereads the unlock flag, so rows change only when they are bound again.
 */
package com.velneno.module_learn.newquality.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.db.dbModel.uColeegeBean.HomeworkDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.expandable.BaseExpandableRecyclerViewAdapter;
import com.velneno.lib_coremodel.repository.bean.ItemChapter;
import com.velneno.lib_coremodel.repository.bean.QualityModuleGroupBean;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.local.VideoModel;
import com.velneno.module_learn.R;

import java.util.List;
import java.util.Map;

public class VideoModuleChapterAdapter extends BaseExpandableRecyclerViewAdapter<QualityModuleGroupBean, ItemChapter, VideoModuleChapterAdapter.ModuleGroupHolder, VideoModuleChapterAdapter.ChapterHolder> {

    /**
     * Module groups from createVideoModule; getGroupCount and getGroupItem index straight into
     * this list.
     */
    private List<QualityModuleGroupBean> list;
    /**
     * Read on every child bind. When it is false, every chapter except the one numbered HLJD-1
     * shows the lock.
     */
    private boolean isUnlock;
    private String courseNum;

    /**
     * Both maps are keyed by chapter number. getScore uses the size of a homeworkMap list as the
     * denominator and the size of the matching sDetailMap list as the numerator.
     */
    private Map<String, List<VideoHomework>> homeworkMap;
    private Map<String, List<HomeworkDetail>> sDetailMap;

    /**
     * Replaces both maps but does not rebind any rows. getScore adds the homework share only when
     * both maps are non-null.
     */
    public void setHomeworkMap(Map<String, List<VideoHomework>> homeworkMap, Map<String, List<HomeworkDetail>> sDetailMap) {
        this.homeworkMap = homeworkMap;
        this.sDetailMap = sDetailMap;
    }

    /**
     * Swaps only the detail map and keeps the current homeworkMap, so scores use new numerators
     * over the old totals.
     */
    public void setHomeworkDetailMap(Map<String, List<HomeworkDetail>> sDetailMap) {
        this.sDetailMap = sDetailMap;
    }

    /**
     * The course number is stored first because refreshState needs it later. setDataList is called
     * only after list is assigned, because getGroupCount reads list.
     */
    public VideoModuleChapterAdapter(int courseId, String courseNum) {
        this.courseNum = courseNum;
        List<ItemChapter> dataList = VideoModel.getInstance().getVideoChapterItemList(courseNum);
        isUnlock = QualityModel.getInstance().isUnlockQualityVideo(courseNum);
        list = VideoModel.getInstance().createVideoModule(dataList, courseNum);
        setDataList();
    }

    public int getGroupCount() {
        return list.size();
    }

    @Override
    public QualityModuleGroupBean getGroupItem(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public VideoModuleChapterAdapter.ModuleGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_module, parent, false);
        return new VideoModuleChapterAdapter.ModuleGroupHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(VideoModuleChapterAdapter.ModuleGroupHolder holder, QualityModuleGroupBean group, boolean expand) {
        holder.setupView(group);
    }

    @Override
    public VideoModuleChapterAdapter.ChapterHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_chapter, parent, false);
        return new VideoModuleChapterAdapter.ChapterHolder(view);
    }

    @Override
    public void onBindChildViewHolder(VideoModuleChapterAdapter.ChapterHolder holder, QualityModuleGroupBean group, ItemChapter child) {
        holder.setData(child);
    }

    /**
     * Updates the flag only; the caller must trigger a rebind for rows to show the new lock state.
     */
    public void refreshState(){
        isUnlock=QualityModel.getInstance().isUnlockQualityVideo(courseNum);
    }
    class ChapterHolder extends RecyclerView.ViewHolder {
        private ImageView ivItemVideoChapter;
        private TextView tvItemVideoChapterTitle, tvItemVideoChapterSubtitle, tvItemVideoChapterTrial, txtProgressOfCompletion, txtTotalProgress;
        private ImageView ivItemVideoChapterLock;
        private Drawable lockDrawable;
        private FrameLayout flIcon;

        ChapterHolder(View itemView) {
            super(itemView);
            ivItemVideoChapter = itemView.findViewById(R.id.iv_item_video_chapter);
            ivItemVideoChapterLock = itemView.findViewById(R.id.iv_item_video_chapter_lock);
            // Keeps the layout's original lock image so setData can put it back after a recycled
            // row was switched to ic_produce.
            lockDrawable = ivItemVideoChapterLock.getDrawable();
            flIcon = itemView.findViewById(R.id.fl_icon);
            tvItemVideoChapterTitle = itemView.findViewById(R.id.tv_item_video_chapter_title);
            tvItemVideoChapterSubtitle = itemView.findViewById(R.id.tv_item_video_chapter_subtitle);
            tvItemVideoChapterTrial = itemView.findViewById(R.id.tv_item_video_chapter_trial);
            txtProgressOfCompletion = itemView.findViewById(R.id.txt_progress_of_completion);
            txtTotalProgress = itemView.findViewById(R.id.txt_total_progress);
        }

        /**
         * Chooses one of three row states: unlocked course, trial chapter of a locked course, or
         * locked chapter. A chapter_id of 0 marks a chapter that has no content yet.
         */
        void setData(ItemChapter data) {
            // The cover URL is built from the chapter number, so every chapter with the same
            // number shares one image.
            String url = String.format("http://media.example/hanyu/classicCourse/HLJD/%s.png", data.getChapters().getNumber());
            Glide.with(itemView.getContext()).load(url).into(ivItemVideoChapter);

            if (isUnlock) {
                tvItemVideoChapterTrial.setVisibility(View.INVISIBLE);
                // In an unlocked course, a chapter with id 0 still shows the lock view, which
                // later receives the ic_produce image, and no percentage.
                if (data.getChapters().getChapter_id() != 0) {
                    txtProgressOfCompletion.setText("完成度");
                    float score=getScore(data);
                    // The cast drops any fraction, although getScore already returns whole
                    // numbers.
                    txtTotalProgress.setText((int)(score) + "%");
                    txtTotalProgress.setVisibility(View.VISIBLE);
                    ivItemVideoChapterLock.setVisibility(View.GONE);
                } else {
                    txtProgressOfCompletion.setText("未开始");
                    txtTotalProgress.setVisibility(View.INVISIBLE);
                    ivItemVideoChapterLock.setVisibility(View.VISIBLE);
                }
            } else {
                // For a locked course, only this chapter number is playable, and it is always
                // shown at 0% with no score lookup.
                if (StringUtils.equals(data.getChapters().getNumber(), "HLJD-1")) {
                    ivItemVideoChapterLock.setVisibility(View.GONE);
                    tvItemVideoChapterTrial.setVisibility(View.VISIBLE);
                    tvItemVideoChapterTrial.setText("试听");
                    txtProgressOfCompletion.setText("完成度");
                    txtTotalProgress.setVisibility(View.VISIBLE);
                    txtTotalProgress.setText("0%");

                } else {
                    ivItemVideoChapterLock.setVisibility(View.VISIBLE);
                    tvItemVideoChapterTrial.setVisibility(View.INVISIBLE);
                    txtProgressOfCompletion.setText("未开始");
                    txtTotalProgress.setVisibility(View.INVISIBLE);
                }
            }

            int position = data.getIndex();
            // getIndex is zero-based, so index 0 is shown as lesson 1.
            tvItemVideoChapterTitle.setText(String.format("第%s课", position + 1));
            // Both branches set the lock image because holders are reused; skipping the restore
            // would leave ic_produce on a normal row.
            if (data.getChapters().getChapter_id() == 0) {
                tvItemVideoChapterSubtitle.setText("课程正在加紧制作中");
                ivItemVideoChapterLock.setImageResource(R.drawable.ic_produce);
            } else {
                ivItemVideoChapterLock.setImageDrawable(lockDrawable);
                // Shows the part after the first dash: "A-B-C" gives "B". With no dash, or only a
                // trailing one ("A-" splits to ["A"]), the whole name is shown.
                String[] split = data.getChapters().getChapter_name().split("-");
                if (split.length > 1) {
                    tvItemVideoChapterSubtitle.setText(split[1]);
                } else {
                    tvItemVideoChapterSubtitle.setText(data.getChapters().getChapter_name());

                }
            }
        }
    }
    /**
     * Returns 50 if all videos were watched, plus a homework share of done count × 50 / total
     * count. For example, a watched chapter with 2 of 3 homework done gives 50 + 100/3 = 50 + 33 =
     * 83.
     */
    private int getScore(ItemChapter data){
        int score=0;
        if(CheckUtil.checkDBTrue(data.getDetail().getIsWatchAllVideo())){
            score+=50;
        }
        String num=data.getChapters().getNumber();
        if(homeworkMap!=null&&sDetailMap!=null){
            if(sDetailMap.get(num)!=null&&homeworkMap.get(num)!=null){
                // Multiplying before dividing keeps integer precision: 2*50/3 is 33, whereas
                // 2/3*50 would be 0.
                score+=sDetailMap.get(num).size()*50/homeworkMap.get(num).size();
            }
        }

        return score;
    }
    /**
     * Group row showing the module title and an arrow that rotates when the group expands or
     * collapses.
     */
    class ModuleGroupHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        TextView txtModuleName;
        ImageView ivMore;
        Animator anim;

        public ModuleGroupHolder(View v) {
            super(v);
            txtModuleName = (TextView) v.findViewById(R.id.txt_module_name);
            ivMore = (ImageView) v.findViewById(R.id.iv_arrow);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean expanded) {
            // Cancels any running rotation so a quick re-toggle starts from a known angle instead
            // of fighting the earlier animator.
            if (anim != null) {
                anim.cancel();
            }
            // Expanding turns the arrow from -90° to 0°, and collapsing turns it back, each over
            // 200 ms.
            if (expanded) {
                anim = ObjectAnimator.ofFloat(ivMore, View.ROTATION, new float[]{-90f, 0f});
            } else {
                anim = ObjectAnimator.ofFloat(ivMore, View.ROTATION, new float[]{0f, -90f});
            }
            anim.setDuration(200);
            anim.start();
        }

        void setupView(final QualityModuleGroupBean data) {
            txtModuleName.setText(data.getVideoModuleTitle());
        }
    }
}
