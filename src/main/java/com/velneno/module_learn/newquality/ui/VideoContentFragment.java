/*
 * Shows the content list for one chapter in the premium video player, built from the chapter's
 * videos and its homework. Playback control is handed to VideoContentAdapter. onResume either
 * starts autoplay for the chapter or replays trial content if a trial event has arrived. EventBus
 * is registered in onCreate and unregistered in onDestroy. While registered, trial and
 * homework-upload events are forwarded to the adapter on the main thread. When the adapter reports
 * that all videos were watched, the first detail row for the chapter is marked as watched in the
 * user database.
 */
package com.velneno.module_learn.newquality.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseFragment;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoChapterDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_coremodel.event.HomeworkUploadFinishEvent;
import com.velneno.lib_coremodel.event.VideoPlayTrialEvent;
import com.velneno.lib_coremodel.repository.local.VideoHomeworkModel;
import com.velneno.lib_coremodel.repository.local.VideoModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.newquality.adapter.VideoContentAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精品课 视频播放  播放器以及目录
 */
public class VideoContentFragment extends BaseFragment {


    private RecyclerView rv_video_content;
    private VideoContentAdapter adapter;


    /**
     * These four values come only from the arguments bundle. They are read once in initData,
     * before initView queries the models with them.
     */
    private long chapterId;
    private int courseId;
    private String chapterNum;
    private String courseNum;
    View mainView;

    private View view;
    //是否收到了试看事件
    private boolean isPlayTrial = false;

    /**
     * Registering here and unregistering in onDestroy keeps the subscriber methods active for the
     * whole fragment lifetime, not just while the view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    public static VideoContentFragment newInstance(long chapterId, int courseId, String chapterNum, String courseNum) {
        Bundle bundle = new Bundle();
        bundle.putLong("chapterId", chapterId);
        bundle.putInt("courseId", courseId);
        bundle.putString("chapterNum", chapterNum);
        // The course number is stored under "course_num", not "courseNum". initData must read the
        // same key.
        bundle.putString("course_num", courseNum);
        VideoContentFragment fragment = new VideoContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //只在视图尚未创建时加载数据和视图
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_video_content, container, false);
            initData();
            initView();
        }
        return mainView;
    }

    private boolean isFirstIn;

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            chapterId = bundle.getLong("chapterId");
            courseId = bundle.getInt("courseId");
            chapterNum = bundle.getString("chapterNum");
            courseNum = bundle.getString("course_num");
        }

    }

    private void initView() {

        rv_video_content = mainView.findViewById(R.id.rv_video_content);
        rv_video_content.setLayoutManager(new LinearLayoutManager(getContext()));

        // Videos are looked up by chapter id plus course id, while homework is looked up by
        // chapter number string.
        List videoContents = VideoModel.getInstance().getVideoContentByChapterId(chapterId, courseId);
        List<VideoHomework> homeworks = VideoHomeworkModel.getInstance().getVideoHomework(chapterNum);
        adapter = new VideoContentAdapter(videoContents, homeworks, chapterNum);
        adapter.setCourseNum(courseNum);
        rv_video_content.setAdapter(adapter);
        // The adapter calls this back when the chapter's videos have all been watched, and it then
        // records completion.
        adapter.setListener(() -> onWatchAllVideo());

        //第一项的底部偏移设为负值，去掉其底部间距
        final int divider = -DisplayUtil.dip2px(getContext(), 4);
        // Gives only adapter position 0 a negative bottom offset, about -4dp converted to pixels,
        // so the next item overlaps that much. All other items keep zero offsets.
        rv_video_content.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildPosition(view) == 0)
                    outRect.bottom = divider;
            }
        });
        //添加一个底部空白View，列表滚动到最底部时可以继续滚动一部分
        TextView footView = new TextView(getContext());
        // The footer is a blank 30dp-high TextView, so the last real item can scroll up past the
        // bottom edge.
        footView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ResourceUtils.dp2px(getContext(), 30)));
        adapter.setFooterView(footView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a trial event has set isPlayTrial, every later resume replays the trial instead of
        // autoplaying the chapter.
        if (isPlayTrial) {
            adapter.playTrial();
        } else {
            adapter.autoPlay(chapterId);
        }
        isFirstIn = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销总线
        EventBus.getDefault().unregister(this);

    }

    /**
     * 自动播放下一个视频
     */
    public void playNext() {
        if (adapter != null) {
            adapter.playNextVideo();
        }
    }


    /**
     * 完成度， 看完就标记为完成
     */
    private void onWatchAllVideo() {
        // Only the first detail row for the chapter number is updated. If there are no rows,
        // nothing is written.
        List<VideoChapterDetail> details = VideoModel.getInstance().getChapterDetailByChapterNum(chapterNum);
        if (details != null && details.size() > 0) {
            details.get(0).setIsWatchAllVideo(1);
            UserDBManager.getDaoSession(getContext()).getVideoChapterDetailDao()
                    .update(details.get(0));
        }
    }

    /**
     * 收到试看事件时播放试看内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playTrial(VideoPlayTrialEvent event) {
        // The flag is set before playing so onResume keeps choosing the trial path after the
        // screen comes back.
        isPlayTrial = true;
        adapter.playTrial();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkUploadFinish(HomeworkUploadFinishEvent event){
        // Passes on the index carried by the event, so the adapter can update the matching
        // homework entry.
        adapter.onHomeworkUploadFinish(event.getIndex());
    }


}
