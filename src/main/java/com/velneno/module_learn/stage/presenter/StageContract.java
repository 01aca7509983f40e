/*
 * Declares the contract between a course's stage list screen and its presenter. The presenter
 * loads the course and its stages from the launching activity, measures the lesson audio archive
 * and builds intents. The view draws unlocked stars, runs the download dialog and starts the
 * activities the presenter builds.
 */
package com.velneno.module_learn.stage.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.CourseDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;

import java.util.List;

public interface StageContract {

    /**
     * Implemented by the screen. StagePresenterImpl calls setPresenter on it from its constructor,
     * so the view gets its presenter as soon as one is created.
     */
    interface View extends BaseView<Presenter>{

        /**
         * 解锁新课时星星
         * @param position
         * @param star
         * @param animate
         */
        void showStar(int position, int star, boolean animate);

        /**显示提示用户下载文件大小的dialog*/
        void startDownloadDialog(Course course, String url, int size);

        /**更新下载文件的进度条显示*/

        void updateDownloadDialog(String percent, int progress);

        /**关闭下载对话框*/

        void closeDownloadDialog();

        /** 开启新的Activity */
        void startMyActivity(Intent intent);
    }

    /**
     * initData must run before download, getCourseDetail, getStageIntentData and startMyActivity,
     * because StagePresenterImpl fills the state those methods read there.
     */
    interface Presenter extends SimpleBasePresenter {

        /**
         * 初始化数据
         * @param activity 传递上一个页面中的数据
         */
        void initData(Activity activity);

        /**解锁Position所指的微课课程*/
        void unlockStage(int position, int star, int unlockScoreAfter);

        /**开始下载文件*/
        void download(Context context);

        /** 获取当前课程信息
         * @return 课程实体*/
        Course getCourse();

        /** 获取课程详细描述 */
        CourseDetail getCourseDetail();

        /**获取当前是第几个课程*/
        int getCoursePosition();

        /**获取当前课程标题*/
        String getCourseTitle();

        /**获取文件大小，单位M*/
        int getFileSize();

        /**获取itemStageList*/
        List<ItemStage> getItemStageList();

        /**获取StageIntentData*/
        StageIntentData getStageIntentData();

        /**
         *启动其他Activity
         * @param context 上下文
         * @param nextActivity 下一个Activity的类
         */
        void startMyActivity(Context context, Class<?> nextActivity);
    }
}
