/*
 * Binds the new-challenge screen: an included top bar and the progress bar, both found in the
 * constructor. The setters write straight to those views rather than through apply(), so apply()
 * has nothing to refresh and is left empty.
 */
package com.velneno.module_learn.databinding;

import android.view.View;

import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * activity_new_challenge：顶部栏 include_topbar、进度条和题目 Fragment 的容器 layout_challenge_fragment_new。
 */
public class ActivityNewChallengeBinding extends LearnBinding {
    public final IncludeTopbarBinding topBarChallengeNew;
    public final ProgressBar progressTopBar;

    public ActivityNewChallengeBinding(DataBindingComponent component, View root) {
        super(component, root);
        topBarChallengeNew = IncludeTopbarBinding.bind(find(R.id.topBar_challenge_new));
        progressTopBar = find(R.id.progress_top_bar);

    }

    public void setTopBar(TopBar topBar) {
        topBarChallengeNew.setTopBar(topBar);
    }

    /**
     * When both change, set the max first, because ProgressBar clamps progress to the current max;
     * with max 100, setProgress(150) shows 100.
     */
    public void setMax(int max) {
        progressTopBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressTopBar.setProgress(progress);
    }

    @Override
    protected void apply() {
    }
}
