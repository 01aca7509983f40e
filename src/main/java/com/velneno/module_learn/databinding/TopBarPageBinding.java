/*
 * Base for page bindings with a shared top bar: the included layout is bound once in the
 * constructor, setTopBar passes the data straight to that inner binding, and the close button is
 * exposed for the page to wire.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * 带顶部栏（include_topbar，id layout_top_bar）的页面：setTopBar 交给顶部栏，
 * 顶部栏左边的关闭键 includeTopbarClose 供页面设置点击。
 */
public abstract class TopBarPageBinding extends LearnBinding {
    public final View includeTopbarClose;
    private final IncludeTopbarBinding topBarBinding;

    protected TopBarPageBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The layout must include a view with this id; binding the included top bar here lets it
        // draw its own TopBar data.
        topBarBinding = IncludeTopbarBinding.bind(find(R.id.layout_top_bar));
        includeTopbarClose = topBarBinding.includeTopbarClose;
    }

    public void setTopBar(TopBar topBar) {
        topBarBinding.setTopBar(topBar);
    }

    /**
     * Has nothing of its own to draw; the top bar is updated through its own binding.
     */
    @Override
    protected void apply() {
    }
}
