/*
 * Shows the result of one stage challenge and records it. On creation it starts a daily sign-in,
 * reads the StageIntentData extra and adds its score to running totals in AppStateManager. It then
 * fills a RecyclerView whose header shows stars and messages for the score. The list holds the
 * wrong words, or a VIP offer for a non-VIP perfect score when the configuration allows it. A
 * better score is saved to the stage, along with the challenge date and the user's star total. Two
 * bottom buttons finish, retry, open the VIP purchase screen or open a video course, chosen from
 * the score, VIP state and course unlock state.
 */
package com.velneno.module_learn.challenge.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.DB.db.DbStageCollectionDao;
import com.velneno.lib_common.common.BaseCompatActivity;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.DbStageCollection;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.DateUtils;
import com.velneno.lib_common.util.GreenDaoUtil;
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
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.local.StageModel;
import com.velneno.lib_coremodel.repository.local.StudyModel;
import com.velneno.lib_coremodel.repository.local.WordModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.admodel.AdWebViewActivity;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ActivityChallengeScoreBinding;
import com.velneno.module_learn.databinding.ItemScoreChallengeHeadBinding;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_learn.newquality.ui.VideoChapterActivity;
import com.velneno.module_learn.study.adapter.ScoreBuyVipAdapter;
import com.velneno.module_learn.study.adapter.WordListAdapter;
import com.velneno.module_learn.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闯关成绩页
 */
public class ChallengeScoreActivity extends BaseCompatActivity implements PthUserModel.OnSignListener {

    private ActivityChallengeScoreBinding mBinder;
    /**
     * Set in initData from the "intentData" extra and read by almost every other method, so
     * initData has to run before them.
     */
    StageIntentData intentData;
    /**
     * Count shown in the list header; showWord sets it before building the header, and it stays 0
     * on the buy-VIP path.
     */
    private int wordListCount;
    private List<Study> wordList;
    private List<Word> checkedWordList;
    private boolean isVip;
    /**
     * Set in setData only when a video course is offered, and read by the left button's click to
     * choose between opening that course and finishing.
     */
    private boolean goToVideoCourse;
    private Course videoCourse;
    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main_color));
        mBinder = DataBindingUtil.setContentView(this, R.layout.activity_challenge_score);
        // Order matters: initData loads intentData and isVip, which setData, unlockStage and the
        // click handlers all read.
        sign();
        initData();
        initView();
        setData();
        unlockStage();
        initListener();
    }

    /**
     * 签到
     */
    private void sign() {
        //签到
        PthUserModel.getInstance().sign(this);
    }

    /***
     * 解锁闯关
     * */
    private void unlockStage() {
        ItemStage itemStage = NewStageModel.getInstance().getStagByStageNumber(intentData.getStageNum());
        // Stars follow the score: 100 gives 3, 70 to 99 give 2, 40 to 69 give 1, lower gives 0; a
        // score of 85 ends in the second branch with 2 stars.
        int star = 0;
        if (intentData.getScore() == 100) {
            star = 3;
        } else if (intentData.getScore() >= 70) {
            star = 2;
        } else if (intentData.getScore() >= 40) {
            star = 1;
        } else {
            star = 0;
        }
        if (itemStage == null) {
            return;
        }
        // The stage's old star count is read before it is overwritten, because the user's total
        // below needs the difference.
        int stageStar = itemStage.getStageStar();
        //之前的分数  现在这个分数
        if (intentData.getScore() > itemStage.getChallengedScore()) {
            //记录闯关日期
            setStageChallenged(intentData.getStageNum());
            // Only a score above the stored best gets here, so a retry with an equal or lower
            // score changes nothing; stars, challenged flag and best score are written back
            // through the stage detail.
            itemStage.setStageStar(star);
            itemStage.setChallenged(true);
            itemStage.setChallengedScore(intentData.getScore());
            StageModel.getInstance().updateStage(itemStage.getStageDetail());
            // Flags the course screens to reload so they pick up the new stars and score.
            AppStateManager.getInstance().setNeedRefreshCourse(true);
            PthUser pthUser = PthUserModel.getInstance().getPthUser();
            if (pthUser != null) {
                // This adds the stars gained over the stage's previous count to the user's total.
                // For example, improving a stage from 75 to 100 adds 1.
                pthUser.setStarNum(pthUser.getStarNum() + star - stageStar);
                PthUserModel.getInstance().update(pthUser, null);
            }
        }
    }

    private void initView() {
        // The back arrow logs an analytics event before closing, while the separate close button
        // below finishes without logging.
        TopBar topBarModel = new TopBar("闯关测试结果", new TopBar.LeftClick() {
            @Override
            public void onClick() {
                UmengUtils.onEvent("course_test_socre_click", "返回");
                finish();
            }
        });
        mBinder.setTopBar(topBarModel);

        mBinder.includeTopbarClose.setOnClickListener(view -> {
            finish();
        });
    }

    private void initData() {
        // The caller must put a serialized StageIntentData under "intentData"; the cast expects
        // exactly that type.
        intentData = (StageIntentData) getIntent().getSerializableExtra("intentData");
        isVip = AppStateManager.getInstance().isPRO();
        getIntent().getBundleExtra("bundle");
        //总分
        int allChallengeScore = AppStateManager.getInstance().getAllChallengeScore();
        //闯关次数
        int challengeCount = AppStateManager.getInstance().getChallengeCount();
        // Each creation of this screen adds the attempt's score to the stored total and bumps the
        // attempt count.
        allChallengeScore += intentData.getScore();
        AppStateManager.getInstance().setAllChallengeScore(allChallengeScore);
        AppStateManager.getInstance().incrementChallengeCount();
    }

    private void setData() {
        // The 70 threshold matches the right button's click handler: at 70 or above it reads 返回
        // and finishes, below it reads 再来一次 and restarts the challenge.
        if (intentData.getScore() >= 70) {
            mBinder.tvScoreChallengeBtnRight.setText("返回");
            mBinder.tvScoreChallengeBtnRight.setBackgroundResource(R.drawable.c_6_b_s);
        } else {
            mBinder.tvScoreChallengeBtnRight.setText("再来一次");
            mBinder.tvScoreChallengeBtnRight.setBackgroundResource(R.drawable.c_6_b_s);
        }
        if (isVip) {
            //优先判断视频模块是否开启
            ItemCourse itemCourse = CourseModel.getInstance().getVideoItemCourse("HLJC");
            mBinder.tvScoreChallengeBtnLeft.setText("完成");
            // Grouped as noUser || (course exists && course locked); a VIP with a user and an
            // unlocked or absent video course keeps the 完成 label and the button finishes the
            // screen.
            if (PthUserModel.getInstance().getPthUser() == null
                    || itemCourse != null && !itemCourse.isUnlock()) {
                videoCourse = itemCourse != null ? itemCourse.getCourse() : null;
                if (videoCourse != null) {
                    mBinder.tvScoreChallengeBtnLeft.setText("零基础到TOPIK1");
                    goToVideoCourse = true;
                    String qualityStates = AppStateManager.getInstance().getQualityShowState();
                    // A null or "1" quality state hides the button, although goToVideoCourse stays
                    // true.
                    if (StringUtils.equals(qualityStates, "1") || qualityStates == null) {//产品按钮关闭
                        mBinder.tvScoreChallengeBtnLeft.setVisibility(View.GONE);
                    }
                } else {
                    mBinder.tvScoreChallengeBtnLeft.setVisibility(View.GONE);
                }
            }
            showWord();
        } else {
            // A non-VIP perfect score shows the VIP offer instead of words only when the
            // configuration enables it; otherwise the word list is shown, as for VIPs.
            if (intentData.getScore() == 100 && (Utils.getConfigure().isCommendVipInScore())) {
                showBuyVip();
            } else {
                showWord();
            }
            mBinder.tvScoreChallengeBtnLeft.setText("解锁全部功能");
        }
    }

    private void initListener() {
        mBinder.tvScoreChallengeBtnLeft.setOnClickListener(view -> {
            // VIP with an offered video course opens it, other VIPs finish, and non-VIPs go to the
            // purchase screen.
            if (isVip) {
                if (goToVideoCourse) {
                    startVideoActivity();
                } else {
                    UmengUtils.onEvent("course_test_socre_click", "完成");
                    finish();
                }
            } else {
                startVipActivity();
            }
        });
        mBinder.tvScoreChallengeBtnRight.setOnClickListener(view -> {
            if (intentData.getScore() >= 70) {
                finish();
            } else {
                challengeAgain();
            }
        });

    }


    //界面上有判断  根据分数显示错词内容  根据是否是会员显示不同标语
    private View initHeadView() {
        // Inflated without a parent, so RecyclerView layout params are set by hand to make the
        // header full width.
        ItemScoreChallengeHeadBinding mHeadViewBinder =
                DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.item_score_challenge_head, null, false);
        mHeadViewBinder.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeadViewBinder.setScore(intentData.getScore());
        // The else branch is the showBuyVip case: a non-VIP perfect score with the VIP offer
        // enabled, where a 100 leaves the count text untouched and the label announces the offer
        // rows.
        if (isVip || !Utils.getConfigure().isCommendVipInScore()) {

            if (intentData.getScore() != 100) {
                mHeadViewBinder.tvScoreWordListIcon.setText("错词");
                mHeadViewBinder.tvScoreWordListCount.setText(wordListCount + "个");
            } else {
                mHeadViewBinder.tvScoreWordListIcon.setText("回顾本次未考到的单词");
                mHeadViewBinder.tvScoreWordListCount.setText(wordListCount + "个");
            }
        } else {

            if (intentData.getScore() != 100) {
                mHeadViewBinder.tvScoreWordListIcon.setText("错词");
                mHeadViewBinder.tvScoreWordListCount.setText(wordListCount + "个");
            } else {
                mHeadViewBinder.tvScoreWordListIcon.setText("升级会员可享受以下特权");
            }
        }

        // Header stars use the same thresholds as unlockStage, passed as three 0/1 flags; a score
        // of 55 lights only the first star.
        if (intentData.getScore() == 100) {
            //完美通过
            setScore(mHeadViewBinder, 1, 1, 1, R.string.challenge_score_title_wrong0, R.string.challenge_score_subtitle_wrong0);
        } else if (intentData.getScore() >= 70) {
            //优秀
            setScore(mHeadViewBinder, 1, 1, 0, R.string.challenge_score_title_wrong1, R.string.challenge_score_subtitle_wrong1);
        } else if (intentData.getScore() >= 40) {
            //差不多
            setScore(mHeadViewBinder, 1, 0, 0, R.string.challenge_score_title_wrong4, R.string.challenge_score_subtitle_wrong5);
        } else {
            //不是很老实
            setScore(mHeadViewBinder, 0, 0, 0, R.string.challenge_score_title_wrong6, R.string.challenge_score_subtitle_wrong6);
        }

        // Banner background depends on passing (70 or more) and VIP state, giving four
        // combinations.
        if (intentData.getScore() >= 70) {
            if (isVip) {
                mHeadViewBinder.layoutScoreChallengeBanner.setBackgroundResource(R.drawable.score_success_vip_bg);
            } else {
                mHeadViewBinder.layoutScoreChallengeBanner.setBackgroundResource(R.drawable.score_success_normaluser_bg);
            }
        } else {
            if (isVip) {
                mHeadViewBinder.layoutScoreChallengeBanner.setBackgroundResource(R.drawable.score_fail_vip_bg);
            } else {
                mHeadViewBinder.layoutScoreChallengeBanner.setBackgroundResource(R.drawable.score_fail_normaluser_bg);
            }
        }

        return mHeadViewBinder.getRoot();
    }

    /**
     * Each flag equal to 1 shows a full star and any other value an empty one; the two ids are
     * string resources for the title and subtitle.
     */
    private void setScore(ItemScoreChallengeHeadBinding mHeadViewBinder,
                          int num1, int num2, int num3, int titleRid, int subtitleRid) {
        //根据分数背景显示
        if (num1 == 1) {
            mHeadViewBinder.ivScoreChallengeStar1.setImageResource(R.drawable.score_ic_star_full);
        } else {
            mHeadViewBinder.ivScoreChallengeStar1.setImageResource(R.drawable.score_ic_star_d);
        }

        if (num2 == 1) {
            mHeadViewBinder.ivScoreChallengeStar2.setImageResource(R.drawable.score_ic_star_full);
        } else {
            mHeadViewBinder.ivScoreChallengeStar2.setImageResource(R.drawable.score_ic_star_d);
        }

        if (num3 == 1) {
            mHeadViewBinder.ivScoreChallengeStar3.setImageResource(R.drawable.score_ic_star_full);
        } else {
            mHeadViewBinder.ivScoreChallengeStar3.setImageResource(R.drawable.score_ic_star_d);
        }
        //根据分数显示文本提示语
        mHeadViewBinder.tvScoreChallengeTitle.setText(titleRid);
        //根据分数显示文本提示语
        mHeadViewBinder.tvScoreChallengeSubtitle.setText(subtitleRid);
    }

    /**
     * 显示单词列表
     */
    private void showWord() {
        //闯关结果
        wordList = StudyModel.getStudyWords(getIntent().getStringArrayListExtra("numList"));  //根据前面的错词id到study表中获取记录，也就是到底错的单词
        // This size is provisional and is replaced by the parsed list's size below; a null result
        // becomes an empty list so parsing never receives null.
        wordListCount = wordList == null ? 0 : wordList.size();
        if (wordList == null)
            wordList = new ArrayList<>();

        boolean isPassed = false;//是否满分
        if (intentData.getScore() == 100) {
            isPassed = true;
        }
        // The parsed list drives both the adapter rows and the header count, so wordListCount must
        // be final before initHeadView runs just after.
        checkedWordList = WordModel.parseStudy(this, wordList, true, isPassed);
        wordListCount = checkedWordList.size();

        WordListAdapter listAdapter = new WordListAdapter(mActivity, checkedWordList, "测试结果页");

        listAdapter.setHeaderView(initHeadView());
        listAdapter.setFooterView(LayoutInflater.from(mActivity).inflate(R.layout.item_foot_empty,null));
        mBinder.rvScoreChallenge.setAdapter(listAdapter);

        DividerLine divider = new DividerLine();
        divider.setSize(1);
        if (checkedWordList != null) {
            // Skip position is the word count, for example 2 when two words are listed.
            divider.setSkipPosition(checkedWordList.size());
        }
        divider.setColor(ContextCompat.getColor(mActivity,R.color.stroke_main));
        mBinder.rvScoreChallenge.addItemDecoration(divider);
        mBinder.rvScoreChallenge.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * 显示买会员
     */
    private void showBuyVip() {
        // Unlike showWord there is no footer and no skip position, and the list background is set
        // to white.
        ScoreBuyVipAdapter listAdapter = new ScoreBuyVipAdapter(mActivity);
        mBinder.rvScoreChallenge.setAdapter(listAdapter);
        mBinder.rvScoreChallenge.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        listAdapter.setHeaderView(initHeadView());
        DividerLine divider = new DividerLine();
        divider.setSize(1);
        divider.setColor(ContextCompat.getColor(mActivity,R.color.stroke_main));
        mBinder.rvScoreChallenge.addItemDecoration(divider);
        mBinder.rvScoreChallenge.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onCompleted(boolean isSuccess, int signCounts, int addCount, String msg) {
        // Callback for the sign started in onCreate; the dialog is shown only while the activity
        // is not finishing, then the current user is saved and courses are flagged to refresh.
        if (isSuccess) {
            if (!mActivity.isFinishing()) {
                DialogUtil.showDailySignDialog(mActivity, signCounts, addCount);
            }
            PthUserModel.getInstance().update(PthUserModel.getInstance().getPthUser(), null);
            AppStateManager.getInstance().setNeedRefreshCourse(true);
        }
    }

    private void startVipActivity() {
        UmengUtils.onEvent("course_test_socre_click", "vip");
        Intent intent = new Intent(mActivity, BuyVipActivity.class);
        intent.putExtra("path", "闯关成绩页");
        startActivity(intent);
    }

    private void challengeAgain() {
        UmengUtils.onEvent("course_test_socre_click", "再试一次");
        Intent intent = new Intent(mActivity, NewChallengeActivity.class);
        // Passes the same StageIntentData back so the retry targets the same stage, and finishing
        // keeps this result screen off the back stack.
        intent.putExtra("intentData", intentData);
        startActivity(intent);
        finish();
    }

    private void startVideoActivity() {
        UmengUtils.onEvent("course_test_socre_click", "视频");
        if (videoCourse != null) {
            // Quality state "3" opens the course in the app: the chapter list if the quality video
            // is unlocked, the introduction otherwise. State "2" opens the configured web page, or
            // a toast when none is set. Any other state does nothing.
            String qualityStates = AppStateManager.getInstance().getQualityShowState();
            if (StringUtils.equals(qualityStates, "3")) {
                boolean hasQualityCourse = false;
                ItemCourse ic = CourseModel.getInstance().getVideoItemCourse("HLJC");
                hasQualityCourse = QualityModel.getInstance().isUnlockQualityVideo("HLJC");
                if (hasQualityCourse) {
                    Intent intent = new Intent();
                    intent.setClass(this, VideoChapterActivity.class);
                    intent.putExtra("coursePosition", 2);
                    intent.putExtra("course", ic.getCourse());
                    intent.putExtra("courseType", 11);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, QualityIntroduceActivity.class);
                    intent.putExtra("coursePosition", 2);
                    intent.putExtra("course", ic.getCourse());
                    intent.putExtra("courseType", 11);
                    startActivity(intent);
                }
            } else if (StringUtils.equals(qualityStates, "2")) {
                String h5Url = AppStateManager.getInstance().getQualityPromptPath();
                if (!StringUtils.isEmpty(h5Url)) {
                    Intent intent = new Intent(this, AdWebViewActivity.class);
                    intent.putExtra("h5Url", h5Url);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast("产品已下架，如有问题请咨询客服");
                }
            }

        } else {
            // With no video course the button behaves like 完成 and closes the screen.
            finish();
        }

    }

    /*
     * 记录某个阶段的闯关日期
     * */
    private void setStageChallenged(String stageNum) {
        // Keeps one row per stage number: an existing row gets today's date, otherwise a new row
        // is made, and saveInTx writes it inside a greenDAO transaction.
        DbStageCollectionDao dao = UserDBManager.getDaoSession(this).getDbStageCollectionDao();
        DbStageCollection col = GreenDaoUtil.queryUniqueData(
                dao, DbStageCollectionDao.Properties.StageNum, stageNum);
        if (col == null) {
            col = new DbStageCollection();
            col.setStageNum(stageNum);
        }
        col.setChallengedDate(DateUtils.getToday());
        dao.saveInTx(col);
    }
}
