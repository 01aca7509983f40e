/*
 * Contract for studying one lesson, one page per letter. The presenter builds the page fragments
 * and the bottom title indicator, then hands the adapter to the view; the view can later ask for
 * the fragment at a pager position.
 */
package com.velneno.module_tone.contract;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.DbFifty;
import com.velneno.module_tone.ui.ToneStudyPageFragment;

import java.util.List;

/**
 * 学习一课：每个字母一页
 */
public interface ToneStudyContract {
    interface view extends ViewInter {
        void setIndicatorList(List<DbFifty> dbFifties);

        void addFragmentToVp(FragmentPagerAdapter fragmentPagerAdapter);

        void setCurrentItem(int currentItem);

        /**
         * The presenter uses this activity's support FragmentManager to build the adapter, so the
         * view must already be attached.
         */
        FragmentActivity getActivity();
    }

    interface presenter extends BasePresenter<view> {
        void createPageFragmentList(List<DbFifty> fiftyStudyModels);

        /**
         * Returns null for a position outside the built pages.
         */
        ToneStudyPageFragment getCurrentFragment(int position);
    }
}
