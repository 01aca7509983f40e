/*
 * Loads a course and its stage list for the stage list screen and drives the View declared in
 * StageContract. initData reads coursePosition and the course extra from the launching activity,
 * falling back to CourseModel's list. It then loads the stages, builds the shared StageIntentData,
 * starts measuring the audio archive size on a background thread when the course is not
 * downloaded, and marks an unlocked course as being learned. Later calls read the fields it
 * filled.
 */
package com.velneno.module_learn.stage.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.CourseDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.StageModel;
import com.velneno.lib_coremodel.utils.Mp3DownLoader;
import com.velneno.module_learn.stage.presenter.StageContract;

import java.util.List;

public class StagePresenterImpl implements StageContract.Presenter {

    private StageContract.View view;
    private StageModel stageModel;

    /** 课程实体*/
    private Course course;
    /** 所上课程的序号*/
    private int coursePosition;
    /** 课程的详情描述*/
    private CourseDetail courseDetail;
    /** 微课集合*/
    private List<ItemStage> itemStageList;
    /** 跳转是Activity时携带的数据*/
    private StageIntentData intentData;
    /**
     * Size in whole megabytes. It is written by the background thread started in initData and read
     * on other threads, hence volatile, and it stays 0 until that thread finishes.
     */
    private volatile long fileSize;
    /** 下载MP3的地址*/
    private String url;
    /** 当前课程的ID*/
    private int courseId;
    private String TAG="stage";

    public StagePresenterImpl(Context context, StageContract.View view) {
        // Only replaced when the course extra is present. On the fallback path it stays -1, and
        // that value then goes into intentData and into the downloaded check.
        this.courseId = -1;         //-1  表示无课程ID，需要从本地获取，如果有，从上一个Activity获取
        this.view = view;
        this.view.setPresenter(this);
        stageModel = StageModel.getInstance();
    }

    @Override
    public void start() {}

    @Override
    public void initData(Activity activity) {
        // A missing position defaults to 0, and the position is saved as the last learned course
        // before the course is resolved.
        coursePosition = activity.getIntent().getIntExtra("coursePosition", 0);
        AppStateManager.getInstance().setLastLearnCoursePosition(coursePosition);
        course = (Course) activity.getIntent().getExtras().get("course");
        if (course != null) {
            courseId = course.getCourse_id();
        } else{
            // The fallback indexes CourseModel's list by coursePosition, so the position must be
            // within the list's range.
            course = CourseModel.getInstance().getItemCourseList().get(coursePosition).getCourse();
        }

        itemStageList = stageModel.getItemStageList(course.getNum_prefix());
        //存储 courseId
        intentData = new StageIntentData();
        intentData.setCourseId(courseId);
        intentData.setCourseNum(course.getNum_prefix());

        if (!AppStateManager.getInstance().isCourseDownloaded(courseId)) {

            Mp3DownLoader downLoader = new Mp3DownLoader(TAG);

                // The archive address is plain concatenation: the mp3 base URL, the configured
                // language, the course prefix, then 1.1.zip.
                url = course.getMp3Url() + Utils.getConfigure().getLanguage() + course.getNum_prefix() + "1.1.zip";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The byte count is integer-divided twice, e.g. 5,500,000 bytes gives 5371
                        // and then 5, so an archive under 1 MB reports 0.
                        fileSize = downLoader.getFileSize(url) / 1024 / 1024;
                    }
                }).start();
            }

        //更新本地课程信息
        courseDetail = CourseModel.getInstance().getCourseDetailByNumPrefix(course);

        //如果这课程是解锁的废话就告诉数据库这个课程已经被学习过了
        if (courseDetail.getUnlock()) {
            courseDetail.setLearning(true);
            courseDetail.setDate(DateUtils.getToday());
            CourseModel.getInstance().updateDetail(courseDetail);
        }
    }

    @Override
    public List<ItemStage> getItemStageList() {
        // Reloads the stages by course prefix if initData has not set them; course must already be
        // set for this to work.
        if (itemStageList == null) {
            itemStageList = stageModel.getItemStageList(course.getNum_prefix());
        }
        return itemStageList;
    }

    @Override
    public void unlockStage(int position, int star, int allStar) {
            //只显示星星
            view.showStar(position, star,false);
    }

    @Override
    public void download(Context context) {
        try {
            if (!NetWorkStatusUtil.isNetworkConnected(context)) {
                Toast.makeText(context, "要开启网络才能搜索哦，马上去开启网络吧！", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shows the dialog with the size measured so far, which is 0 if the background thread
            // has not finished. If the network check throws, the dialog is shown anyway.
            view.startDownloadDialog(course, url, (int) fileSize);
        } catch (Exception e) {
            view.startDownloadDialog(course, url, (int) fileSize);
        }
    }

    @Override
    public Course getCourse() {
        // Returns a new empty Course when no course has been loaded yet.
        return course==null?new Course():course;
    }

    @Override public int getFileSize() {
        return (int) fileSize;
    }

    @Override
    public CourseDetail getCourseDetail() {
        return courseDetail;
    }

    @Override
    public int getCoursePosition() {
        return coursePosition;
    }

    @Override
    public String getCourseTitle() {
        return null;
    }

    @Override
    public StageIntentData getStageIntentData() {
        return intentData;
    }

    @Override
    public void startMyActivity(Context context, Class<?> nextActivity) {
        // Builds a fresh StageIntentData, separate from the field, with stage id 0 and an empty
        // title, and leaves starting the intent to the view.
        StageIntentData intentData = new StageIntentData();
        intentData.setCourseId(courseId);
        intentData.setCourseNum(course.getNum_prefix());
        intentData.setStageId(0);
        intentData.setStageTitle("");

        Intent intent = new Intent(context, nextActivity);
        intent.putExtra("intentData", intentData);
        view.startMyActivity(intent);
    }


}
