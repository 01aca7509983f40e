/*
 * Declares the contract between the recommendation page and its presenter. The presenter builds
 * the list of recommendation entries and loads stage, song and dub data. Results reach the page
 * through the set and update callbacks of the nested view interface.
 */
package com.velneno.module_learn.main.presenter;

import android.view.View;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.module_learn.model.CommendBaseBean;
import com.velneno.module_learn.model.CommendDubBean;
import com.velneno.module_learn.model.CommendSongBean;
import com.velneno.module_learn.model.CommendStageBean;
import com.velneno.module_learn.model.CommendVideoBean;
import com.velneno.module_learn.model.SupportStarBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * @describe 推荐界面
 */
public interface CommendPageViewContract {
    /**
     * Callbacks the presenter calls on the page. Both ad methods take an int result together with
     * a CommendBaseBean. onFloatingUp hands over the View involved in docking at the top.
     */
    interface view extends ViewInter {
        //词汇课程
        void setStageCourse(CommendStageBean stageBean);

        //视频课程bean
        void setVideoCourse(CommendVideoBean videoBean);

        //配音课程
        void setCommendDubList(CommendDubBean dubBean);

        //更新配音
        void updateCommendDubList(CommendDubBean dubBean);

        //配乐课程
        void updateCommendSongList(CommendSongBean songBean);

        //广告
        void updateCommendOnSale(int result, CommendBaseBean isVipAD);

        //広告
        void updateVipAd(int result, CommendBaseBean isVipAD);

        //靠上停靠
        void onFloatingUp(View view);

        //支持Star
        void setSupportStar(SupportStarBean supportStar);
    }

    /**
     * getCommendStage returns an RxJava Observable instead of going through a callback, so the
     * caller subscribes to it to receive the stage list. getSong also returns its bean directly,
     * while the query and update methods return nothing.
     */
    interface presenter extends BasePresenter<CommendPageViewContract.view> {
        //生成目录
        List<CommendBaseBean> createCommend();

        //更新精品广告状态
        void updateQualityStatus();

        //更新VIP广告状态
        void updateVipStatus();

        //获取词汇课程
        Observable<List<ItemStage>>getCommendStage();

        //单个热歌
        CommendSongBean getSong();

        //请求热歌列表
        void querySongList(CommendSongBean bean);

        //更新配音课程数据
        void queryCommendDubList(CommendDubBean bean);


    }
}
