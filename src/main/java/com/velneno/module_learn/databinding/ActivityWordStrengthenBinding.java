package com.velneno.module_learn.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * activity_word_strengthen：顶部栏（带进度）和测试题 Fragment 的容器 layout_word_strengthen_fragment。
 */
public class ActivityWordStrengthenBinding extends LearnBinding {
    public final IncludeTopBarBinding topBarWordStrengthen;

    public ActivityWordStrengthenBinding(DataBindingComponent component, View root) {
        super(component, root);
        topBarWordStrengthen = new IncludeTopBarBinding(component, find(R.id.topBar_word_strengthen));

    }

    public void setTopBar(TopBar topBar) {
        topBarWordStrengthen.setTopBar(topBar);
    }

    public void setMax(int max) {
        topBarWordStrengthen.setMax(max);
    }

    public void setProgress(int progress) {
        topBarWordStrengthen.setProgress(progress);
    }

    @Override
    protected void apply() {
    }
}
