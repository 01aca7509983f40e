/*
 * Binds the challenge result screen by looking up its result list and two bottom buttons once in
 * the constructor, on top of the top-bar views handled by TopBarPageBinding; the fields are final
 * and keep the views found then.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.module_learn.R;

/**
 * activity_challenge_score：闯关结果页，顶部栏、结果列表和底部左右两个按钮。
 */
public class ActivityChallengeScoreBinding extends TopBarPageBinding {
    public final RecyclerView rvScoreChallenge;
    public final TextView tvScoreChallengeBtnLeft;
    public final TextView tvScoreChallengeBtnRight;

    public ActivityChallengeScoreBinding(DataBindingComponent component, View root) {
        super(component, root);
        rvScoreChallenge = find(R.id.rv_score_challenge);
        tvScoreChallengeBtnLeft = find(R.id.tv_score_challenge_btn_left);
        tvScoreChallengeBtnRight = find(R.id.tv_score_challenge_btn_right);
    }
}
