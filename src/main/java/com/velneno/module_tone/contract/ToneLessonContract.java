/*
 * Contract for the lesson list, a pager of two pages: vowel lessons and consonant lessons. The
 * presenter builds the pager adapter and then turns the view to the page that holds the current
 * lesson.
 */
package com.velneno.module_tone.contract;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;

/**
 * 课程列表 (元音 / 辅音 两页)
 */
public interface ToneLessonContract {
    interface view extends ViewInter {
        void setVpAdapter(PagerAdapter pagerAdapter);

        void setCurrentPage(int currentPage);

        int getCurrentItemPage();
    }

    interface presenter extends BasePresenter<view> {
        /**
         * The pages are fragments, so they are built with the caller's FragmentManager.
         */
        void createVpAdapter(FragmentManager fragmentManager);

        /** 翻到当前课所在的一页 */
        void setCurrentPage();
    }
}
