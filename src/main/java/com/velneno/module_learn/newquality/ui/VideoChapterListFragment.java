/*
 * Shows the chapter list for one premium video course and opens the video player for the tapped
 * chapter. The course, picture id and trial flag come in through the arguments bundle built by
 * newInstance. initData reads them before initView uses them. The list uses one of two layouts.
 * Courses with the "HLJD" prefix get an expandable module adapter that locks every chapter but
 * "HLJD-1" until the course is unlocked. All other courses get a flat adapter with no lock check.
 * Both adapters get homework maps read from the local databases, and the uploaded-homework map is
 * rebuilt on each later resume.
 */
package com.velneno.module_learn.newquality.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.DB.db.HomeworkDetailDao;
import com.velneno.lib_common.common.BaseFragment;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.HomeworkDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.VideoHomework;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_common.widget.ExpandedDividerLine;
import com.velneno.lib_common.widget.expandable.ExpandItemClickListener;
import com.velneno.lib_coremodel.repository.bean.ItemChapter;
import com.velneno.lib_coremodel.repository.bean.QualityModuleGroupBean;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.newquality.adapter.VideoChapterAdapter;
import com.velneno.module_learn.newquality.adapter.VideoModuleChapterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品课 视频播放  课程列表
 */
public class VideoChapterListFragment extends BaseFragment {


    /**
     * Bound in initView. It holds whichever adapter the prefix check picked.
     */
    private RecyclerView rv_fragment_video_chapter_list;
    private VideoChapterAdapter videoChapterAdapter;


    /**
     * Only one of this and videoChapterAdapter is non-null, depending on the course prefix.
     * onResume null-checks both to refresh the one in use.
     */
    private VideoModuleChapterAdapter videoModuleChapterAdapter;

    /**
     * Filled from the arguments by initData and passed on unchanged to the player route.
     */
    private Course course;
    private int pictureId;
    private boolean isTrial;


    /**
     * Kept across onCreateView calls so the view, adapters and listeners are built only once per
     * fragment instance.
     */
    View mainView;


    /**
     * The keys written here must match the ones read back in initData.
     */
    public static VideoChapterListFragment newInstance(Course course, int pictureId, boolean isTrial) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", course);
        bundle.putInt("pictureId", pictureId);
        bundle.putBoolean("isTrial", isTrial);
        VideoChapterListFragment fragment = new VideoChapterListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Computed once in initData from the course prefix. Because initData runs only when the view
     * is first built, a purchase made later is not seen by this instance.
     */
    private boolean isUnlock;

    /**
     * Lets onResume skip its refresh on the first resume, when initView has just loaded fresh
     * maps.
     */
    private boolean isFirstIn = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //只在视图尚未创建时加载数据和视图
        if (mainView == null) {
            // initData must run before initView, because initView reads course and isUnlock.
            mainView = inflater.inflate(R.layout.fragment_video_chapter_list, container, false);
            initData();
            initView(mainView);
        }
        return mainView;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            course = (Course) bundle.getSerializable("course");
            pictureId = bundle.getInt("pictureId");
            isTrial = bundle.getBoolean("isTrial");
        }

        // Reads course without a null check, so the arguments must carry a course.
        isUnlock = QualityModel.getInstance().isUnlockQualityVideo(course.getNum_prefix());
    }

    private void initView(View mainView) {
        rv_fragment_video_chapter_list = mainView.findViewById(R.id.rv_fragment_video_chapter_list);
        rv_fragment_video_chapter_list.setLayoutManager(new LinearLayoutManager(getContext()));

        // Picks the expandable module layout only for the "HLJD" prefix. Every other prefix takes
        // the flat list branch.
        if (StringUtils.equals(course.getNum_prefix(), "HLJD")) {
            ExpandedDividerLine verticalDividerLine = new ExpandedDividerLine();
            verticalDividerLine.setSize(1);
            verticalDividerLine.setColor(ContextCompat.getColor(getContext(), R.color.gray_un_enable));
            verticalDividerLine.setLeftPadding(DisplayUtil.dip2px(getContext(), 16));
            verticalDividerLine.setSkipLastPosition(0);
            rv_fragment_video_chapter_list.addItemDecoration(verticalDividerLine);
            videoModuleChapterAdapter = new VideoModuleChapterAdapter(course.getCourse_id(),course.getNum_prefix());
            rv_fragment_video_chapter_list.setAdapter(videoModuleChapterAdapter);
            // The first map groups all local video homework by chapter number. The second holds
            // only homework details marked as uploaded.
            videoModuleChapterAdapter.setHomeworkMap(createHomeworkMap(),createHomeworkDetailMap());
            videoModuleChapterAdapter.setListener(new ExpandItemClickListener<QualityModuleGroupBean, ItemChapter>() {
                @Override
                public void onGroupClicked(QualityModuleGroupBean groupItem) {

                }

                // A chapter id of 0 means the chapter has no content yet, so a toast is shown.
                // Otherwise, while the course is locked, only the chapter numbered "HLJD-1" opens
                // the player and any other chapter shows a purchase prompt. Once unlocked, every
                // chapter with a content id opens the player.
                @Override
                public void onChildClicked(QualityModuleGroupBean groupItem, ItemChapter videoChapters) {
                    if (videoChapters.getChapters().getChapter_id() == 0) {
                        Toast.makeText(getContext(), "课程精心制作中，谢谢", Toast.LENGTH_SHORT).show();
                    } else {
                        //没有解锁时 只可以点击第一课  解锁后才可以点击其他课程
                        if(isUnlock ? true : StringUtils.equals(videoChapters.getChapters().getNumber(),"HLJD-1")){
                            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing player activity on
                            // the stack instead of stacking a new one.
                            ARouter.getInstance().build("/video/mainv5")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .withSerializable("course", course)
                                    .withLong("chapterId", videoChapters.getChapters().getChapter_id())
                                    .withInt("pictureId", pictureId)
                                    .withBoolean("isTrial", isTrial)
                                    .withString("chapterNum", videoChapters.getChapters().getNumber())
                                    .navigation(getContext());
                        }else{
                            Toast.makeText(getContext(), "请先购买课程", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // Flat list for courses without the "HLJD" prefix.
            DividerLine dividerLine = new DividerLine();
            dividerLine.setSize(1);
            dividerLine.setColor(ContextCompat.getColor(getContext(), R.color.gray_un_enable));
            dividerLine.setLeftPadding(DisplayUtil.dip2px(getContext(), 16));
            dividerLine.setSkipLastPosition(0);
            rv_fragment_video_chapter_list.addItemDecoration(dividerLine);
            videoChapterAdapter = new VideoChapterAdapter(course.getNum_prefix());
            rv_fragment_video_chapter_list.setAdapter(videoChapterAdapter);
            videoChapterAdapter.setHomeworkMap(createHomeworkMap(),createHomeworkDetailMap());
            // Same id-0 check as the module branch, but there is no unlock check, so any chapter
            // with content opens the player.
            videoChapterAdapter.setOnItemClickListener((position, chapters) -> {
                if (chapters.getChapters().getChapter_id() == 0) {
                    Toast.makeText(getContext(), "课程精心制作中，谢谢", Toast.LENGTH_SHORT).show();
                } else {
                    ARouter.getInstance().build("/video/mainv5")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .withSerializable("course", course)
                            .withLong("chapterId", chapters.getChapters().getChapter_id())
                            .withInt("pictureId", pictureId)
                            .withBoolean("isTrial", isTrial)
                            .withString("chapterNum", chapters.getChapters().getNumber())
                            .navigation(getContext());
                }
            });
        }


    }


    /**
     * 返回页面时刷新课时状态和已上传作业
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only the uploaded-homework detail map is rebuilt here. The homework map set in initView
        // is kept as is.
        if (!isFirstIn) {
            if (videoChapterAdapter != null) {
                videoChapterAdapter.refreshState();
                videoChapterAdapter.setHomeworkDetailMap(createHomeworkDetailMap());
                videoChapterAdapter.notifyDataSetChanged();
            }
            if(videoModuleChapterAdapter!=null){
                videoModuleChapterAdapter.refreshState();
                videoModuleChapterAdapter.setHomeworkDetailMap(createHomeworkDetailMap());
                videoModuleChapterAdapter.notifyDataSetChanged();
            }
        }
        // Cleared after the first call so every later return to this screen refreshes chapter
        // state.
        isFirstIn = false;
    }

    //课后作业按课时编号分组的map
    private Map<String,List<VideoHomework>> createHomeworkMap() {
        // Loads every VideoHomework row, not just those for this course.
        List<VideoHomework> videoHomeworkList = LanguageDBManager.getDaoSession(getContext())
                .getVideoHomeworkDao()
                .loadAll();

        Map<String,List<VideoHomework>> map = new HashMap<>();

        // Groups rows by number in load order. For example, rows numbered "A-1", "A-1", "A-2" give
        // {"A-1": [first, second], "A-2": [third]}. An empty table gives an empty map.
        for (VideoHomework homework:videoHomeworkList) {
            if(!map.containsKey(homework.getNumber())){
                map.put(homework.getNumber(), new ArrayList<>());
            }

            if(map.get(homework.getNumber())!=null){
                map.get(homework.getNumber()).add(homework);
            }
        }

        return map;
    }

    /**
     * Same grouping as createHomeworkMap, but over the user database and only for rows whose
     * IsUploaded equals 1.
     */
    private Map<String, List<HomeworkDetail>> createHomeworkDetailMap() {
        List<HomeworkDetail> list = UserDBManager.getDaoSession(getContext()).getHomeworkDetailDao().queryBuilder()
                .where(HomeworkDetailDao.Properties.IsUploaded.eq(1))
                .list();

        Map<String,List<HomeworkDetail>> map = new HashMap<>();

        for (HomeworkDetail homework:list) {
            if(!map.containsKey(homework.getNumber())){
                map.put(homework.getNumber(), new ArrayList<>());
            }

            if(map.get(homework.getNumber())!=null){
                map.get(homework.getNumber()).add(homework);
            }
        }

        return map;

    }



}
