/*
 * Shows the result page after a word-recitation session, in one of four modes read from the
 * launching intent: finished punch, unfinished punch, a past day's punch record, or course
 * recitation. handleIntent runs first; it picks the mode and loads the learning record to show.
 * setupView then fills the views from that record and wires the buttons for the mode. In
 * unfinished-punch mode, a daily note is written in DailyRecordInputActivity and comes back
 * through onActivityResult. It is saved to the record when the share popup closes. The back arrow,
 * the back key and the continue button decide whether to route to the main screen or just close,
 * based on the mode and backToMain.
 */
package com.velneno.wordrecitaion.ui.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.common.BaseLifecycleActivity;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.EditTextMultiLine;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.repository.repositoryImpl.LearnRecordRepositoryImpl;
import com.velneno.wordrecitaion.viewmodel.RecitationResultViewModel;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class RecitationResultActivity extends BaseLifecycleActivity<RecitationResultViewModel> {
    public static final int FINISH_PUNCH = 1;
    public static final int NOT_FINISH_PUNCH = 2;
    public static final int HISTORY_RECORD = 3;
    public static final int COURSE_RECITATION = 4;

    /**
     * flAd starts hidden and is shown only by showAd, which runs only in FINISH_PUNCH mode.
     */
    private FrameLayout flAd;
    private RelativeLayout llTitle, rlContain;
    private ImageView ivImage, ivBookPlanBack;
    private TextView txtVowelTitle, txtWordTitle, txtPunchCount, txtTodayCount, txtPrompt, txtSlogan, tvBookPlanTitle;
    private EditTextMultiLine etDailyRecord;
    private LinearLayout llPunchDate, flRecitationContinue;
    private TextView txtRecitationContinue;
    private ScrollView svEtmlContain;
    /**
     * The record shown and edited on this page: today's record in every mode but HISTORY_RECORD,
     * which loads the day named by the "special_date" extra.
     */
    private DbLearningRecord todayRecord;
    /**
     * Holds one of the four mode constants; a missing extra gives 0, which matches none of them,
     * so setupView only fills the two counters.
     */
    private int currentMode;
    /**
     * Only read from the intent in COURSE_RECITATION mode; every other mode keeps the default
     * true.
     */
    private boolean backToMain = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id and view model are set before super.onCreate so they are in place when the
        // base class's onCreate runs.
        layoutID = R.layout.activity_recitation_result;
        bindViewModel(RecitationResultViewModel.class);
        super.onCreate(savedInstanceState);
        // llTitle is assigned only in initView, so this call needs initView to have run during
        // super.onCreate.
        initImmerseStatusBar(llTitle, true);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // An absent extra yields 0, which falls into the today-record branch below.
        currentMode = getIntent().getIntExtra("learn_word_mode", 0);
        if (currentMode != HISTORY_RECORD) {
            todayRecord = ConstantRepository.getInstance().getTodayRecord();
            if (currentMode == COURSE_RECITATION) {
                backToMain = getIntent().getBooleanExtra("back_to_main", true);
            }
        } else {
            if (currentMode == COURSE_RECITATION) {
                backToMain = getIntent().getBooleanExtra("back_to_main", true);
            } else {
                // The record for the given date is read through a new repository instance instead
                // of the shared ConstantRepository.
                String specialDate = getIntent().getStringExtra("special_date");
                LearnRecordRepositoryImpl learnRecordRepository = new LearnRecordRepositoryImpl();
                todayRecord = learnRecordRepository.getSpecialRecord(specialDate);
            }
        }
    }

    @Override
    protected void initView() {
        rlContain = findViewById(R.id.rl_contain);
        ivBookPlanBack = findViewById(R.id.iv_book_plan_back);
        tvBookPlanTitle = findViewById(R.id.tv_book_plan_title);
        ivImage = findViewById(R.id.iv_img);
        txtVowelTitle = findViewById(R.id.txt_day_title);
        txtWordTitle = findViewById(R.id.txt_word_title);
        llPunchDate = findViewById(R.id.ll_punch_date);
        txtPunchCount = findViewById(R.id.txt_punch_count);
        txtTodayCount = findViewById(R.id.txt_today_words);
        txtPrompt = findViewById(R.id.txt_prompt);
        txtSlogan = findViewById(R.id.txt_slogan);
        flAd = findViewById(R.id.fl_ad);
        svEtmlContain = findViewById(R.id.etml_sv_contain);
        etDailyRecord = findViewById(R.id.et_daily_record);
        llTitle = findViewById(R.id.ll_title);
        txtRecitationContinue = findViewById(R.id.txt_recitation_continue);
        flRecitationContinue = findViewById(R.id.fl_recitation_continue);

        // Both counters get the number font, since they only ever show integers.
        FontUtil.number(txtPunchCount);
        FontUtil.number(txtTodayCount);
    }

    @Override
    protected void observeModel() {
        super.observeModel();
        // Course recitation has no daily punch record, so the view model is only asked to update
        // one in the other modes.
        if (currentMode != COURSE_RECITATION) {
            mViewModel.updateDailyRecord(currentMode);
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        // observeModel is called here, so the daily-record update runs as the view is set up.
        observeModel();
        if (currentMode == COURSE_RECITATION) {
            llPunchDate.setVisibility(View.GONE);
            txtPrompt.setVisibility(View.VISIBLE);
            txtSlogan.setVisibility(View.VISIBLE);
            txtSlogan.setText("单词背完了，别忘了完成作业");
            txtRecitationContinue.setText("返回");
            txtRecitationContinue.setOnClickListener(v -> RecitationResultActivity.this.finish());
        } else {
            LearnRecordRepositoryImpl learnRecordModel = new LearnRecordRepositoryImpl();
            // The punch-day count is the size of the list returned for the record's date, and 0
            // when that list is null. Every mode but course recitation needs a non-null
            // todayRecord here.
            List<DbLearningRecord> records = learnRecordModel.previousRecordList(todayRecord.getDate());
            int dayCount = 0;
            if (records != null) {
                dayCount = records.size();
            }

            // Words for the day are reviews plus new words, e.g. 5 reviewed and 20 learned show
            // 25.
            int todayCount = todayRecord.getReviewCount() + todayRecord.getLearningCount();
            txtPunchCount.setText(String.valueOf(dayCount));
            txtTodayCount.setText(String.valueOf(todayCount));

            if (currentMode == HISTORY_RECORD) {
                tvBookPlanTitle.setText("打卡记录");
                // A saved note replaces the slogan; with no note, a random slogan is shown in its
                // place.
                if (StringUtils.isNotEmpty(todayRecord.getRecordContent())) {
                    etDailyRecord.setText(todayRecord.getRecordContent());
                    svEtmlContain.setVisibility(View.VISIBLE);
                    txtSlogan.setVisibility(View.GONE);
                } else {
                    svEtmlContain.setVisibility(View.GONE);
                    txtSlogan.setVisibility(View.VISIBLE);
                    String[] sloganArray = getResources().getStringArray(R.array.finish_slogn_list);
                    // nextInt returns an index from 0 to length minus 1, so every slogan can be
                    // picked; an empty array would make nextInt throw.
                    int index = new Random().nextInt(sloganArray.length);
                    String slogan = sloganArray[index];
                    txtSlogan.setText(slogan);
                }
                // A history view has no next step, so the continue button is hidden.
                flRecitationContinue.setVisibility(View.GONE);
                ivImage.setImageResource(R.drawable.words_pic_checkin);
            } else {
                if (currentMode == NOT_FINISH_PUNCH) {
                    UmengUtils.onEvent("word_page_firstfinish");
                    svEtmlContain.setVisibility(View.VISIBLE);
                    ivImage.setImageResource(R.drawable.words_pic_checkin);
                    txtRecitationContinue.setText("打卡得钻");
                    // Tapping the note field opens the input screen with the current text under
                    // request code 1; onActivityResult accepts the reply only for that code.
                    etDailyRecord.setOnClickListener(v -> {
                        UmengUtils.onEvent("word_learn_writeforyou_click");
                        Intent intent = new Intent();
                        intent.putExtra("daily_record_content", etDailyRecord.getText().toString());
                        pushActivityForResult(DailyRecordInputActivity.class, intent, 1);
                    });
                    txtRecitationContinue.setOnClickListener(v -> {
                        RecitationSharePop pop = new RecitationSharePop.Builder()
                                .setShareToQQ(false)
                                .setGiftUCoin(true)
                                .setRecordPunch(true)
                                .setActivity(this)
                                .setIsAddOneDay(true)
                                .init(this);
                        pop.showPopupWindow();
                        // When the popup closes, the page finishes and the typed note is copied
                        // into the record and persisted. Then the finish screen opens, carrying
                        // the coin award only if a gift was granted. The award comes from the
                        // online parameter, 10 by default.
                        pop.setPopDismissListener(hadGift -> {
                            finish();
                            todayRecord.setRecordContent(etDailyRecord.getText().toString());
                            ConstantRepository.getInstance().updateLearningRecord(todayRecord);
                            if (hadGift) {
                                int collectCount = OnlineParamUtil.getInt("recitewords_awardnumber", 10);
                                Intent intent = new Intent();
                                intent.putExtra("punch_u_coin", collectCount);
                                pushActivity(FinishRecitationActivity.class, intent);
                            } else {
                                pushActivity(FinishRecitationActivity.class);
                            }
                        });
                    });
                } else if (currentMode == FINISH_PUNCH) {
                    UmengUtils.onEvent("word_page_finish");
                    txtSlogan.setVisibility(View.VISIBLE);
                    String[] sloganArray = getResources().getStringArray(R.array.finish_slogn_list);
                    int index = new Random().nextInt(sloganArray.length);
                    String slogan = sloganArray[index];
                    txtSlogan.setText(slogan);

                    ivImage.setImageResource(R.drawable.test_pic_result);
                    txtRecitationContinue.setText("去上课");
                    showAd();
                    txtRecitationContinue.setOnClickListener(v -> {
                        // With backToMain, the main activity is brought up with CLEAR_TOP and told
                        // to open page 1; otherwise the page just closes.
                        if (backToMain) {
                            ARouter.getInstance().build("/main/main_activity")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .withInt("target_page", 1)
                                    .navigation(this);
                        } else {
                            finish();
                        }
                    });
                }
            }
        }
        // Outside history mode, backToMain routes to the main activity first. The final finish()
        // runs in every case, so the page always closes.
        ivBookPlanBack.setOnClickListener(v -> {
            if (currentMode != HISTORY_RECORD) {
                if (backToMain) {
                    ARouter.getInstance().build("/main/main_activity")
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation(RecitationResultActivity.this);
                } else {
                    finish();
                }
            }
            finish();
        });
    }

    private void showAd() {
        // The state and the course item are read once, and the click listener uses these captured
        // values rather than reading them again on each tap.
        String qualityShowState = AppStateManager.getInstance().getQualityShowState();
        ItemCourse videoItemCourse = CourseModel.getInstance().getVideoItemCourse("HLJC");
        // The ad shows only while the "HLJC" quality video is still locked and the state is "2" or
        // "3"; any other state leaves the ad hidden and the slogan visible.
        boolean isShowAd = !QualityModel.getInstance().isUnlockQualityVideo("HLJC") && (StringUtils.equals(qualityShowState, "2") || StringUtils.equals(qualityShowState, "3"));
        if (isShowAd) {
            flAd.setVisibility(View.VISIBLE);
            txtSlogan.setVisibility(View.GONE);
            flAd.setOnClickListener(v -> {
                // State "3" opens the course introduce page, and only while the course item itself
                // is still locked. State "2" opens the prompt page in a web view, or shows a toast
                // when no path is set.
                if (StringUtils.equals(qualityShowState, "3")) {
                    if (!videoItemCourse.isUnlock()) {
                        ARouter.getInstance().build("/learn/quality/introduce")
                                .withSerializable("course", videoItemCourse.getCourse())
                                .withInt("courseType", 21)
                                .withString("path", "打卡结果页")
                                .navigation();
                    }
                } else {
                    if (StringUtils.equals(qualityShowState, "2")) {
                        String qualityPromptPath = AppStateManager.getInstance().getQualityPromptPath();
                        if (!StringUtils.isEmpty(qualityPromptPath)) {
                            Intent wb = new Intent(this, AdWebViewActivity.class);
                            wb.putExtra("h5Url", qualityPromptPath);
                            startActivity(wb);
                        } else {
                            ToastUtils.showShortToast("产品已下架，如有问题请咨询客服");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, modes other than history also route to the main
        // activity when backToMain is set.
        super.onBackPressed();
        if (currentMode != HISTORY_RECORD) {
            if (backToMain) {
                ARouter.getInstance().build("/main/main_activity")
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(this);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK so the share popup's callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result code 1 marks a note that was confirmed; other codes, or an empty note, leave the
        // field and the record unchanged.
        if (requestCode == 1 && resultCode == 1) {
            String recordContent = data.getStringExtra("daily_record_content");
            if (StringUtils.isNotEmpty(recordContent)) {
                etDailyRecord.setText(recordContent);
                // The record is loaded here if it was not loaded earlier, so the note always has a
                // record to attach to. The note is only kept in memory here and is saved when the
                // share popup closes.
                if (todayRecord == null) {
                    todayRecord = ConstantRepository.getInstance().getTodayRecord();
                }
                todayRecord.setRecordContent(recordContent);
            }
        }
    }
}
