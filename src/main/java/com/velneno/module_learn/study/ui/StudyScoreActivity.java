/*
 * Shows the result screen after a vocabulary quiz, a dialogue text test or a word-strengthening
 * round. The mode comes from two boolean intent extras, and a pass means a score of at least 60 in
 * the StageIntentData extra. onCreate runs initData, then initView, then initListener. initData
 * fixes the texts, banner, membership and video-course state and saves progress. The later two
 * read those fields to fill the top bar, buttons and list and to decide what each click does. The
 * list shows the studied words, or, for a non-VIP with a perfect score when the configuration
 * recommends membership, a membership offer.
 */
package com.velneno.module_learn.study.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.NetWorkStatusUtil;
import com.velneno.lib_common.util.StatusBarUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.widget.DividerLine;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.StageModel;
import com.velneno.lib_coremodel.repository.local.StudyModel;
import com.velneno.lib_coremodel.repository.local.WordModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.module_learn.R;
import com.velneno.module_learn.challenge.ui.NewChallengeActivity;
import com.velneno.module_learn.databinding.ActivityStudyScoreBinding;
import com.velneno.module_learn.databinding.ItemScoreStudyWordHeadBinding;
import com.velneno.module_learn.dialogue.ui.NewDialogueActivity;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_learn.review.ui.WordStrengthenActivity;
import com.velneno.module_learn.study.adapter.ScoreBuyVipAdapter;
import com.velneno.module_learn.study.adapter.WordListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习成绩结果页面
 * 包括通过和未通过时
 */
public class StudyScoreActivity extends BaseCompatActivity {

    private Context context;
    private StageIntentData intentData;
    ActivityStudyScoreBinding mBinder;
    private List<Study> studyList;
    private List<Word> checkWordList;
    private boolean isDialogueScore;
    /**
     * Read once in initData, so a membership change while this screen is open does not alter its
     * texts or button actions.
     */
    private boolean isVip;
    private String strTitle;
    private String strSubTitle;
    private String strBtnRight;
    private String strBtnLeft;
    private int resIdBtnRight;
    private int resIdBanner;
    private boolean studyState;// 学习成绩，不低于60分为true
    private boolean isStrengthenWord;//是否是词汇强化
    private PthUser pthUser;
    /**
     * Set only in initData, for a VIP whose "HLJC" video item has a course that is still locked;
     * it makes the left button open the video course instead of finishing.
     */
    private boolean goToVideoCourse;
    /**
     * Course of the "HLJC" video item; when it stays null, startVideoCourse only logs its event.
     */
    private Course videoCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main_color));
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_study_score);
        // initData has to run first because initView reads strTitle, strBtnRight, strBtnLeft,
        // resIdBanner and isVip, and initListener reads goToVideoCourse and studyState.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        // intentData is dereferenced right after this without a check, so the screen needs the
        // "intentData" extra.
        intentData = (StageIntentData) getIntent().getSerializableExtra("intentData");
        isDialogueScore = getIntent().getBooleanExtra("isDialogueScore", false);
        isStrengthenWord = getIntent().getBooleanExtra("isStrengthenWord", false);
        isVip = AppStateManager.getInstance().isPRO();
        // The threshold is inclusive: a score of 59 fails and 60 passes.
        studyState = intentData.getScore() >= 60;
        // Only the plain vocabulary quiz records the stage as learned, and it does so whether the
        // quiz was passed or failed.
        if (!isStrengthenWord && !isDialogueScore) {
            AppStateManager.getInstance().setLearnedStageId(intentData.getStageId());
        }
        pthUser = PthUserModel.getInstance().getPthUser();
        if (isDialogueScore) {
            if (studyState) {
                strTitle = "通过课文测验";
                strSubTitle = "开始单元测试吧";
                strBtnRight = "开始单元测试";
            } else {
                strTitle = "很遗憾没通过课文测验";
                strSubTitle = "请重新认真地学习对话";
                strBtnRight = "再来一次";
            }
            ItemStage itemStage = NewStageModel.getInstance().getStagByStageNumber(intentData.getStageNum());
            if (itemStage != null) {
                Integer score = itemStage.getDialgueScore();
                // Stores the dialogue score only when none is stored yet or the new one is higher:
                // stored 70 with a new 85 updates, while a new 60 keeps 70. A failing score can be
                // stored too, since the check does not look at studyState.
                if (score == null || score < intentData.getScore()) {
                    itemStage.setUnlockDialogue(true, intentData.getScore());
                    StageModel.getInstance().updateStage(itemStage.getStageDetail());
                }
            }
        } else if (isStrengthenWord) {
            if (studyState) {
                strTitle = "通过强化词汇";
                strSubTitle = "继续学习新单词吧";
                strBtnRight = "返回";
            } else {
                strTitle = "很遗憾没通过强化词汇";
                strSubTitle = "请重新认真地学习单词";
                strBtnRight = "再来一次";
            }
        } else {
            if (studyState) {
                strTitle = "通过词汇学习";
                strSubTitle = "";
                strBtnRight = "返回";
            } else {
                strTitle = "很遗憾没有通过小测";
                strSubTitle = "请重新认真地学习单词";
                strBtnRight = "再来一次";
            }
        }

        // The right button always gets this background; only its text depends on mode and pass
        // state.
        resIdBtnRight = R.drawable.c_6_b_s;
        if (isVip) {
            strBtnLeft = "完成";
            // The video-course offer is considered when there is no user, or when the user's order
            // ids are known and lack "HLJC". A user whose order ids are null skips this and keeps
            // the "完成" label.
            if (pthUser == null || (pthUser.getBuyOrderIds() != null
                    && !pthUser.getBuyOrderIds().contains("HLJC"))) {
                ItemCourse items = CourseModel.getInstance().getVideoItemCourse("HLJC");
                if (items != null) {
                    videoCourse = items.getCourse();
                    // No course or an already unlocked item hides the left button. Otherwise the
                    // button offers the course but is still hidden when the quality show state is
                    // null or "1", although goToVideoCourse stays true.
                    if (videoCourse == null || items.isUnlock()) {
                        mBinder.tvScoreStudyBtnLeft.setVisibility(View.GONE);
                    } else {
                        strBtnLeft = "零基础至TOPIK1";
                        goToVideoCourse = true;
                        String qualityShowState = AppStateManager.getInstance().getQualityShowState();
                        if (StringUtils.equals(qualityShowState, "1") || qualityShowState == null) {
                            mBinder.tvScoreStudyBtnLeft.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The banner depends on membership and on the result, giving four drawables: VIP pass
            // or fail, and normal-user pass or fail.
            resIdBanner = studyState ? R.drawable.score_success_vip_bg : R.drawable.score_fail_vip_bg;//vip
        } else {
            // For non-VIPs the left button always leads to the purchase screen; see the left
            // listener.
            strBtnLeft = "解锁全部功能";
            resIdBanner = studyState ? R.drawable.score_success_normaluser_bg : R.drawable.score_fail_normaluser_bg;//非vip
        }

        // This changes only the in-memory user and only when online. A zero average becomes -1;
        // otherwise the score is added, so 150 plus 80 gives 230. Nothing here writes it back.
        if (NetWorkStatusUtil.isNetworkConnected(context) && pthUser != null) {
            if (pthUser.getAverageScore() == 0) {
                pthUser.setAverageScore(-1);
            } else {
                pthUser.setAverageScore(pthUser.getAverageScore() + intentData.getScore());
            }
        }
    }

    private void initView() {
        // Strengthening mode uses a fixed title; the other modes use the stage title.
        String title = isStrengthenWord ? "强化词汇" : intentData.getStageTitle();
        mBinder.setTopBar(new TopBar(title, new TopBar.LeftClick() {
            @Override
            public void onClick() {
                if (isStrengthenWord) {
                    UmengUtils.onEvent("review_menory_socre_click", "返回");
                } else if (isDialogueScore) {
                    UmengUtils.onEvent("course_dialogue_socre_click", "返回");
                } else {
                    UmengUtils.onEvent("course_vocabulary_score_click", "返回");
                }
                finish();
            }
        }));

        mBinder.tvScoreStudyBtnRight.setText(strBtnRight);
        mBinder.tvScoreStudyBtnRight.setBackgroundResource(resIdBtnRight);
        mBinder.tvScoreStudyBtnLeft.setText(strBtnLeft);

        if (isVip) {
            showWord();
        } else {
            // A non-VIP with exactly 100 sees the membership offer only when the configuration
            // flag is on; any lower score, or the flag off, shows the word list.
            if (intentData.getScore() == 100 && Utils.getConfigure().isCommendVipInScore()) {
                showBuyVip();
            } else {
                showWord();
            }
        }
    }

    /**
     * 显示列表
     */
    private void showWord() {
        studyList = new ArrayList<>();
        checkWordList = new ArrayList<>();
        // Replaces the empty list created above with the words named in the "numList" extra; the
        // result is checked for null below.
        studyList = StudyModel.getStudyWords(getIntent().getStringArrayListExtra("numList"));
        boolean b = intentData.getScore() == 100;//是否满分
        // The last argument is true only for a perfect score; the parsed list is what the adapter
        // displays.
        checkWordList = WordModel.parseStudy(context, studyList, true, b);
        final WordListAdapter adapter = new WordListAdapter(context, checkWordList, "测试结果页");
        adapter.setHeaderView(initHeadView());
        adapter.setFooterView(LayoutInflater.from(context).inflate(R.layout.item_foot_empty, null));
        mBinder.rvScoreStudy.setAdapter(adapter);
        if (studyList != null) {
            DividerLine dividerLine = new DividerLine();
            dividerLine.setSize(1);
            dividerLine.setSkipPosition(studyList.size());
            dividerLine.setColor(ContextCompat.getColor(context, R.color.stroke_main));
            mBinder.rvScoreStudy.addItemDecoration(dividerLine);
        }
        mBinder.rvScoreStudy.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 顶部过关条幅和列表头部样式
     */
    private View initHeadView() {
        ItemScoreStudyWordHeadBinding headBinder = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_score_study_word_head, null, false);
        headBinder.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headBinder.setScore(intentData.getScore());
        headBinder.tvScoreStudyScore.setText(intentData.getScore() + "");
        // VIPs, and users without the membership recommendation, get word-list headings. Otherwise
        // a perfect score gets the privileges heading, because showBuyVip fills the list in that
        // case.
        if (isVip || !Utils.getConfigure().isCommendVipInScore()) {
            if (intentData.getScore() != 100) {
                headBinder.tvStudyScoreHeadTitle.setText("错词");
                if (studyList != null) {
                    // For an imperfect score the count is the studied words; for a perfect score
                    // it is the parsed list's size instead.
                    headBinder.tvScoreWordListCount.setText(studyList.size() + "个");
                }
            } else {
                if (studyList != null) {
                    headBinder.tvStudyScoreHeadTitle.setText("回顾本次未考到的单词");
                    headBinder.tvScoreWordListCount.setText(checkWordList.size() + "个");
                } else {
                    // With a perfect score and no studied words, the count text is left unset.
                    headBinder.tvStudyScoreHeadTitle.setText("全部单词复习完成");
                }
            }
        } else {
            if (intentData.getScore() != 100) {
                headBinder.tvStudyScoreHeadTitle.setText("错词");
                if (studyList != null) {
                    headBinder.tvScoreWordListCount.setText(studyList.size() + "个");
                }
            } else {
                headBinder.tvStudyScoreHeadTitle.setText("升级会员可享受以下特权");
            }
        }
        headBinder.tvScoreStudyTitle.setText(strTitle);
        headBinder.tvScoreStudySubtitle.setText(strSubTitle);
        headBinder.layoutScoreStudyBanner.setBackgroundResource(resIdBanner);
        return headBinder.getRoot();
    }

    /**
     * Reached only from initView for a non-VIP with a perfect score and the recommendation flag
     * on, so the header shows the privileges title.
     */
    private void showBuyVip() {
        final ScoreBuyVipAdapter adapter = new ScoreBuyVipAdapter(context);
        mBinder.rvScoreStudy.setAdapter(adapter);
        mBinder.rvScoreStudy.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        adapter.setHeaderView(initHeadView());

        DividerLine dividerLine = new DividerLine();
        dividerLine.setColor(ContextCompat.getColor(context, R.color.stroke_main));
        dividerLine.setSize(1);
        mBinder.rvScoreStudy.addItemDecoration(dividerLine);

        mBinder.rvScoreStudy.setLayoutManager(new LinearLayoutManager(context));
    }

    private void initListener() {
        // The close icon finishes without logging an event, unlike the top bar's back action.
        mBinder.includeTopbarClose.setOnClickListener(view -> finish());

        mBinder.tvScoreStudyBtnLeft.setOnClickListener(view -> {
            if (isVip) {
                // The redirect follows the setup: only when the button offers the video course. Any
                // other VIP case logs "完成" and finishes.
                if (goToVideoCourse) {
                    //跳转零基础
                    startVideoCourse();
                } else {
                    if (isStrengthenWord) {
                        UmengUtils.onEvent("review_menory_socre_click", "完成");
                    } else if (isDialogueScore) {
                        UmengUtils.onEvent("course_dialogue_socre_click", "完成");
                    } else {
                        UmengUtils.onEvent("course_vocabulary_score_click", "完成");
                    }
                    finish();
                }

            } else {
                // The "path" extra tells the purchase screen which result page it came from. This
                // screen is not finished, so returning from the purchase lands here again.
                Intent intent = new Intent(context, BuyVipActivity.class);
                if (isStrengthenWord) {
                    intent.putExtra("path", "闯关结果页-词汇强化");
                    UmengUtils.onEvent("review_menory_socre_click", "vip");
                } else if (isDialogueScore) {
                    intent.putExtra("path", "对话结果页");
                    UmengUtils.onEvent("course_dialogue_socre_click", "vip");
                } else {
                    intent.putExtra("path", "词汇结果页");
                    UmengUtils.onEvent("course_vocabulary_score_click", "vip");
                }
                startActivity(intent);
            }
        });
        // Pass leads forward (the challenge for dialogues, closing otherwise), and fail restarts
        // the same exercise. A failed vocabulary quiz goes back through the word preview before
        // studying again.
        mBinder.tvScoreStudyBtnRight.setOnClickListener(view -> {
            if (isDialogueScore) {
                if (studyState) {
                    UmengUtils.onEvent("course_dialogue_socre_click", "闯关");
                    startChallenge();
                } else {
                    UmengUtils.onEvent("course_dialogue_socre_click", "再来一次");
                    startDialogueActivity();
                }
            } else if (isStrengthenWord) {
                if (studyState) {
                    UmengUtils.onEvent("review_menory_socre_click", "完成");
                    finish();
                } else {
                    UmengUtils.onEvent("review_menory_socre_click", "再来一次");
                    startStrengthWord();
                }
            } else {
                if (!studyState) {
                    UmengUtils.onEvent("course_vocabulary_score_click", "再来一次");
                    // WordPreviewActivity receives the same stage data, so the retry covers the
                    // same stage.
                    Intent intent = new Intent(context, WordPreviewActivity.class);
                    intent.putExtra("intentData", intentData);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Hands the stage data on and finishes, so going back from the challenge skips this result
     * screen.
     */
    private void startChallenge() {
        Intent intent = new Intent();
        intent.setClass(context, NewChallengeActivity.class);
        intent.putExtra("intentData", intentData);
        startActivity(intent);
        finish();
    }

    // 强化词汇
    private void startStrengthWord() {
        Intent intent = new Intent();
        intent.setClass(context, WordStrengthenActivity.class);
        intent.putExtra("intentData", intentData);
        startActivity(intent);
        finish();
    }

    private void startVideoCourse() {
        if (isStrengthenWord) {
            UmengUtils.onEvent("review_menory_socre_click", "视频");
        } else if (isDialogueScore) {
            UmengUtils.onEvent("course_dialogue_socre_click", "视频");
        } else {
            UmengUtils.onEvent("course_vocabulary_score_click", "视频");
        }
        // Opens something only when the quality show state is "3" or "2"; any other state, or no
        // course, leaves just the logged event.
        if (videoCourse != null) {
            String qualityShowState = AppStateManager.getInstance().getQualityShowState();
            if (StringUtils.equals(qualityShowState, "3")) {
                // The item is loaded again, so an unlock made since initData is picked up; an
                // unlocked course just closes this screen.
                ItemCourse itemVideoCourse = CourseModel.getInstance().getVideoItemCourse("HLJC");
                if (itemVideoCourse.isUnlock()) {
                    finish();
                } else {
                    Intent intent = new Intent(this, QualityIntroduceActivity.class);
                    intent.putExtra("coursePosition", 2);
                    intent.putExtra("course", itemVideoCourse.getCourse());
                    intent.putExtra("courseType", 11);
                    startActivity(intent);
                }
            } else if (StringUtils.equals(qualityShowState, "2")) {//H5页
                String qualityPromptPath = AppStateManager.getInstance().getQualityPromptPath();
                // An empty prompt path shows a toast instead of opening the web page.
                if (!StringUtils.isEmpty(qualityPromptPath)) {
                    Intent intent = new Intent(this, AdWebViewActivity.class);
                    intent.putExtra("h5Url", qualityPromptPath);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast("产品已下架，如有问题请咨询客服");
                }
            }
        }
    }

    //课文测试返回
    private void startDialogueActivity() {
        Intent intent = new Intent();
        intent.setClass(context, NewDialogueActivity.class);
        // Reopens the dialogue in test mode for the same stage and finishes this screen.
        intent.putExtra("dialogue_mode", NewDialogueActivity.TEST_MODE);//课文测试
        intent.putExtra("intentData", intentData);
        startActivity(intent);
        finish();
    }

}
