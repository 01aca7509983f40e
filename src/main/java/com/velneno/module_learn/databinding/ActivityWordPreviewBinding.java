/*
 * Binds the word-preview screen: an included top bar, the lesson's word list and the start button,
 * found once in the constructor. Nothing is bound from data here, so apply() is empty and callers
 * fill the list and wire up the button themselves.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.module_learn.R;

/**
 * activity_word_preview：顶部栏、本课单词列表和"开始学习"按钮。
 */
public class ActivityWordPreviewBinding extends LearnBinding {
    public final IncludeTopbarBinding includeWordPreview;
    public final RecyclerView rvWordPreview;
    public final TextView btnWordPreview;

    public ActivityWordPreviewBinding(DataBindingComponent component, View root) {
        super(component, root);
        includeWordPreview = IncludeTopbarBinding.bind(find(R.id.include_word_preview));
        rvWordPreview = find(R.id.rv_word_preview);
        btnWordPreview = find(R.id.btn_word_preview);
    }

    @Override
    protected void apply() {
    }
}
