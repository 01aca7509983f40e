/*
 * Pairs the splash presenter, which loads membership and course data and launches the own ad, with
 * a view that opens the main screen or starts a given ad intent.
 */
package com.velneno.lib_coremodel.utils.admodel;

import android.content.Context;
import android.content.Intent;

import com.velneno.lib_common.common.BaseView;
import com.velneno.lib_common.common.SimpleBasePresenter;

/**
 * 开屏广告页
 */
public interface AdSplashContract {

    interface Presenter extends SimpleBasePresenter {
        /** 查询会员状态 */
        void initPro();

        /** 按会员状态更新课程 */
        void initCourseData();

        /** 取已购买的视频课 */
        void getVideoCourseData();

        /** 显示自有广告 */
        void startHCad(Context context);
    }

    interface View extends BaseView<Presenter> {
        void startMainActivity();

        void startAdActivity(Intent intent);
    }
}
