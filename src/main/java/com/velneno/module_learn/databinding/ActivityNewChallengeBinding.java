package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * activity_new_challenge：顶部栏（带进度）和题目 Fragment 的容器 layout_challenge_fragment_new。
 */
public class ActivityNewChallengeBinding extends LearnBinding {
    public final IncludeTopBarBinding topBarChallengeNew;

    public ActivityNewChallengeBinding(DataBindingComponent component, View root) {
        super(component, root);
        topBarChallengeNew = new IncludeTopBarBinding(component, find(R.id.topBar_challenge_new));

    }

    public void setTopBar(TopBar topBar) {
        topBarChallengeNew.setTopBar(topBar);
    }

    public void setMax(int max) {
        topBarChallengeNew.setMax(max);
    }

    public void setProgress(int progress) {
        topBarChallengeNew.setProgress(progress);
    }

    @Override
    protected void apply() {
    }
}
