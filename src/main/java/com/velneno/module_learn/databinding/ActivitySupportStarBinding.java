/*
 * Binds the check-in support screen: an indicator, a ViewPager for the singer lists and the
 * vsHeader FrameLayout for the header, all found once in the constructor. The top bar is bound
 * from the include_topbar_main include and kept private, so callers change it only through
 * setTopbar, which forwards the TopBar.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * activity_support_star 的绑定：打卡应援页，vsHeader 放歌手卡片头部，下面是两个人气榜
 */
public class ActivitySupportStarBinding extends DataBindingBase {
    public final MagicIndicator miIndicator;
    public final ViewPager vpSingerList;
    public final FrameLayout vsHeader;
    private final IncludeTopbarBinding includeTopbar;

    public ActivitySupportStarBinding(DataBindingComponent component, View root) {
        super(component, root);
        miIndicator = root.findViewById(R.id.mi_indicator);
        vpSingerList = root.findViewById(R.id.vp_singer_list);
        vsHeader = root.findViewById(R.id.vs_header);
        includeTopbar = IncludeTopbarBinding.bind(root.findViewById(R.id.include_topbar_main));
    }

    public void setTopbar(TopBar topBar) {
        includeTopbar.setTopBar(topBar);
    }
}
