/*
 * Contract between the home screen and its presenter for deciding whether to show the quality
 * course trial dialog.
 */
package com.velneno.korean.ui.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;

/**
 * 首页：是否弹出精品课体验弹框
 */
public interface MainPresenter {

    interface presenter extends BasePresenter<view> {
        /**
         * 按精品课展示状态决定是否弹框，每个首页只弹一次
         */
        void checkShowJPKDialog();
    }

    interface view extends ViewInter {
        void showJPKDialog(String courseName, String courseImg);
    }
}
