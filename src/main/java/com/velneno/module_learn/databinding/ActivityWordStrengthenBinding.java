/*
 * Binds the word-strengthen screen: an included top bar and the progress bar, found once in the
 * constructor. The setters write straight to those views, so apply() is left empty.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * activity_word_strengthen：顶部栏 include_topbar、进度条和测试题 Fragment 的容器 layout_word_strengthen_fragment。
 */
public class ActivityWordStrengthenBinding extends LearnBinding {
    public final IncludeTopbarBinding topBarWordStrengthen;
    public final ProgressBar progressTopBar;

    public ActivityWordStrengthenBinding(DataBindingComponent component, View root) {
        super(component, root);
        topBarWordStrengthen = IncludeTopbarBinding.bind(find(R.id.topBar_word_strengthen));
        progressTopBar = find(R.id.progress_top_bar);

    }

    public void setTopBar(TopBar topBar) {
        topBarWordStrengthen.setTopBar(topBar);
    }

    public void setMax(int max) {
        // Set the max before the progress: ProgressBar clamps progress to the current max, so with
        // max 20, setProgress(25) shows 20.
        progressTopBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressTopBar.setProgress(progress);
    }

    @Override
    protected void apply() {
    }
}
