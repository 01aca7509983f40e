package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.module_learn.R;

/**
 * include_learn_top_bar：返回键、标题、右侧图标（includeTopbarMore）、关闭键（默认隐藏）和可选的进度条。
 */
public class IncludeTopBarBinding extends LearnBinding {
    public final ImageView includeTopbarBack;
    public final TextView includeTopbarTitle;
    public final ImageView includeTopbarMore;
    public final ProgressBar includeTopbarProgress;
    public final ImageView includeTopbarClose;
    private TopBar topBar;
    private Integer max;
    private Integer progress;

    public IncludeTopBarBinding(DataBindingComponent component, View root) {
        super(component, root);
        includeTopbarBack = find(R.id.include_topbar_back);
        includeTopbarTitle = find(R.id.include_topbar_title);
        includeTopbarMore = find(R.id.include_topbar_more);
        includeTopbarProgress = find(R.id.include_topbar_progress);
        includeTopbarClose = find(R.id.include_topbar_close);
        includeTopbarBack.setOnClickListener(v -> {
            if (topBar != null) topBar.onLeftClick(v);
        });
        includeTopbarMore.setOnClickListener(v -> {
            if (topBar != null) topBar.onRightClick(v);
        });
    }

    public void setTopBar(TopBar topBar) {
        this.topBar = watch(this.topBar, topBar);
        apply();
    }

    public void setMax(int max) {
        this.max = max;
        apply();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        apply();
    }

    @Override
    protected void apply() {
        if (topBar != null) {
            text(includeTopbarTitle, topBar.getTitle());
            if (topBar.getLeftImage() != 0) includeTopbarBack.setImageResource(topBar.getLeftImage());
            if (topBar.getRightImage() != 0) includeTopbarMore.setImageResource(topBar.getRightImage());
            else includeTopbarMore.setVisibility(View.GONE);
        }
        show(includeTopbarProgress, max != null);
        if (max != null) includeTopbarProgress.setMax(max);
        if (progress != null) includeTopbarProgress.setProgress(progress);
    }
}
