/*
 * Binds the study screen: an included top bar, the progress bar and the study RecyclerView, all
 * found once in the constructor. The setters write directly to the top bar and progress bar
 * instead of going through apply(), which therefore stays empty.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * activity_study_new：顶部栏 include_topbar、进度条和横向翻页的学习列表 rvStudy。
 */
public class ActivityStudyNewBinding extends LearnBinding {
    public final IncludeTopbarBinding topbarStudy;
    public final ProgressBar progressTopBar;
    public final RecyclerView rvStudy;

    public ActivityStudyNewBinding(DataBindingComponent component, View root) {
        super(component, root);
        topbarStudy = IncludeTopbarBinding.bind(find(R.id.topbar_study));
        progressTopBar = find(R.id.progress_top_bar);
        rvStudy = find(R.id.rv_study);
    }

    public void setTopBar(TopBar topBar) {
        topbarStudy.setTopBar(topBar);
    }

    public void setMax(int max) {
        // Set the max before the progress: ProgressBar clamps progress to the current max, so with
        // max 10, setProgress(12) shows 10.
        progressTopBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressTopBar.setProgress(progress);
    }

    @Override
    protected void apply() {
    }
}
