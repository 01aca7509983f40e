/*
 * Contract for the video course page: the view accepts ItemCourse lists through setVideoList and a
 * View to dock through onFloatingUp, while getVideoList returns nothing.
 */
package com.velneno.module_learn.main.presenter;

import android.view.View;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;

import java.util.List;

public interface VideoPageViewContract {
    interface view extends ViewInter {
        void setVideoList(List<ItemCourse> itemCourses);

        //靠上停靠
        void onFloatingUp(View view);
    }

    interface presenter extends BasePresenter<view> {
        //获取视频列表
        void getVideoList();
    }
}
