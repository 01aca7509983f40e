/*
 * Shows the result screen for a retry run. onCreate binds the views, reads the score and the
 * course and stage positions from the Intent, and picks a star image and two remark lines from the
 * same score bands as ScoreActivity. Clicking complete starts ChuangGuanActivity again for the
 * same course and stage, the purchase button opens BuyNewActivity, and back simply closes. No
 * button here calls StagesActivity.setNextStage, so progress is never unlocked from this screen.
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
public class ScoreTryAgainActivity extends MActivity implements View.OnClickListener {
    private float score;
    private TextView tv_remark_big;
    private TextView tv_remark_small;
    private ImageView iv_score;
    /**
     * Kept only to be passed back to ChuangGuanActivity when the stage is replayed; both default
     * to 0 when the extras are absent.
     */
    private int coursePosition, stagePosition;
    private boolean openNextStage = true;
    private Button btn_complete;
    private Button btn_score_back;
    private Button btn_becomeVip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_normal_again);
        StatusBarUtils.setSetBarColor(true);
        // Views must be bound first because getData writes into them and setListener attaches to
        // them.
        initView();
        getData();
        setListener();

    }

    private void initView() {
        iv_score = (ImageView) findViewById(R.id.iv_score);
        btn_complete = (Button) findViewById(R.id.btn_complete);
        btn_score_back = (Button) findViewById(R.id.btn_score_back);
        btn_becomeVip = (Button) findViewById(R.id.btn_becomeVip);
        tv_remark_big = (TextView) findViewById(R.id.tv_remark_big);
        tv_remark_small = (TextView) findViewById(R.id.tv_remark_small);
    }

    /**
     * Bands run from highest to lowest and the first match wins: a score of 0.4 fails 1, 0.8 and
     * 0.5, meets 0.33 and shows result_3.
     */
    private void getData() {
        score = getIntent().getFloatExtra("score", 0);
        coursePosition = getIntent().getIntExtra("coursePosition", 0);
        stagePosition = getIntent().getIntExtra("stagePosition", 0);
        Log.e("ScoreActivity score", score + "");
        if (score >= 1) {
            iv_score.setImageResource(R.drawable.score_star_result_6);
            tv_remark_big.setText("这次闯关我给十分");
            tv_remark_small.setText("学习韩语最重要的就是敢开口");
        } else if(score >= 0.8){
            iv_score.setImageResource(R.drawable.score_star_result_5);
            tv_remark_big.setText("“闯关成功！请你食碗面");
            tv_remark_small.setText("快要看TVB都不用看字幕了");

        }
        else if(score >= 0.5){
            iv_score.setImageResource(R.drawable.score_star_result_4);
            tv_remark_big.setText("离成功就差一点点了");
            tv_remark_small.setText("要得到2课半星才能学习下一关噢");

        }
        else if(score >= 0.33){
            iv_score.setImageResource(R.drawable.score_star_result_3);
            tv_remark_big.setText("学习的事不能强求的，加油");
            tv_remark_small.setText("要得到2课半星才能学习下一关噢");

        }
        else if( score >= 0.16){
            iv_score.setImageResource(R.drawable.score_star_result_2);
            tv_remark_big.setText("煮碗面，再学习一遍吧");
            tv_remark_small.setText("要得到2课半星才能学习下一关噢");
        }
        else if(score>0){
            iv_score.setImageResource(R.drawable.score_star_result_1);
            tv_remark_big.setText("发生这样事呢，大家都不想啊");
            tv_remark_small.setText("错题数小于4题才能学习下一关噢");
        }
        else {
            iv_score.setImageResource(R.drawable.score_star_result_none);
            tv_remark_big.setText("饭可以乱吃，题不可以乱选");
            tv_remark_small.setText("要得到2课半星才能学习下一关噢");

        }
    }

    private void setListener() {

        btn_complete.setOnClickListener(this);
        btn_score_back.setOnClickListener(this);
        btn_becomeVip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on ids with no case are ignored.
        switch (v.getId()) {
            case R.id.btn_score_back:
                finish();
                break;
            case R.id.btn_becomeVip:
                Intent intent3 = new Intent(ScoreTryAgainActivity.this, BuyNewActivity.class);
                startActivity(intent3);
                // Finishing removes this screen from the back stack once the purchase screen
                // starts.
                finish();
                break;

            case R.id.btn_complete:
                // Relaunches the stage with the same positions received in getData, so the replay
                // targets the same course and stage.
                Intent intentBack = new Intent(ScoreTryAgainActivity.this, ChuangGuanActivity.class);
                intentBack.putExtra("stagePosition", stagePosition);
                intentBack.putExtra("coursePosition", coursePosition);
                startActivity(intentBack);
                // Finishing removes this screen from the back stack, so backing out of the
                // replayed stage does not return here.
                finish();
                break;
        }
    }
}
