/*
 * Builds one RecyclerView list for a course's videos: a collapsible title row, one row per video,
 * then one row per practice/homework set, all wrapped as VideoContentDataPacking items. The
 * constructor ties each homework set to the video whose title ends with it, and takes each set's
 * submitted flag from the local database. Every play goes through playVideo. It moves the
 * highlight kept in lastClick, posts a VideoPlayEvent on EventBus, marks the video played, may
 * report that all videos are played, and queues a watch-record update. The isUnlock flag is
 * computed once in the constructor and gates auto play, next play, non-trial clicks and homework
 * navigation.
 */
package com.velneno.module_learn.newquality.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.DB.db.VideoContentDetailDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.common.BaseRunnable;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.HomeworkDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoContent;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoContentDataPacking;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoContentDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.GreenDaoUtil;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.event.VideoPlayEvent;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.local.VideoHomeworkModel;
import com.velneno.lib_coremodel.repository.local.VideoModel;
import com.velneno.lib_coremodel.utils.ThreadRepository;
import com.velneno.module_learn.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The list holds three row kinds, distinguished by the type stored in each packing: 0 for the
 * title, 1 for a video and 4 for a homework set.
 */
public class VideoContentAdapter extends BaseRecycleViewAdapter<VideoContentDataPacking> {

    /**
     * These constants serve both as each packing's stored type and as the RecyclerView view type,
     * so onCreate and onBind switch on the same values.
     */
    private static final int TYPE_VIDEO_CONTENT_VIDEO_TITLE = 0;
    private static final int TYPE_VIDEO_CONTENT_VIDEO = 1;
    private static final int TYPE_VIDEO_CONTENT_PRACTICE_HOMEWORK = 4;

    /**
     * Passed to the homework screen as "course_num". The constructor's courseNum argument is not
     * stored, so this field is only set through setCourseNum and stays null until then.
     */
    private String courseNum;

    /**
     * The video row wrappers are kept apart from the adapter data so the title row can remove and
     * re-insert them as one block. The same instances sit in the data while the list is expanded.
     */
    private List<VideoContentDataPacking> videoList;
    /**
     * Only assigned when at least one homework set exists; otherwise it stays null.
     */
    private List<HomeworkDetail> homeworkDetailList;
    private List<VideoHomework> videoHomeworkList;

    /**
     * Adapter position of the row last played, or -1 before any play. It drives the highlight in
     * VideoContentHolder and the step in playNextVideo.
     */
    private int lastClick = -1;


    /**
     * Recomputed on each playVideo call and sent along with the play event.
     */
    private boolean isLast;
    private PlayAllVideoListener listener;
    private boolean isHomeworkFinish = false;
    /**
     * Stays false when the video list is empty, because the unlock lookup needs the first video's
     * course number.
     */
    private boolean isUnlock;


    /**
     * Resulting row order is the title at 0, videos at 1..n, then homework sets. For example, 3
     * videos and 2 sets give 6 rows: the title at 0, videos at 1 to 3, and sets at 4 and 5.
     */
    public VideoContentAdapter(List<VideoContent> videoList, List<VideoHomework> videoHomeworkList, String courseNum) {
        //视频部分
        List<VideoContentDataPacking> list = new ArrayList<>();
        this.videoList = new ArrayList<>(videoList.size());
        VideoContentDataPacking titleData = new VideoContentDataPacking();
        titleData.setTitle("课文视频");
        // The title starts expanded, so the video rows are included at first. This matches the
        // click handler, which removes them on the first tap.
        titleData.setExpanded(true);
        titleData.setType(TYPE_VIDEO_CONTENT_VIDEO_TITLE);
        list.add(titleData);
        for (int i = 0; i < videoList.size(); i++) {
            //获取视频内容
            VideoContentDataPacking dataPacking = new VideoContentDataPacking(videoList.get(i), null, TYPE_VIDEO_CONTENT_VIDEO);
            dataPacking.setTitle(videoList.get(i).getContent_name());
            this.videoList.add(dataPacking);
        }
        list.addAll(this.videoList);
        //练习题部分
        this.videoHomeworkList = videoHomeworkList;
        if (videoHomeworkList.size() > 0) {
            //本地数据库查题库状态信息
            homeworkDetailList = VideoHomeworkModel.getInstance().getHomeworkDetailList(videoHomeworkList.get(0).getNumber());
            for (int i = 0; i < videoHomeworkList.size(); i++) {
                VideoContentDataPacking homeworkData = new VideoContentDataPacking(null, videoHomeworkList.get(i), TYPE_VIDEO_CONTENT_PRACTICE_HOMEWORK);
                list.add(homeworkData);
                //本地数据库查题库状态信息
                for (int j = 0; j < homeworkDetailList.size(); j++) {
                    // Sets are matched to detail rows by index, and the first match wins. A set
                    // with no matching detail keeps whatever finished flag it already had.
                    if (videoHomeworkList.get(i).getIndex() == homeworkDetailList.get(j).getIndex()) {
                        videoHomeworkList.get(i).setFinishHomework(homeworkDetailList.get(j).getIsUploaded());
                        break;
                    }
                }
                //绑定视频和题库
                for (int j = 0; j < this.videoList.size(); j++) {
                    String title = this.videoList.get(j).getTitle();
                    // A video titled "Lesson 1（下）：Set A" gets the homework titled "Set A". The
                    // first matching video wins, and videos with no match keep a null homework,
                    // which is what their play event carries.
                    if (title.contains("（下）：" + videoHomeworkList.get(i).getTitle())) {
                        this.videoList.get(j).setHomework(videoHomeworkList.get(i));
                        break;
                    }
                }
            }
        }

        // From here on the rows are read back through getData().
        setData(list);

        if (videoList.size() > 0 && videoList.get(0) != null) {
            // Only the first video's course number decides whether the whole list is unlocked.
            isUnlock = QualityModel.getInstance().isUnlockQualityVideo(videoList.get(0).getCourse_num());
        }

    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    @Override
    public int getItemType(int position) {
        // Returns the type stored in the packing, so view types are always 0, 1 or 4.
        return getData().get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_VIDEO_CONTENT_VIDEO_TITLE:
                View inflate0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_content_title, parent, false);
                return new TitleHolder(inflate0);
            case TYPE_VIDEO_CONTENT_VIDEO:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_content, parent, false);
                return new VideoContentHolder(inflate);
            case TYPE_VIDEO_CONTENT_PRACTICE_HOMEWORK:
                View inflate4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_content_practice_homework, parent, false);
                return new PracticeHomeworkViewHolder(inflate4);

        }
        // A view type other than the three above gets no holder.
        return null;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, VideoContentDataPacking data) {

        int type = data.getType();
        switch (type) {
            case TYPE_VIDEO_CONTENT_VIDEO_TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.setData(position, data);
                break;
            case TYPE_VIDEO_CONTENT_VIDEO:
                VideoContentHolder videoContentHolder = (VideoContentHolder) holder;
                videoContentHolder.setData(position, data);
                break;
            case TYPE_VIDEO_CONTENT_PRACTICE_HOMEWORK:
                PracticeHomeworkViewHolder practiceHomeworkViewHolder = (PracticeHomeworkViewHolder) holder;
                practiceHomeworkViewHolder.setData(position, data);
                break;


        }

    }

    /**
     * 播放试听
     */
    public void playTrial() {
        // Plays the first video row whose trial flag is true. Rows with a null flag are skipped,
        // and nothing plays when no trial video exists.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getType() == TYPE_VIDEO_CONTENT_VIDEO
                    && getData().get(i).getVideoContent().getIsTrial()!=null
                    && getData().get(i).getVideoContent().getIsTrial()) {
                playVideo(i, getData().get(i));
                break;
            }
        }
    }

    /**
     * 开始自动播放
     */
    public void autoPlay(long chapterId) {

        //如果课程未解锁，直接return
        if (!isUnlock) {
            // A locked course never auto-plays, not even a trial video.
            return;
        }

        //获取该目录下观看过的视频列表
        List<VideoContentDetail> list = UserDBManager.getDaoSession(BaseApplication.getIns()).getVideoContentDetailDao().queryBuilder()
                .where(VideoContentDetailDao.Properties.ChapterId.eq(chapterId),
                        VideoContentDetailDao.Properties.IsWatched.eq(true)).list();
        //如果没有任何记录，从头开始播放
        if (list.size() == 0) {
            // With no watched record for this chapter, playback starts at the first video row,
            // which is position 1 while expanded.
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).getType() == TYPE_VIDEO_CONTENT_VIDEO) {
                    playVideo(i, getData().get(i));
                    break;
                }
            }
        } else {
            //获取最后一条视频记录
            VideoContentDetail record = list.get(list.size() - 1);
            // Looks for the video row whose content id equals that of the last watched record in
            // query order. If no row matches, for example because the list is collapsed, nothing
            // plays.
            for (int i = 0; i < getData().size(); i++) {
                VideoContentDataPacking data = getData().get(i);
                if (data.getType() == TYPE_VIDEO_CONTENT_VIDEO
                        && data.getVideoContent().getContent_id() == record.getContentId()) {
                    playVideo(i, getData().get(i));
                    break;
                }
            }


        }

    }

    /**
     * 上传作业成功以后调用
     *
     * @param index 练习题在列表中的位置，用于确定第几套题做完了
     */
    public void onHomeworkUploadFinish(int index) {
        // The index counts within videoHomeworkList, not adapter positions, and an out-of-range
        // index is ignored. The whole list is redrawn because the set's row position is not
        // tracked.
        if (videoHomeworkList != null && videoHomeworkList.size() > index) {
            this.videoHomeworkList.get(index).setFinishHomework(true);
            notifyDataSetChanged();
        }


    }

    public boolean isLastVideo() {
        return isLast;
    }

    /**
     * 播放视频
     *
     * @param position
     * @param data
     */
    private void playVideo(int position, VideoContentDataPacking data) {
        // The old row is redrawn to drop its highlight and the new one to gain it; this relies on
        // lastClick being updated before the notifications.
        int oldClick = lastClick;
        lastClick = position;

        notifyItemChanged(oldClick);
        notifyItemChanged(position);

        // With 3 videos at 1 to 3 and a set at 4, playing position 3 sees a homework row next, so
        // isLast is true. With no sets, 3 + 1 = 4 is at least the size 4, which is also true.
        isLast = position + 1 >= getData().size() || getData().get(position + 1).getType() != TYPE_VIDEO_CONTENT_VIDEO;
        //播放视频
        EventBus.getDefault().post(new VideoPlayEvent(data.getVideoContent().getMp4Url(),
                data.getVideoContent().getContent_name(),
                isLast,
                data.getHomework()));

        VideoContent videoContent = data.getVideoContent();
        //标记视频已经点击播放过
        if (videoContent.getIsPlayed() != null && !videoContent.getIsPlayed()) {
            videoContent.setIsPlayed(true);
            VideoModel.getInstance().updateVideoContent(videoContent);
            //检测是否全部播放过
            checkAllPlay();
        }
        //保存播放记录
        saveVideoRecord(data.getVideoContent().getContent_id());
    }


    /**
     * 播放下一个视频
     */
    public void playNextVideo() {
        if (isUnlock) {
            // Steps to the next adapter row and stops at the end of the video block. With
            // lastClick at -1 the target is position 0, the title row, so nothing plays.
            int newPosition = lastClick + 1;
            if (newPosition < getData().size() && getData().get(newPosition).getType() == TYPE_VIDEO_CONTENT_VIDEO) {
                playVideo(newPosition, getData().get(newPosition));
            }
        } else {
            // When the course is locked, only a toast is shown and playback does not advance.
            Toast.makeText(Utils.getContext(), "请先购买课程", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 检查是否所有视频都播放过
     */
    private void checkAllPlay() {
        // Checks every video in videoList whether or not the list is collapsed. The listener fires
        // only once none is left unplayed.
        for (VideoContentDataPacking videoContentData : videoList) {
            if (!videoContentData.getVideoContent().getIsPlayed()) {
                return;
            }
        }
        if (listener != null) {
            listener.isPlayAllVideo();
        }
    }

    /**
     * 保存播放记录
     *
     * @param id
     */
    private void saveVideoRecord(int id) {
        // The update runs as a queued task on ThreadRepository, not in the caller. The id travels
        // in the BaseRunnable and is read back with getEntering().
        ThreadRepository.getInstance().addQueuedTask(new BaseRunnable<Integer>(id) {
            @Override
            public void run() {
                VideoContentDetailDao dao = UserDBManager.getDaoSession(BaseApplication.getIns()).getVideoContentDetailDao();
                VideoContentDetail temp = GreenDaoUtil.queryUniqueData(dao, VideoContentDetailDao.Properties.ContentId, getEntering());
                // Only an existing record for that content id is marked watched; no new row is
                // created here.
                if (temp != null) {
                    temp.setIsWatched(true);
                    dao.saveInTx(temp);
                }
            }
        });
    }


    /**
     * viewholder
     */

    //标题viewholder
    private class TitleHolder extends RecyclerView.ViewHolder {

        ImageView iv_item_video_content_title_icon;
        TextView tv_item_video_content_title;
        ImageView iv_item_video_content_title_arrow;
        TextView tv_item_video_content_title_subTitle;

        /**
         * Looks up the title row's icon, title, arrow and subtitle views.
         */
        TitleHolder(@NonNull View itemView) {
            super(itemView);

            iv_item_video_content_title_icon = itemView.findViewById(R.id.iv_item_video_content_title_icon);
            tv_item_video_content_title = itemView.findViewById(R.id.tv_item_video_content_title_title);
            iv_item_video_content_title_arrow = itemView.findViewById(R.id.iv_item_video_content_title_arrow);
            tv_item_video_content_title_subTitle = itemView.findViewById(R.id.tv_item_video_content_title_subTitle);
        }

        void setData(int position, VideoContentDataPacking data) {

            tv_item_video_content_title.setText(data.getTitle());

            // Only the video title row gets an icon, arrow and click handler, and its subtitle is
            // hidden.
            if (data.getType() == TYPE_VIDEO_CONTENT_VIDEO_TITLE) {
                iv_item_video_content_title_icon.setImageResource(R.drawable.vipclass_ic_video);
                // Expanded shows the chevron image and collapsed shows the arrow image.
                if (data.isExpanded()) {
                    iv_item_video_content_title_arrow.setImageResource(R.drawable.song_ic_chevronright);
                } else {
                    iv_item_video_content_title_arrow.setImageResource(R.drawable.song_icn_arrow);
                }
                tv_item_video_content_title_subTitle.setVisibility(View.INVISIBLE);

                // The handler reads the expanded flag at click time, so one bound listener both
                // collapses and expands. Videos always go back at position 1, right after the
                // title.
                itemView.setOnClickListener(v -> {
                    //判断是否展开
                    if (data.isExpanded()) {
                        //收起此目录
                        getData().removeAll(videoList);
                        // Every row is rebound because holders capture their position in their
                        // click handlers, and the homework rows have moved up by the number of
                        // videos.
                        notifyItemRangeRemoved(1, videoList.size());
                        notifyItemRangeChanged(0, getData().size());
                        data.setExpanded(false);
                        notifyItemChanged(0);

                    } else {
                        //展开此目录
                        getData().addAll(1, videoList);
                        notifyItemRangeInserted(1, videoList.size());
                        notifyItemRangeChanged(getData().size() - 2, 2);
                        // The flag flips after the data change, then row 0 is redrawn to swap the
                        // arrow.
                        data.setExpanded(true);
                        notifyItemChanged(0);
                    }
                });

            }

        }
    }

    //video
    class VideoContentHolder extends RecyclerView.ViewHolder {

        TextView tv_item_video_content_title;
        ImageView iv_item_video_content_video;
        TextView tv_item_video_content_trial;


        /**
         * Looks up the video row's title, play icon and trial tag views.
         */
        VideoContentHolder(@NonNull View itemView) {
            super(itemView);


            tv_item_video_content_title = itemView.findViewById(R.id.tv_item_video_content_title);
            iv_item_video_content_video = itemView.findViewById(R.id.iv_item_video_content_video);
            tv_item_video_content_trial = itemView.findViewById(R.id.tv_item_video_content_trial);
        }

        void setData(int position, VideoContentDataPacking data) {

            tv_item_video_content_title.setText(data.getTitle());
            // The last played row gets the main color. Other rows use the same icon and differ
            // only in text color, which depends on whether they were ever played.
            if (lastClick == position) {
                iv_item_video_content_video.setImageResource(R.drawable.video_ic_video_n);
                tv_item_video_content_title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.main_color));
            } else {
                //如果已经被播放过的视频，展示不同的背景颜色
                if (data.getVideoContent().getIsPlayed() != null && data.getVideoContent().getIsPlayed()) {
                    iv_item_video_content_video.setImageResource(R.drawable.video_ic_video_d);
                    tv_item_video_content_title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_black_default));
                } else {
                    iv_item_video_content_video.setImageResource(R.drawable.video_ic_video_d);
                    tv_item_video_content_title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_tag_default));

                }
            }

            //显示试听标记
            if (isUnlock || !data.getVideoContent().getIsTrial()) {
                tv_item_video_content_trial.setVisibility(View.INVISIBLE);
            } else {
                tv_item_video_content_trial.setVisibility(View.VISIBLE);
            }

            // The position used is the one captured at bind time.
            itemView.setOnClickListener(v -> {

                //非试听课程判断是否解锁
                if (data.getVideoContent().getIsTrial()==null || data.getVideoContent().getIsTrial()|| isUnlock) {
                    playVideo(position, data);
                    // playVideo has just set the played flag, so the title switches to the played
                    // color right away.
                    if (data.getVideoContent().getIsPlayed() != null && data.getVideoContent().getIsPlayed()) {
                        tv_item_video_content_title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_color_black_default));
                    }
                } else {
                    Toast.makeText(itemView.getContext(), "请先购买课程", Toast.LENGTH_SHORT).show();
                }


            });
        }
    }

    /**
     * One row per homework set, with two tappable areas: practice and homework. Both show the
     * set's title.
     */
    class PracticeHomeworkViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item_video_content_practice;
        LinearLayout layout_video_content_practice;

        TextView tv_item_video_content_homework;
        TextView tv_item_video_content_homework_subTitle;
        LinearLayout layout_video_content_homework;

        View view;

        /**
         * Looks up the practice area, the homework area and the homework status text.
         */
        PracticeHomeworkViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_item_video_content_practice = itemView.findViewById(R.id.tv_item_video_content_practice);
            layout_video_content_practice = itemView.findViewById(R.id.layout_video_content_practice);

            tv_item_video_content_homework = itemView.findViewById(R.id.tv_item_video_content_homework);
            tv_item_video_content_homework_subTitle = itemView.findViewById(R.id.tv_item_video_content_homework_subTitle);
            layout_video_content_homework = itemView.findViewById(R.id.layout_video_content_homework);

        }

        void setData(int position, VideoContentDataPacking data) {
            tv_item_video_content_practice.setText(data.getHomework().getTitle());
            tv_item_video_content_homework.setText(data.getHomework().getTitle());

            // The status text reflects the finished flag, which is set in the constructor or by
            // onHomeworkUploadFinish.
            if (data.getHomework().isFinishHomework()) {
                tv_item_video_content_homework_subTitle.setText("已提交");
            } else {
                tv_item_video_content_homework_subTitle.setText("未提交");
            }

            // When unlocked, opens the practice screen with the homework set; otherwise shows a
            // not-purchased toast.
            layout_video_content_practice.setOnClickListener(v -> {
                if (isUnlock) {
                    ARouter.getInstance().build("/video/practice").withSerializable("practice", data.getHomework()).navigation();
                } else {
                    Toast.makeText(itemView.getContext(), "您尚未购买该课程", Toast.LENGTH_SHORT).show();
                }

            });
            layout_video_content_homework.setOnClickListener(v -> {
                if (isUnlock) {
                    // Also forwards courseNum, which is null unless setCourseNum was called.
                    ARouter.getInstance().build("/video/homework")
                            .withSerializable("homework", data.getHomework())
                            .withString("course_num", courseNum)
                            .navigation(itemView.getContext());
                } else {
                    Toast.makeText(itemView.getContext(), "您尚未购买该课程", Toast.LENGTH_SHORT).show();
                }

            });

            // The practice area is hidden when the set has no words and its content is missing or
            // lacks "#".
            if (data.getHomework().getWords() == null && (data.getHomework().getContent() == null || !data.getHomework().getContent().contains("#"))) {
                layout_video_content_practice.setVisibility(View.GONE);
            } else {
                layout_video_content_practice.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * 监听器，观看全部视频
     */
    public void setListener(PlayAllVideoListener listener) {
        // The listener is called by checkAllPlay once every video has been played.
        this.listener = listener;
    }

    /**
     * Callback raised when the last unplayed video in the list is played.
     */
    public interface PlayAllVideoListener {
        void isPlayAllVideo();
    }
}
