/*
 * Shows one stage's lesson hub: cover image, title, description, vocabulary count, dialogue and
 * stage scores with stars, a collect toggle, and buttons that open the vocabulary, text, oral,
 * text-test and stage-test screens. handleIntent reads the StageIntentData extra and looks the
 * stage up in NewStageModel, filling stage, stageDetail and currentStage, which setupView then
 * reads. The vocabulary count and the collected state are asked of StageItemPresenterImpl, which
 * answers through setVocabularyCount and setIsCollected. After the activity has been paused once,
 * each resume runs handleIntent and setupView again, so newer scores are shown.
 */
package com.velneno.module_learn.stage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Stage;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.ScoreStarView;
import com.velneno.lib_common.widget.likeButtonView.LikeButtonView;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.local.DialogueModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.challenge.ui.NewChallengeActivity;
import com.velneno.module_learn.dialogue.ui.DialogueExplanationActivity;
import com.velneno.module_learn.dialogue.ui.DialogueRepeatActivity;
import com.velneno.module_learn.dialogue.ui.NewDialogueActivity;
import com.velneno.module_learn.stage.presenter.StageItemContract;
import com.velneno.module_learn.stage.presenter.impl.StageItemPresenterImpl;
import com.velneno.module_learn.study.ui.WordPreviewActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.lijiankun24.shadowlayout.ShadowLayout;

import java.io.Serializable;
import java.util.List;

/**
 * 微课界面
 */
public class StageItemActivity extends BaseFindActivity<StageItemContract.presenter> implements StageItemContract.view {


    private LikeButtonView lbvCollecting;                                               //  收藏按钮
    private TextView txtTextScore;                                                      //  课时文本总评成绩
    private TextView txtStageScore;                                                     //  课时正面测评成绩
    private TextView txtStageContent;                                                   //  课程介绍
    private TextView txtStageTitle;                                                     //  课程标题
    private ScoreStarView ssvTextStars;                                                 //  课文总评测评星星数
    private ScoreStarView ssvStageStars;                                                //  正面测评测评星星数
    private FrameLayout flReadWord, flSpeakingTest, flReadText, flTestStage, flTestText; //  课程按钮
    private ImageView ivStageCover;                                                     //  课程默认封面
    private TextView txtWordCount;                                                      //  词汇数
    private ImageView ivBack;
    private FrameLayout flBuyVip;
    private TextView txtBuyVip;
    private TextView txtPingce;
    private RelativeLayout rlStageExercise;
    private ShadowLayout slReadText;

    /**
     * Stage row, its saved progress, and the wrapper they come from; all three are replaced on
     * every handleIntent call.
     */
    Stage stage;
    StageDetail stageDetail;
    ItemStage currentStage;
    /**
     * The extra this screen was started with; it is passed on unchanged to the screens opened from
     * the buttons.
     */
    StageIntentData intentData;

    private boolean hasPaused;                       //  是否执行过onPause

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutID = R.layout.activity_stage_item;
        presenter = new StageItemPresenterImpl();
        super.onCreate(savedInstanceState);
        initImmerseStatusBar(ivBack);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // Read from getIntent() rather than from the intent argument. Without the extra the
        // activity finishes and the stage fields stay unset.
        intentData = (StageIntentData) getIntent().getSerializableExtra("intentData");
        if (intentData == null)
            finish();
        else {
            // The stage number is the lookup key, and Stage and StageDetail come from that same
            // ItemStage, so they always describe one stage.
            currentStage = NewStageModel.getInstance().getStagByStageNumber(intentData.getStageNum());
            stage = currentStage.getStage();
            stageDetail = currentStage.getStageDetail();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // False on the first resume after onCreate. Once any pause has happened, each resume
        // re-reads the stage and rebuilds the view, which picks up scores changed on the screens
        // opened from here.
        if (hasPaused) {
            handleIntent(getIntent());
            setupView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void bindView() {
        super.bindView();
        lbvCollecting = (LikeButtonView) findViewById(R.id.lbv_collection);
        ivStageCover = (ImageView) findViewById(R.id.iv_stage_cover);
        rlStageExercise = (RelativeLayout) findViewById(R.id.rl_stage_exercise);
        txtStageContent = (TextView) findViewById(R.id.txt_stage_content);
        txtTextScore = (TextView) findViewById(R.id.txt_text_score);
        flTestStage = (FrameLayout) findViewById(R.id.fl_test_stage);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        txtWordCount = (TextView) findViewById(R.id.txt_word_count);
        flSpeakingTest = (FrameLayout) findViewById(R.id.fl_speaking_test);
        flTestText = (FrameLayout) findViewById(R.id.fl_test_text);
        txtStageScore = (TextView) findViewById(R.id.txt_stage_score);
        ssvTextStars = (ScoreStarView) findViewById(R.id.ssv_text_stars);
        txtStageTitle = (TextView) findViewById(R.id.txt_stage_title);
        flReadText = (FrameLayout) findViewById(R.id.fl_read_text);
        slReadText = (ShadowLayout)findViewById(R.id.sl_read_text);
        flReadWord = (FrameLayout) findViewById(R.id.fl_read_word);
        ssvStageStars = (ScoreStarView) findViewById(R.id.ssv_stage_stars);
        txtPingce = (TextView) findViewById(R.id.txt_pingce);
        flBuyVip = (FrameLayout) findViewById(R.id.fl_buy_vip);
        txtBuyVip = (TextView) findViewById(R.id.txt_buy_vip);
    }

    @Override
    protected void setupView() {
        super.setupView();

        // The cover file name is the stage number with each hyphen replaced by "-C", e.g. 3-2
        // becomes 3-C2; Glide then loads it into the cover image.
        String imgURL = String.format("http://cdn.example/hanyu/course/cover/%s.jpg", intentData.getStageNum().replace("-", "-C"));
        Glide.with(this).load(imgURL).into(ivStageCover);

        // Neither presenter call returns a value; their results arrive later through
        // setVocabularyCount and setIsCollected.
        presenter.getVocabularyCount(stage.getStage_id());

        txtStageTitle.setText(stage.getStage_title());
        presenter.checkIsCollected(stage.getNumber());
        txtStageContent.setText(currentStage.getStageDescription());

        //状态栏高度
        RelativeLayout.LayoutParams collectViewParams = (RelativeLayout.LayoutParams) lbvCollecting.getLayoutParams();
        // Adds the status bar height as a top margin so that the collect button sits below the
        // status bar.
        collectViewParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        lbvCollecting.setLayoutParams(collectViewParams);

        ivBack.setOnClickListener(v -> finish());
        int textScore = stageDetail.getDialogScore();

        int textScoreLightCount;
        // Stars for the dialogue score: 100 gives 3, 71 to 99 gives 2, 40 to 70 gives 1 and under
        // 40 gives 0. For example, 85 lights 2 stars and 70 lights 1.
        if (textScore > 70)
            if (textScore == 100)
                textScoreLightCount = 3;
            else
                textScoreLightCount = 2;
        else if (textScore < 40)
            textScoreLightCount = 0;
        else
            textScoreLightCount = 1;
        ssvTextStars.setLightCount(textScoreLightCount);
        txtTextScore.setText(String.format("%s 分", textScore));
        // The stage result uses the stored star count directly instead of deriving it from the
        // score.
        ssvStageStars.setLightCount(stageDetail.getStar());
        txtStageScore.setText(String.format("%s 分", stageDetail.getStageScore()));

        // The evaluation label is only made visible when the online switch is on; it is never
        // hidden here.
        if (OnlineParamUtil.getSwitch("switch_class_oraltest")) {
            txtPingce.setVisibility(View.VISIBLE);
        }

        // Each button records an analytics event with the stage title, then starts its screen with
        // intentData.
        flReadWord.setOnClickListener(v -> {
            UmengUtils.onEvent("course_learning_or_chuangguan_click", "词汇");
            UmengUtils.onEvent("course_btn_vocabulary", stage.getStage_title());
            Intent intent = new Intent(this, WordPreviewActivity.class);
            intent.putExtra("intentData", intentData);
            startActivity(intent);
        });

        flReadText.setOnClickListener(v -> {
            UmengUtils.onEvent("course_btn_text", stage.getStage_title());
            Intent intent = new Intent(this, DialogueExplanationActivity.class);
            // This screen receives the data under the key intent_data, not under intentData.
            intent.putExtra("intent_data", intentData);
            startActivity(intent);

        });

        flSpeakingTest.setOnClickListener(v -> {
            UmengUtils.onEvent("course_btn_oral", stage.getStage_title());

            // Dialogues are loaded on the main thread at tap time. Only the first one is passed,
            // so get(0) needs at least one dialogue for this stage id.
            List dbDialogues = DialogueModel.getDialogData(this, intentData.getStageId());
            Intent intent = new Intent(this, DialogueRepeatActivity.class);
            intent.putExtra("dialogue", (Serializable) dbDialogues.get(0));
            intent.putExtra("title", intentData.getStageTitle());
            startActivity(intent);
        });

        flTestText.setOnClickListener(v -> {
            UmengUtils.onEvent("course_btn_texttest", stage.getStage_title());
            Intent intent = new Intent(this, NewDialogueActivity.class);
            intent.putExtra("intentData", intentData);
            // The same dialogue screen is opened, here in its test mode.
            intent.putExtra("dialogue_mode", NewDialogueActivity.TEST_MODE);
            startActivity(intent);
        });

        flTestStage.setOnClickListener(v -> {
            UmengUtils.onEvent("course_btn_test", stage.getStage_title());
            Intent intent = new Intent();
            intent.setClass(this, NewChallengeActivity.class);
            intent.putExtra("intentData", intentData);
            startActivity(intent);

        });

        // Non-PRO users see the buy-VIP bar. Because setupView reruns on resume, the bar is hidden
        // again once the user has become PRO.
        if (!AppStateManager.getInstance().isPRO()) {
            flBuyVip.setVisibility(View.VISIBLE);
            txtBuyVip.setOnClickListener(v -> {
                Intent intent = new Intent(this, BuyVipActivity.class);
                intent.putExtra("buyVipRoute", 2);
                startActivity(intent);
            });

        } else {
            flBuyVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVocabularyCount(int count) {
        // Called by the presenter with the word count for the stage id; the count is shown with a
        // unit suffix.
        txtWordCount.setText(String.format("%s 个", count));
    }

    @Override
    public void setIsCollected(boolean isCollected) {
        // The checked state is set before the listener is attached, and each call replaces the
        // previous listener.
        lbvCollecting.setIsChecked(isCollected);

        lbvCollecting.setCollectionListener(new LikeButtonView.OnCollectionListener() {
            @Override
            public void onCollection(boolean isClick) {
                // Every toggle is saved through the presenter under the stage number, and a toast
                // matching the new state follows. Only collecting records an analytics event.
                presenter.setStageCollected(currentStage.getNumber(),isClick);

                if (isClick){
                    UmengUtils.onEvent("interestclass_btn_collect_click", currentStage.getNumber());
                    ToastUtils.showShortToast("已加入“收藏课程”");
                }else {
                    ToastUtils.showShortToast("已经取消收藏");
                }
            }
        });

    }
}
