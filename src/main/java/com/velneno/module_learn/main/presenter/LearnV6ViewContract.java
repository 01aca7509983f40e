/*
 * Contract for the learn home screen, which combines a ViewPager with an indicator, a banner list,
 * a followed singer and a sale flag. The presenter queries banners, the followed singer and the
 * sale state, and the view exposes setters for each plus queryBannerListError. The presenter also
 * builds the pager's CommonNavigator and sets AppBarLayout behavior per page position.
 */
package com.velneno.module_learn.main.presenter;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.widget.MLearnIndicator;
import com.velneno.module_learn.main.ui.LearnV6Fragment;
import com.velneno.module_learn.model.LearnTitleBean;
import com.velneno.module_learn.vo.BannerVo;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public interface LearnV6ViewContract {
    interface view extends ViewInter {
        void changeFragmentPage(int position);

        void setBannerList(List<BannerVo> bannerList);

        void setFollowSinger(String singer);

        void queryBannerListError();

        void setOnSale(boolean isVipAD);
    }

    interface presenter extends BasePresenter<view> {

        void queryFollowSinger();

        LearnTitleBean getTitleContent();

        void queryBanner();

        void updateSupportStarBean();

        void onBannerClick(BannerVo banner);

        void queryQualityOnSale();

        void setAppBarBehavior(AppBarLayout appbar_layout, int position);

        /**
         * createViewPage receives the pager, the indicator and the LearnV6Fragment itself, and
         * returns a CommonNavigator.
         */
        CommonNavigator createViewPage(ViewPager super_viewpage, MLearnIndicator home_viewpage_indicator, LearnV6Fragment learnV6Fragment);
        
        Fragment getCurrentVisibleFragment();
    }
}
