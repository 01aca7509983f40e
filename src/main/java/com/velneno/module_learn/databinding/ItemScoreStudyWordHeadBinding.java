/*
 * Exposes the study result header views as public final fields, found once at construction. Only
 * the score has a setter, and apply is empty, so callers fill the banner texts and list labels
 * through the fields.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.module_learn.R;

/**
 * item_score_study_word_head：学习结果页列表头——过关条幅（标题、副标题、分数）和单词列表标题与数量。
 */
public class ItemScoreStudyWordHeadBinding extends LearnBinding {
    public final View layoutScoreStudyBanner;
    public final TextView tvScoreStudyTitle;
    public final TextView tvScoreStudySubtitle;
    public final TextView tvScoreStudyScore;
    public final TextView tvStudyScoreHeadTitle;
    public final TextView tvScoreWordListCount;

    public ItemScoreStudyWordHeadBinding(DataBindingComponent component, View root) {
        super(component, root);
        layoutScoreStudyBanner = find(R.id.layout_score_study_banner);
        tvScoreStudyTitle = find(R.id.tv_score_study_title);
        tvScoreStudySubtitle = find(R.id.tv_score_study_subtitle);
        tvScoreStudyScore = find(R.id.tv_score_study_score);
        tvStudyScoreHeadTitle = find(R.id.tv_study_score_head_title);
        tvScoreWordListCount = find(R.id.tv_score_word_list_count);
    }

    /**
     * The int score is passed to the inherited text helper, not to TextView.setText(int), which
     * treats an int as a string resource id.
     */
    public void setScore(int score) {
        text(tvScoreStudyScore, score);
    }

    @Override
    protected void apply() {
    }
}
