/*
 * An expandable two-level list of one course's videos, where level-1 rows group level-2 rows and
 * only level-2 rows can play. The constructor loads the rows from VideoModel, works out whether
 * the course is unlocked, expands the first row and sets which rows can play. Clicks reach
 * onItemClick: level-1 rows toggle open or closed, and level-2 rows go to playVideo. playVideo
 * either shows an unlock dialog or posts a VideoPlayEvent on EventBus and saves watch progress
 * through the VideoContentDetail DAO. The fields currentVideoId, lastPosition and isUnlock are
 * shared by playback, row drawing and the purchase callback updatePay.
 */
package com.velneno.module_learn.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.DB.db.VideoContentDetailDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoContentDetail;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_coremodel.event.VideoPlayEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ExpandRecycleViewAdapter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemVideoCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.local.VideoModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemVideoCourseLevel1Binding;
import com.velneno.module_learn.databinding.ItemVideoCourseLevel2Binding;
import com.velneno.module_learn.utils.DialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoCourseListAdapter extends ExpandRecycleViewAdapter<ItemVideoCourse> implements ExpandRecycleViewAdapter.OnItemClickListener<ItemVideoCourse> {

    private Context context;
    /**
     * Content id of the row last passed to playVideo; Level2ViewHolder highlights the row whose
     * content id matches it, and it starts at 0 until something plays.
     */
    private int currentVideoId;
    /**
     * For type 2 courses this is the PRO state; for other types it is the per-prefix unlock flag
     * from CourseModel. Rows at item position 1 stay playable either way.
     */
    private boolean isUnlock;
    private String lastUrl = "";
    /**
     * Adapter index of the row last passed to playVideo, starting at index 1. playNextVideo
     * advances from it and updatePay replays it.
     */
    private int lastPosition = 1;
    private List<ItemVideoCourse> videoCourseList;
    private VideoContentDetailDao contentDetailDao;
    private Course course;


    /**
     * Maps each level-1 row's position to its title, so quality-course play events can be labelled
     * "chapter-video".
     */
    private Map<Integer, String> chapterNameMap = new HashMap<>();

    private int totalChapter = 11;

    /**
     * The list must hold at least two rows, because index 0 is expanded here and setCanPlay marks
     * index 1. setData must run before setCanPlay, because setCanPlay reads dataList.
     */
    public VideoCourseListAdapter(Context context, Course course) {
        this.context = context;
        this.course = course;
        setOnItemClickListener(this);
        if(course.getType() == 2){
            isUnlock = AppStateManager.getInstance().isPRO();
        }else{
            isUnlock = CourseModel.getInstance().isUnlockVideo(course.getNum_prefix());
        }
        videoCourseList = VideoModel.getInstance().getVideoCourseList(course.getCourse_id());


        for (int i = 0; i < videoCourseList.size(); i++) {
            if (videoCourseList.get(i).getItemLevel() == 1) {
                videoCourseList.get(i).setCanExpand(true);
                chapterNameMap.put(videoCourseList.get(i).getPosition(), videoCourseList.get(i).getTitle());
            }
        }
        // Only index 0 starts expanded, so the first group's children show when the list opens.
        videoCourseList.get(0).setExpanded(true);
        for (int i = 0; i < videoCourseList.size(); i++) {
            videoCourseList.get(i).setShowExpandItem(true);
        }
        setData(videoCourseList, 0);
        setCanPlay();
        // The DAO is set last, but playVideo is the only user of it and it runs after
        // construction.
        contentDetailDao = UserDBManager.getDaoSession(context).getVideoContentDetailDao();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // onBind casts the holder by the row's item level, so the view type given here has to
        // match that level. Type 1 gets the level-1 layout and every other type gets the level-2
        // layout.
        if (viewType == 1) {
            ItemVideoCourseLevel1Binding mBinder = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.item_video_course_level1, parent, false);
            return new Level1ViewHolder(mBinder);
        } else {
            ItemVideoCourseLevel2Binding mBinder = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.item_video_course_level2, parent, false);
            return new Level2ViewHolder(mBinder);
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ItemVideoCourse data) {
        if (data.getItemLevel() == 1) {
            ((Level1ViewHolder) viewHolder).setData(realPosition, data);
        } else {
            ((Level2ViewHolder) viewHolder).setData(realPosition, data);
        }
    }

    private class Level1ViewHolder extends RecyclerView.ViewHolder {
        ItemVideoCourseLevel1Binding mBinder;

        Level1ViewHolder(ItemVideoCourseLevel1Binding itemView) {
            super(itemView.getRoot());
            mBinder = itemView;
        }

        /**
         * The icon has three states: a waiting icon when the row cannot expand, a down arrow when
         * it is expanded, and a right arrow when it is collapsed. The constructor sets canExpand
         * only on level-1 rows.
         */
        public void setData(int realPosition, ItemVideoCourse data) {
            mBinder.setItemVideoCourse(data);
            if (!data.canExpand()) {
                mBinder.ivItemVideoChapter.setImageResource(R.drawable.course_ic_wait);
            } else {
                if (data.isExpanded()) {
                    mBinder.ivItemVideoChapter.setImageResource(R.drawable.course_ic_down);
                } else {
                    mBinder.ivItemVideoChapter.setImageResource(R.drawable.course_ic_right);
                }
            }
        }
    }


    private class Level2ViewHolder extends RecyclerView.ViewHolder {

        ItemVideoCourseLevel2Binding mBinder;

        Level2ViewHolder(ItemVideoCourseLevel2Binding itemView) {
            super(itemView.getRoot());
            mBinder = itemView;
        }


        /**
         * The current video gets the main colour and the "n" icon. Any other row is black, except
         * it turns gray when its position is not 1 and the course is locked. For example, in a
         * locked course a row at position 3 is gray, while the row at position 1 is black and
         * shows the trial tag.
         */
        public void setData(int realPosition, ItemVideoCourse data) {
            mBinder.setItemVideoCourse(data);
            if (data.getContentId() == currentVideoId) {
                mBinder.tvVideoCourseTitle.setTextColor(ContextCompat.getColor(context, R.color.main_color));
                mBinder.ivItemVideoIcon.setImageResource(R.drawable.video_ic_video_n);
            } else {
                if (data.getPosition() == 1 && !isUnlock) {
                    mBinder.tvVideoCourseTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_black_default));
                } else {
                    if (data.getPosition() == 1) {
                        mBinder.tvVideoCourseTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_black_default));
                    } else if (!isUnlock) {
                        mBinder.tvVideoCourseTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray_default));
                    } else {
                        mBinder.tvVideoCourseTitle.setTextColor(ContextCompat.getColor(context, R.color.text_color_black_default));
                    }
                }
                mBinder.ivItemVideoIcon.setImageResource(R.drawable.video_ic_video_d);
            }
            // The trial tag appears only on the position-1 row, and only while the course is
            // locked.
            if (data.getPosition() == 1 && !isUnlock) {
                mBinder.tvItemVideoTrial.setVisibility(View.VISIBLE);
            } else {
                mBinder.tvItemVideoTrial.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A level-1 row with no children shows a toast instead of expanding. Otherwise it toggles
     * expansion and redraws only that row so its arrow icon updates.
     */
    @Override
    public void onItemClick(int position, ItemVideoCourse data) {
        if (data.getItemLevel() == 2) {
            playVideo(position, data);
        } else {
            if (data.getChildCount() == 0) {
                Toast.makeText(context, "正在加紧更新中，尽情期待", Toast.LENGTH_SHORT).show();
            } else {
                (data).resetExpanded();
                notifyItemChanged(position);
            }
        }
    }


    private void playVideo(int position, ItemVideoCourse data) {
        currentVideoId = (data).getContentId();
        // The local variable keeps the previous index so both the old and the new row can be
        // redrawn below. currentVideoId and lastPosition are updated even on the locked path, so
        // updatePay can replay this row after a purchase.
        int lastPosition = this.lastPosition;
        this.lastPosition = position;
        // Quality courses log "chapterTitle-videoTitle", looked up through positionInParent, and
        // log nothing when no chapter name is mapped. Other courses log only the video title.
        if (course != null && QualityModel.getInstance().isQualityCourse(course.getNum_prefix())) {
            if (chapterNameMap.get(data.getPositionInParent()) != null) {
                UmengUtils.onEvent("course_videoclass_play_click",chapterNameMap.get(data.getPositionInParent()) + "-" + data.getTitle());
            }
        } else {
            UmengUtils.onEvent("course_videoclass_play_click",data.getTitle());
        }
        // The gate checks adapter index 1, not the row's position field. Locked type 2 courses get
        // the VIP dialog. Other locked courses get the purchase dialog, and its callback calls
        // updatePay only when isOrdinary is true.
        if (position != 1 && !isUnlock) {
            if(course.getType() == 2){
                DialogUtil.showVipDialog(context,"解锁该视频章节",course.getTitle());
                return;
            }
            DialogUtil.showBuyVideoDialog(context, course, new OnUnlockListener() {
                @Override
                public void onSuccess(boolean isOrdinary) {
                    if (isOrdinary) {
                        updatePay();
                    }
                }
            });
        } else {
            // Redrawing both rows moves the highlight from the old video to the new one.
            notifyItemChanged(lastPosition);
            notifyItemChanged(this.lastPosition);
            // The third event argument is true when lastUrl is empty and this is the last row in
            // dataList, or when lastUrl is not empty and the URL equals it. For example, with 10
            // rows, playing index 9 posts true.
            if (TextUtils.isEmpty(lastUrl)) {
                if (this.lastPosition + 1 != dataList.size()) {
                    EventBus.getDefault().post(new VideoPlayEvent(data.getMp4Url(), data.getTitle(), false, position));
                } else {
                    EventBus.getDefault().post(new VideoPlayEvent(data.getMp4Url(), data.getTitle(), true, position));
                }
            } else {
                if (!data.getMp4Url().equals(lastUrl)) {
                    EventBus.getDefault().post(new VideoPlayEvent(data.getMp4Url(), data.getTitle(), false, position));
                } else {
                    EventBus.getDefault().post(new VideoPlayEvent(data.getMp4Url(), data.getTitle(), true, position));
                }
            }
            // Progress is saved only for unlocked rows with a chapter id. Within that chapter,
            // rows already watched are marked studied, every row is cleared, and only the played
            // content is set watched with today's date, all saved in one transaction.
            if (isUnlock && data.getChapterId() != 0) {
                List<VideoContentDetail> videoContentDetailDaoList = contentDetailDao.queryBuilder().where(VideoContentDetailDao.Properties.ChapterId.eq((data).getChapterId())).list();
                for (VideoContentDetail videoContentDetail : videoContentDetailDaoList) {
                    if (videoContentDetail.getIsWatched()) {
                        videoContentDetail.setStudied(true);
                    }
                    videoContentDetail.setIsWatched(false);
                    if (videoContentDetail.getContentId().intValue() == (data).getContentId()) {
                        videoContentDetail.setIsWatched(true);
                        videoContentDetail.setDate(DateUtils.getTodayAtMostSec());
                    }
                }
                contentDetailDao.saveInTx(videoContentDetailDaoList);
            }

        }
    }

    /**
     * Index 1 always passes the lock gate in playVideo, so the trial plays even when the course is
     * locked.
     */
    public void playTrial() {
        playVideo(1, videoCourseList.get(1));
    }

    /**
     * This does nothing while the course is locked. With no watched record it starts at index 1.
     * Otherwise it plays the row whose content id matches the first watched record, and plays
     * nothing if no row matches.
     */
    public void playHistory() {
        if (!isUnlock) {
            return;
        }
        List<VideoContentDetail> videoContentDetailList = UserDBManager.getDaoSession(BaseApplication.getIns()).getVideoContentDetailDao().queryBuilder().where(VideoContentDetailDao.Properties.CourseId.eq(course.getCourse_id()), VideoContentDetailDao.Properties.IsWatched.eq(true)).list();
        if (videoContentDetailList.size() == 0) {
            playVideo(1, videoCourseList.get(1));
        } else {
            VideoContentDetail videoContentDetail = videoContentDetailList.get(0);
            for (int i = 0; i < getData().size(); i++) {
                // The loop is bounded by getData() but indexes videoCourseList, the same list the
                // constructor passed to setData.
                if (videoCourseList.get(i).getContentId() == videoContentDetail.getContentId().intValue()) {
                    playVideo(i, videoCourseList.get(i));
                    break;
                }
            }
        }
    }

    /**
     * This is called after a purchase. It refreshes isUnlock and playability, redraws every row,
     * then replays lastPosition, which playVideo recorded before it showed the dialog.
     */
    public void updatePay() {
        if (course != null) {
            if(course.getType() == 2){
                isUnlock = AppStateManager.getInstance().isPRO();
            }else{
                isUnlock = CourseModel.getInstance().isUnlockVideo(course.getNum_prefix());
            }
        }
        setCanPlay();
        notifyDataSetChanged();
        playVideo(lastPosition, videoCourseList.get(lastPosition));
    }

    /**
     * When locked, this shows the same dialogs as playVideo and stops. When unlocked, it moves to
     * the row after lastPosition: a level-2 row plays directly. A level-1 row is expanded first,
     * then the row after it is read and played if it is level 2. Past the end of the list, nothing
     * happens.
     */
    public void playNextVideo() {
        if (!isUnlock) {
            if(course.getType() == 2){
                DialogUtil.showVipDialog(context, "解锁该视频章节", course.getTitle());
            }else{
                DialogUtil.showBuyVideoDialog(context,course, new OnUnlockListener() {
                    @Override
                    public void onSuccess(boolean isOrdinary) {
                        if (isOrdinary) {
                            updatePay();
                        }
                    }
                });
            }
            return;
        }

        int position = lastPosition + 1;
        if (position >= dataList.size()) {
            return;
        }
        if (dataList.get(position).getItemLevel() == 2) {
            playVideo(position, dataList.get(position));
        } else {
            expandItem(position);
            if (position + 1 < dataList.size() && dataList.get(position + 1).getItemLevel() == 2) {
                playVideo(position + 1, dataList.get(position + 1));
            }
        }
    }

    /**
     * Index 1 is always playable. Level-2 rows from index 2 on follow isUnlock, and level-1 rows
     * are left untouched.
     */
    private void setCanPlay() {
        dataList.get(1).setCanPlay(true);
        if (isUnlock) {
            for (int i = 2; i < dataList.size(); i++) {
                if (dataList.get(i).getItemLevel() == 2) {
                    dataList.get(i).setCanPlay(true);
                }
            }
        } else {
            for (int i = 2; i < dataList.size(); i++) {
                if (dataList.get(i).getItemLevel() == 2) {
                    dataList.get(i).setCanPlay(false);
                }
            }
        }
    }

    /**
     * Callback from the purchase dialog; playVideo and playNextVideo react only when isOrdinary is
     * true.
     */
    public interface OnUnlockListener {
        void onSuccess(boolean isOrdinary);
    }
}
