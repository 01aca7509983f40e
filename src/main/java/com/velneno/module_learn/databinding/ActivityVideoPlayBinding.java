/*
 * Binds the video-lesson screen: buttons, countdown layouts, tab bar, app bar, divider, ViewPager
 * and an included top bar, all found once by id in the constructor. The binding keeps no state of
 * its own; callers drive the views through the public fields. Only the top bar has a setter, which
 * forwards the TopBar to the included binding.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * activity_video_play 的绑定：视频课页面，上面是播放器，下面是简介/目录/评论三页和购买栏
 */
public class ActivityVideoPlayBinding extends DataBindingBase {
    public final Button btnVideoBuyVip;
    public final Button btnVideoJoinCircle;
    public final FrameLayout layoutQualityCountdown;
    public final LinearLayout layoutVideoBottom;
    public final FrameLayout layoutVideoFragment;
    public final TabLayout tabLayoutVideo;
    public final TextView tvVideoSaleCountdown;
    public final AppBarLayout videoAppBar;
    public final View videoDivider;
    public final IncludeTopbarBinding videoTopBar;
    public final ViewPager viewPagerVideo;

    public ActivityVideoPlayBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnVideoBuyVip = root.findViewById(R.id.btn_video_buy_vip);
        btnVideoJoinCircle = root.findViewById(R.id.btn_video_join_circle);
        layoutQualityCountdown = root.findViewById(R.id.layout_quality_countdown);
        layoutVideoBottom = root.findViewById(R.id.layout_video_bottom);
        layoutVideoFragment = root.findViewById(R.id.layout_video_fragment);
        tabLayoutVideo = root.findViewById(R.id.tab_layout_video);
        tvVideoSaleCountdown = root.findViewById(R.id.tv_video_sale_countdown);
        videoAppBar = root.findViewById(R.id.video_app_bar);
        videoDivider = root.findViewById(R.id.video_divider);
        // The top bar comes from the include with id include_topbar_main and is wrapped by
        // IncludeTopbarBinding.bind. It stays public so callers can also reach its views directly.
        videoTopBar = IncludeTopbarBinding.bind(root.findViewById(R.id.include_topbar_main));
        viewPagerVideo = root.findViewById(R.id.view_pager_video);
    }

    /**
     * Only TopBar state is forwarded here; any other top-bar change goes through videoTopBar.
     */
    public void setTopBar(TopBar topBar) {
        videoTopBar.setTopBar(topBar);
    }
}
