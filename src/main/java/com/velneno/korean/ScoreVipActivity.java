/*
 * Shows the result screen for the VIP stage path. onCreate binds the views, reads the score,
 * course and stage positions and totalStage from the Intent, and picks a star image and remark
 * lines by score band. The second band starts at 0.66 rather than 0.8, every band below the top
 * shares one small remark, and a full score also swaps the try-again button's background. Complete
 * unlocks the next stage through StagesActivity.setNextStage when the score meets
 * ChuangGuanActivity.passScore. Try-again relaunches ChuangGuanActivity with all three positions.
 */
package com.velneno.korean;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.utils.MActivity;
import com.pribevo.utils.StatusBarUtils;

/**
 * 分数结算页面
 */
public class ScoreVipActivity extends MActivity implements View.OnClickListener {
    private float score;
    private TextView tv_remark_big;
    private TextView tv_remark_small;
    private ImageView iv_score;
    /**
     * totalStage is carried only so try-again can hand it back to ChuangGuanActivity; it defaults
     * to 0 when the extra is absent.
     */
    private int coursePosition, stagePosition, totalStage;
    private boolean openNextStage = true;
    private Button btn_complete;
    private Button btn_score_back;
    private Button btn_tryagain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_vip);
        StatusBarUtils.setSetBarColor(true);
        // Views must be bound before getData writes into them and before setListener attaches to
        // them.
        initView();
        getData();
        setListener();

    }

    private void initView() {
        iv_score = (ImageView) findViewById(R.id.iv_score);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_score_back = (Button) findViewById(R.id.btn_score_back);
        btn_tryagain = (Button) findViewById(R.id.btn_tryagain);
        tv_remark_big = (TextView) findViewById(R.id.tv_remark_big);
        tv_remark_small = (TextView) findViewById(R.id.tv_remark_small);
    }

    /**
     * The first matching band wins, checked top down: 0.7 fails >= 1, meets >= 0.66 and shows
     * result_5.
     */
    private void getData() {

        score = getIntent().getFloatExtra("score", 0);
        coursePosition = getIntent().getIntExtra("coursePosition", 0);
        stagePosition = getIntent().getIntExtra("stagePosition", 0);
        totalStage = getIntent().getIntExtra("totalStage", 0);//vip的全部的第几关
        Log.e("ScoreActivity score", score + "");
        if (score >= 1) {
            iv_score.setImageResource(R.drawable.score_star_result_6);
            tv_remark_big.setText("这次闯关我给十分");
            tv_remark_small.setText("学习韩语最重要的就是敢开口");
            // Only a score of 1 or more changes the try-again button's look; lower bands leave the
            // layout's background in place.
            btn_tryagain.setBackgroundResource(R.drawable.score_tryagain_select);
        } else if(score >= 0.66){
            iv_score.setImageResource(R.drawable.score_star_result_5);
            tv_remark_big.setText("快要看TVB都不用看字幕了");
            tv_remark_small.setText("答对全部题目才能学习下一关噢");

        }
        else if(score >= 0.5){
            iv_score.setImageResource(R.drawable.score_star_result_4);
            tv_remark_big.setText("离成功就差一点点了");
            tv_remark_small.setText("答对全部题目才能学习下一关噢");

        }
        else if(score >= 0.33){
            iv_score.setImageResource(R.drawable.score_star_result_3);
            tv_remark_big.setText("学习的事不能强求的，加油");
            tv_remark_small.setText("答对全部题目才能学习下一关噢");

        }
        else if( score >= 0.16){
            iv_score.setImageResource(R.drawable.score_star_result_2);
            tv_remark_big.setText("煮碗面，再学习一遍吧");
            tv_remark_small.setText("答对全部题目才能学习下一关噢");
        }
        else if(score>0){
            iv_score.setImageResource(R.drawable.score_star_result_1);
            tv_remark_big.setText("发生这样事呢，大家都不想啊");
            tv_remark_small.setText("答对全部题目才能学习下一关噢");
        }
        else {
            iv_score.setImageResource(R.drawable.score_star_result_none);
            tv_remark_big.setText("饭可以乱吃，题不可以乱选");
            tv_remark_small.setText("答对全部题目才能学习下一关噢");

        }
    }

    private void setListener() {

        btn_complete.setOnClickListener(this);
        btn_score_back.setOnClickListener(this);
        btn_tryagain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_score_back:
                Intent intent1 = new Intent(ScoreVipActivity.this, StagesActivity.class);
                intent1.putExtra("score", score);
                intent1.putExtra("openNextStage", openNextStage);
                // Closes the screen; the user returns to the activity beneath it on the back
                // stack.
                finish();
                break;

            case R.id.btn_complete:
                // The next stage is unlocked only when the score meets the shared pass mark;
                // otherwise the screen just closes.
                if (score >= ChuangGuanActivity.passScore) {
                    StagesActivity.setNextStage();
                }
                finish();
                break;
            case R.id.btn_tryagain:
              // Relaunches the stage with the positions and totalStage read in getData, then
              // finishes so this screen is not left beneath the replay.
              Intent intent3 = new Intent(ScoreVipActivity.this, ChuangGuanActivity.class);
                intent3.putExtra("stagePosition", stagePosition);
                intent3.putExtra("coursePosition", coursePosition);
                intent3.putExtra("totalStage", totalStage);
                startActivity(intent3);
                finish();
                break;
        }
    }
}
