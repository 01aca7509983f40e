/*
 * Supplies course lists for the learn screen and registers itself with its view through
 * setPresenter in the constructor. getCourseData and refreshCourseData build their result the same
 * way. Each takes CourseModel's item course list and drops items of type 2 when video courses are
 * not allowed. getVideoData returns CourseModel's video list as it comes.
 */
package com.velneno.module_learn.main.presenter.impl;

import android.content.Context;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.module_learn.main.presenter.LearnViewContract;
import com.hcreator.online_param.util.OnlineParamUtil;

import java.util.List;

public class LearnPresenter implements LearnViewContract.Presenter {

    private LearnViewContract.View mainView;

    public LearnPresenter(LearnViewContract.View mainView) {
        this.mainView = mainView;
        this.mainView.setPresenter(this);
    }

    @Override
    public void queryUser() {

    }


    @Override
    public List<ItemCourse> getCourseData(Context context) {
        // Video courses are allowed when either the "switch_video" online switch or
        // AppStateManager permits them.
        boolean isShowVideoCourse = OnlineParamUtil.getSwitchDefaultTrue("switch_video")
                || AppStateManager.getInstance().isShowVideoCourse();
        List<ItemCourse> courseList = CourseModel.getInstance().getItemCourseList();
        // Removal works on the list object returned by CourseModel itself.
        if (!isShowVideoCourse && !AppStateManager.getInstance().isShowVideoCourse()) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseList.get(i).getType() == 2) {
                    // Stepping i back after a removal makes the element that moved into slot i be
                    // checked next. For types [2, 2, 1], index 0 is removed and i returns to 0,
                    // the second 2 is removed the same way, and the 1 is kept.
                    courseList.remove(i--);
                }
            }
        }
        return courseList;
    }


    @Override
    public List<ItemCourse> refreshCourseData(Context context) {
        boolean isShowVideoCourse = OnlineParamUtil.getSwitchDefaultTrue("switch_video")
                || AppStateManager.getInstance().isShowVideoCourse();
        List<ItemCourse> courseList = CourseModel.getInstance().getItemCourseList();
        // Same filtering as getCourseData. Items of type 2 are removed only when neither the
        // switch nor the app state allows video courses.
        if (!isShowVideoCourse && !AppStateManager.getInstance().isShowVideoCourse()) {
            for (int i = 0; i < courseList.size(); i++) {
                if (courseList.get(i).getType() == 2) {
                    courseList.remove(i--);
                }
            }
        }
        return courseList;


    }

    @Override
    public List<ItemCourse> getVideoData(Context context) {
        return CourseModel.getInstance().getVideoList();
    }

    @Override
    public void start() {

    }
}
