package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * 带顶部栏（include_learn_top_bar，id layout_top_bar）的页面：setTopBar 交给顶部栏，
 * 关闭键 includeTopbarClose 显示出来供页面设置点击。
 */
public abstract class TopBarPageBinding extends LearnBinding {
    public final View includeTopbarClose;
    private final IncludeTopBarBinding topBarBinding;

    protected TopBarPageBinding(DataBindingComponent component, View root, boolean showClose) {
        super(component, root);
        topBarBinding = new IncludeTopBarBinding(component, find(R.id.layout_top_bar));
        includeTopbarClose = topBarBinding.includeTopbarClose;
        show(includeTopbarClose, showClose);
        show(topBarBinding.includeTopbarBack, !showClose);
    }

    public void setTopBar(TopBar topBar) {
        topBarBinding.setTopBar(topBar);
    }

    @Override
    protected void apply() {
    }
}
