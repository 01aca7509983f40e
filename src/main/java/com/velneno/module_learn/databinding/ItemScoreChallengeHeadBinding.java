/*
 * Exposes the challenge result header views as public final fields, found once at construction.
 * Only the score has a setter, and apply is empty. The banner, stars and list labels are set by
 * callers through the fields.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.module_learn.R;

/**
 * item_score_challenge_head：闯关结果页列表头——过关条幅、三颗星、分数和单词列表标题与数量。
 */
public class ItemScoreChallengeHeadBinding extends LearnBinding {
    public final View layoutScoreChallengeBanner;
    public final TextView tvScoreChallengeTitle;
    public final TextView tvScoreChallengeSubtitle;
    public final TextView tvScoreChallengeScore;
    public final ImageView ivScoreChallengeStar1;
    public final ImageView ivScoreChallengeStar2;
    public final ImageView ivScoreChallengeStar3;
    public final TextView tvScoreWordListIcon;
    public final TextView tvScoreWordListCount;

    public ItemScoreChallengeHeadBinding(DataBindingComponent component, View root) {
        super(component, root);
        layoutScoreChallengeBanner = find(R.id.layout_score_challenge_banner);
        tvScoreChallengeTitle = find(R.id.tv_score_challenge_title);
        tvScoreChallengeSubtitle = find(R.id.tv_score_challenge_subtitle);
        tvScoreChallengeScore = find(R.id.tv_score_challenge_score);
        ivScoreChallengeStar1 = find(R.id.iv_score_challenge_star1);
        ivScoreChallengeStar2 = find(R.id.iv_score_challenge_star2);
        ivScoreChallengeStar3 = find(R.id.iv_score_challenge_star3);
        tvScoreWordListIcon = find(R.id.tv_score_word_list_icon);
        tvScoreWordListCount = find(R.id.tv_score_word_list_count);
    }

    /**
     * The int score goes to the inherited text helper rather than to TextView.setText(int), which
     * would read the number as a string resource id.
     */
    public void setScore(int score) {
        text(tvScoreChallengeScore, score);
    }

    /**
     * Nothing is bound from data here, so setScore writes its view directly instead of going
     * through apply.
     */
    @Override
    protected void apply() {
    }
}
