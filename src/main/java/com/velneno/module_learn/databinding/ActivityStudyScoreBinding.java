/*
 * Binds the study-result screen on top of the inherited top-bar page binding. It adds the result
 * list and the two bottom buttons, all found once in the constructor and exposed for the screen to
 * fill and wire up.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.module_learn.R;

/**
 * activity_study_score：学习结果页，顶部栏、结果列表和底部左右两个按钮。
 */
public class ActivityStudyScoreBinding extends TopBarPageBinding {
    public final RecyclerView rvScoreStudy;
    public final TextView tvScoreStudyBtnLeft;
    public final TextView tvScoreStudyBtnRight;

    public ActivityStudyScoreBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvScoreStudy = find(R.id.rv_score_study);
        tvScoreStudyBtnLeft = find(R.id.tv_score_study_btn_left);
        tvScoreStudyBtnRight = find(R.id.tv_score_study_btn_right);
    }
}
