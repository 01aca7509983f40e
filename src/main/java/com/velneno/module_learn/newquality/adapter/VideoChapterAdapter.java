/*
 * Shows the chapter list of one course, loaded from VideoModel, with each row's lock, trial and
 * progress state based on whether the course is unlocked in QualityModel. A row's image URL is
 * formatted from the chapter's course number and the 1-based row position, using one of two
 * templates depending on whether the adapter's course is "HYJJ". Progress is half from watching
 * the whole video and up to half from the share of homework completed, using maps supplied through
 * setHomeworkMap. refreshState and the map setters only change fields, so rows show the new values
 * only once they are rebound.
 */
package com.velneno.module_learn.newquality.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.HomeworkDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.repository.bean.ItemChapter;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.local.VideoModel;
import com.velneno.module_learn.R;

import java.util.List;
import java.util.Map;

public class VideoChapterAdapter extends BaseRecycleViewAdapter<ItemChapter> {

    /**
     * Unlock flag, read at construction and again in refreshState. When false, only the first row
     * is open, as a trial.
     */
    private boolean isUnlock;
    private String courseNum;
    /**
     * Homework lists keyed by lesson number (the chapter's getNumber). getScore divides by this
     * list's size.
     */
    private Map<String, List<VideoHomework>> homeworkMap;
    private Map<String, List<HomeworkDetail>> homeworkDetailMap; //某个课程下完成的作业数。

    /**
     * Both templates take the course number and then the 1-based row position.
     */
    private static final String BEAN_TRANSFER_URL = "http://img.course-pics.example/hanyu/classicCourse/HYJJ/%s-%s.png";
    private static final String BEAN_URL = "http://img.course-pics.example/hanyu/ClassicCourse/HLJC/chapter/%s-%s.png";

    public VideoChapterAdapter(String courseNum) {
        this.courseNum = courseNum;
        List<ItemChapter> list = VideoModel.getInstance().getVideoChapterItemList(courseNum);
        this.isUnlock = QualityModel.getInstance().isUnlockQualityVideo(courseNum);
        setData(list);
    }

    public void setHomeworkMap(Map<String, List<VideoHomework>> homeworkMap, Map<String, List<HomeworkDetail>> homeworkDetailMap) {
        this.homeworkMap = homeworkMap;
        this.homeworkDetailMap = homeworkDetailMap;
    }

    public void setHomeworkDetailMap(Map<String, List<HomeworkDetail>> homeworkDetailMap) {
        this.homeworkDetailMap = homeworkDetailMap;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_chapter, parent, false);
        return new VideoChapterHolder(itemView);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, ItemChapter data) {
        ((VideoChapterHolder) holder).setData(position, data);
    }

    class VideoChapterHolder extends RecyclerView.ViewHolder {

        private ImageView ivItemVideoChapter, ivItemVideoChapterLock;
        private TextView tvItemVideoChapterTitle, tvItemVideoChapterSubtitle, tvItemVideoChapterTrial,
                txtProgressOfCompletion, txtTotalProgress;
        private FrameLayout flIcon;
        /**
         * The original lock image, saved before any rebind. Placeholder chapters replace it with
         * the in-production image, and recycled holders need it restored.
         */
        private Drawable lockDrawable;

        VideoChapterHolder(View itemView) {
            super(itemView);
            ivItemVideoChapter = itemView.findViewById(R.id.iv_item_video_chapter);            // 图片
            ivItemVideoChapterLock = itemView.findViewById(R.id.iv_item_video_chapter_lock);   //锁定状态
            lockDrawable = ivItemVideoChapterLock.getDrawable();
            flIcon = itemView.findViewById(R.id.fl_icon);
            tvItemVideoChapterTitle = itemView.findViewById(R.id.tv_item_video_chapter_title); //标题
            tvItemVideoChapterSubtitle = itemView.findViewById(R.id.tv_item_video_chapter_subtitle); //子标题
            tvItemVideoChapterTrial = itemView.findViewById(R.id.tv_item_video_chapter_trial);  //试听
            txtProgressOfCompletion = itemView.findViewById(R.id.txt_progress_of_completion);// 完成度
            txtTotalProgress = itemView.findViewById(R.id.txt_total_progress);  //完成度数值
        }

        void setData(int position, ItemChapter data) {
            String url;
            if (StringUtils.equals("HYJJ", courseNum)) {
                url = String.format(BEAN_TRANSFER_URL, data.getChapters().getCourse_num(), position + 1);
            } else {
                url = String.format(BEAN_URL, data.getChapters().getCourse_num(), position + 1);
            }
            Glide.with(itemView.getContext()).load(url).into(ivItemVideoChapter);
            // Unlocked: a real chapter (non-zero id) shows its score and no lock, while a
            // placeholder (id 0) shows "not started" and the icon. Locked: row 0 shows the trial
            // label at 0% and every other row is locked.
            if (isUnlock) {
                tvItemVideoChapterTrial.setVisibility(View.INVISIBLE);
                if (data.getChapters().getChapter_id() != 0) {
                    float completedScore = getScore(data);
                    txtProgressOfCompletion.setText("完成度");
                    // getScore already returns an int, so the percentage text is its whole value,
                    // for example "75%".
                    txtTotalProgress.setText((int) completedScore + "%");
                    txtTotalProgress.setVisibility(View.VISIBLE);
                    ivItemVideoChapterLock.setVisibility(View.GONE);
                } else {
                    txtProgressOfCompletion.setText("未开始");
                    txtTotalProgress.setVisibility(View.INVISIBLE);
                    ivItemVideoChapterLock.setVisibility(View.VISIBLE);
                }
            } else {
                if (position == 0) {
                    ivItemVideoChapterLock.setVisibility(View.GONE);
                    tvItemVideoChapterTrial.setVisibility(View.VISIBLE);
                    tvItemVideoChapterTrial.setText("试听");
                    txtProgressOfCompletion.setText("完成度");
                    txtTotalProgress.setVisibility(View.VISIBLE);
                    txtTotalProgress.setText("0%");
                }else {
                    ivItemVideoChapterLock.setVisibility(View.VISIBLE);
                    tvItemVideoChapterTrial.setVisibility(View.INVISIBLE);
                    txtProgressOfCompletion.setText("未开始");
                    txtTotalProgress.setVisibility(View.INVISIBLE);
                }
            }
            tvItemVideoChapterTitle.setText("第" + (position + 1) + "课");

            // For placeholder chapters the icon slot shows the in-production image instead of the
            // lock, in both locked and unlocked courses.
            if (data.getChapters().getChapter_id() == 0) {
                tvItemVideoChapterSubtitle.setText("课程正在加紧制作中");
                ivItemVideoChapterLock.setImageResource(R.drawable.ic_produce);
            } else {
                ivItemVideoChapterLock.setImageDrawable(lockDrawable);
                // The subtitle is the part after the first "-" in the chapter name, so
                // "L1-Greetings" shows "Greetings". A name without "-" is shown whole.
                String[] split = data.getChapters().getChapter_name().split("-");
                if (split.length > 1)
                    tvItemVideoChapterSubtitle.setText(split[1]);
                else
                    tvItemVideoChapterSubtitle.setText(data.getChapters().getChapter_name());
            }
        }
    }

    /**
     * Watching the whole video gives 50. Homework adds completed count × 50 / total count, with
     * integer division. For example, a watched video with 2 of 4 done gives 50 + 25 = 75, while 1
     * of 3 adds 16. Without both maps and both lesson entries, homework adds 0. An empty homework
     * list for the lesson would divide by zero.
     */
    private int getScore(ItemChapter data) {
        int completedVideoCount = CheckUtil.checkDBTrue(data.getDetail().getIsWatchAllVideo()) ? 50 : 0;
        int completedHomeworkCount = 0;
        String lessonNo = data.getChapters().getNumber();
        if (homeworkMap != null && homeworkDetailMap != null && homeworkDetailMap.get(lessonNo) != null && homeworkMap.get(lessonNo)!= null)
            completedHomeworkCount = (homeworkDetailMap.get(lessonNo).size() * 50 / homeworkMap.get(lessonNo).size());
        return completedVideoCount + completedHomeworkCount;
    }

    public void refreshState() {
        // Re-reads only the unlock flag. The caller has to trigger a rebind for the rows to
        // reflect it.
        this.isUnlock = QualityModel.getInstance().isUnlockQualityVideo(courseNum);
    }
}
