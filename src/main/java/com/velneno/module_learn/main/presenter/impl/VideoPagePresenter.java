package com.velneno.module_learn.main.presenter.impl;

import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.module_learn.main.presenter.VideoPageViewContract;

import java.util.ArrayList;
import java.util.List;

public class VideoPagePresenter extends BasePresenterImpl<VideoPageViewContract.view> implements VideoPageViewContract.presenter{


    @Override
    public void getVideoList() {
        List<ItemCourse> courseList = new ArrayList<>();
        String qualityShowState = AppStateManager.getInstance().getQualityShowState();
        if(AppStateManager.getInstance().isPRO()){
            if(qualityShowState == null || StringUtils.equals(qualityShowState,"1")){
                //未显示精品课
            }else{
                //显示精品课
                courseList.add(CourseModel.getInstance().getVideoItemCourse("HLJC"));
            }
            courseList.add(CourseModel.getInstance().getVideoItemCourse("HLJD"));
            courseList.add(CourseModel.getInstance().getVideoItemCourse("HYJJ"));
            courseList.add(CourseModel.getInstance().getVideoItemCourse("HFY"));
            courseList.add(CourseModel.getInstance().getVideoItemCourse("HRC"));
        }else{
            courseList.add(CourseModel.getInstance().getVideoItemCourse("HLJD"));
            courseList.add(CourseModel.getInstance().getVideoItemCourse("HYJJ"));
            courseList.add(CourseModel.getInstance().getVideoItemCourse("HFY"));
            if(qualityShowState == null || StringUtils.equals(qualityShowState,"1")){
                //未显示精品课
            }else{
                //显示精品课
                courseList.add(CourseModel.getInstance().getVideoItemCourse("HLJC"));
            }
            courseList.add(CourseModel.getInstance().getVideoItemCourse("HRC"));
        }
        viewInter.setVideoList(courseList);
    }
}
