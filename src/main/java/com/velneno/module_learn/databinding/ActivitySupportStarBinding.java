package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * activity_support_star 的绑定：打卡应援页，vsHeader 放歌手卡片头部，下面是两个人气榜
 */
public class ActivitySupportStarBinding extends ViewDataBinding {
    public final MagicIndicator miIndicator;
    public final ViewPager vpSingerList;
    public final FrameLayout vsHeader;
    private final IncludeTopbarBinding includeTopbar;

    public ActivitySupportStarBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        miIndicator = root.findViewById(R.id.mi_indicator);
        vpSingerList = root.findViewById(R.id.vp_singer_list);
        vsHeader = root.findViewById(R.id.vs_header);
        includeTopbar = IncludeTopbarBinding.bind(root.findViewById(R.id.include_topbar_main));
        setRootTag(root);
    }

    public void setTopbar(TopBar topBar) {
        includeTopbar.setTopBar(topBar);
    }

    @Override protected void executeBindings() {}
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, Object value) { return false; }
    @Override public boolean hasPendingBindings() { return false; }
    @Override public void invalidateAll() {}
}
