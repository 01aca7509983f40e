/*
 * Picks the button backgrounds and star-rating drawables for a score screen from the VIP flag, the
 * challenge result and the number of correct answers.
 */
package com.velneno.module_learn.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.velneno.module_learn.R;

public class ScoreHandler {

    /**
     * Non-VIP users get the main-colour button whatever the challenge result. VIP users get red
     * only while the challenge is not yet passed.
     */
    public Drawable getTryAgainButton(Context context, boolean isVip, boolean isChallenge) {
        if (isVip) {
            if (isChallenge) {//挑战成功
                return ContextCompat.getDrawable(context, R.drawable.btn_main_color_r2);
            } else {//还没通过挑战
                return ContextCompat.getDrawable(context, R.drawable.btn_red_r2);
            }
        } else {
            return ContextCompat.getDrawable(context, R.drawable.btn_main_color_r2);
        }
    }

    /**
     * A passed challenge takes priority over VIP status. Otherwise VIP gets the main colour and
     * non-VIP gets red.
     */
    public Drawable getCompletedBackground(Context context, boolean isVip, boolean isChallenge) {
        if (isChallenge){//挑战成功
            return ContextCompat.getDrawable(context, R.drawable.btn_green_r2);
        }
        if (isVip) {
            return ContextCompat.getDrawable(context, R.drawable.btn_main_color_r2);
        }
        return ContextCompat.getDrawable(context, R.drawable.btn_red_r2);
    }

    /**
     * Worked thresholds: 7 or fewer correct (negative counts included) gives 0 stars, 8 gives 1, 9
     * gives 2, and 10 or more gives 3.
     */
    public Drawable getChallengeStar(Context context, int correctCount) {
        if (correctCount < 8) {//0个星星
            return ContextCompat.getDrawable(context, R.drawable.score_star_0);
        } else if (correctCount == 8) {//1个星
            return ContextCompat.getDrawable(context, R.drawable.score_star_1);
        } else if (correctCount == 9) {//2个星
            return ContextCompat.getDrawable(context, R.drawable.score_star_2);
        } else {//3个星
            return ContextCompat.getDrawable(context, R.drawable.score_star_3);
        }
    }
}
