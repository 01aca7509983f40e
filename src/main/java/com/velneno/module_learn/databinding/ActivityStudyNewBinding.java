package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * activity_study_new：顶部栏（带进度）和横向翻页的学习列表 rvStudy。
 */
public class ActivityStudyNewBinding extends LearnBinding {
    public final IncludeTopBarBinding topbarStudy;
    public final RecyclerView rvStudy;

    public ActivityStudyNewBinding(DataBindingComponent component, View root) {
        super(component, root);
        topbarStudy = new IncludeTopBarBinding(component, find(R.id.topbar_study));
        rvStudy = find(R.id.rv_study);
    }

    public void setTopBar(TopBar topBar) {
        topbarStudy.setTopBar(topBar);
    }

    public void setMax(int max) {
        topbarStudy.setMax(max);
    }

    public void setProgress(int progress) {
        topbarStudy.setProgress(progress);
    }

    @Override
    protected void apply() {
    }
}
