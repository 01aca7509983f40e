/*
 * Drives the learn tab and the course screens it leads to under Robolectric, with the API base
 * pointed at a local StubServer. Tests reach a screen the way a user would: the main activity's
 * course tab, then a pager page, then a list row. Each started intent is read back with next() and
 * built into the activity it names by open(). Helpers discard pending starts with a bare next()
 * before the click whose start they check. State lives in the AppStateManager singleton and the
 * copied database, so tests that change online switches, the stored user or the server's store
 * restore them in finally blocks.
 */
package com.velneno.module_learn;

import static com.velneno.korean.TestViews.next;
import static com.velneno.korean.TestViews.withText;
import static com.velneno.korean.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.korean.ui.main.MainActivity;
import com.velneno.korean.ui.welcome.WelcomeAdActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.event.ChallengeOnNextEvent;
import com.velneno.lib_coremodel.event.ChallengeOnSelectedEvent;
import com.velneno.lib_coremodel.event.StudyTestOnNextEvent;
import com.velneno.lib_coremodel.event.StudyTestOnSelectEvent;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.NewStageModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.module_learn.challenge.ui.ChallengeScoreActivity;
import com.velneno.module_learn.challenge.ui.NewChallengeActivity;
import com.velneno.module_learn.course.BuyQualityCourseActivity;
import com.velneno.module_learn.dialogue.ui.DialogueExplanationActivity;
import com.velneno.module_learn.dialogue.ui.DialogueRepeatActivity;
import com.velneno.module_learn.dialogue.ui.NewDialogueActivity;
import com.velneno.module_learn.introduce.IntroduceActivity;
import com.velneno.module_learn.main.ui.LearnV6Fragment;
import com.velneno.module_learn.music.ui.MusicPlayerActivity;
import com.velneno.module_learn.music.ui.SingerHomePageActivity;
import com.velneno.module_learn.music.ui.SupportStarActivity;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_learn.review.ui.WordStrengthenActivity;
import com.velneno.module_learn.stage.StageItemActivity;
import com.velneno.module_learn.study.adapter.ScoreBuyVipAdapter;
import com.velneno.module_learn.study.ui.NewStudyActivity;
import com.velneno.module_learn.study.ui.StudyScoreActivity;
import com.velneno.module_learn.study.ui.WordPreviewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.StubServer;

/**
 * The learn tab and its course jobs, started as the program starts them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; the port it actually bound is read back into
        // korean.api.base. aCourseInTheServersBoughtListOpens calls this method again after
        // restarting the server, so the property then carries the new port.
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after all tests, so one server instance serves the whole class unless a test
        // restarts it.
        StubServer.stopServer();
    }

    @Before
    public void setUp() {
        // Turning the agreement prompt off and marking the user logged in lets the main screen
        // open straight to its tabs without those steps.
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        AppStateManager.getInstance().setLoggedIn(true);
        // The database is copied for every test, so the stage, course and user tables each test
        // reads come from the same file.
        DBFileUtils.copyDb(RuntimeEnvironment.getApplication());
    }

    /** The main screen on its course tab, as the bottom bar opens it. */
    private static LearnV6Fragment learnTab() {
        // setup() drives the activity through create, start and resume, so its bottom bar is laid
        // out and clickable.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.velneno.korean.R.id.mni_course).performClick();
        // The tab switch from the click runs as queued main-looper work, so the fragment exists
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // If several LearnV6Fragment instances are attached, the last one found is returned; if
        // none is, assertNotNull fails here.
        LearnV6Fragment learn = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LearnV6Fragment) learn = (LearnV6Fragment) f;
        }
        assertNotNull(learn);
        return learn;
    }

    /** One of the learn tab's four pages, shown as its title would show it. */
    private static View page(LearnV6Fragment learn, int code) {
        ViewPager pages = learn.getView().findViewById(R.id.vp_page);
        // The pager's adapter can be set after the fragment's view exists, so the page switch
        // waits for it.
        waitFor(() -> pages.getAdapter() != null);
        learn.changeFragmentPage(code);
        shadowOf(Looper.getMainLooper()).idle();
        // Page codes are one-based: code 1 is pager position 0. instantiateItem hands back that
        // position's fragment so its view can be searched.
        return ((Fragment) pages.getAdapter().instantiateItem(pages, code - 1)).getView();
    }

    /** The stage list page of the learn tab, shown with its stages. */
    private static RecyclerView stageList(LearnV6Fragment learn) {
        RecyclerView stages = page(learn, LearnV6Fragment.EXPLAIN_STAGE).findViewById(R.id.rl_stage);
        // More than one item is required because the list ends in a footer row, so a count of 1
        // means no stage yet. Attached children are needed so callers can tap getChildAt(0).
        waitFor(() -> stages.getAdapter().getItemCount() > 1 && stages.getChildCount() > 0);
        return stages;
    }

    /** The stage list page of the learn tab, its first stage tapped; returns what it opened. */
    private static Intent tapFirstStage() {
        RecyclerView stages = stageList(learnTab());
        // Discards starts made while the tab opened, so the next() after the click returns only
        // the stage tap's intent.
        next();
        stages.getChildAt(0).performClick();
        return next();
    }

    /** The first row of a list that shows a view with this id, scrolling the list down to it. */
    private static View rowWith(RecyclerView list, int id) {
        // isShown is tested because a row can hold the view while it is hidden. The id's entry
        // name is used only in the failure message.
        return row(list, r -> r.findViewById(id) != null && r.findViewById(id).isShown(), list.getResources().getResourceEntryName(id));
    }

    /** The first row of a list that shows this text, scrolling the list down to it. */
    private static View rowWith(RecyclerView list, String text) {
        return row(list, r -> withText(r, text) != null, text);
    }

    /**
     * For each adapter position, scrolls there and idles so the rows are bound, then tests every
     * attached child, not just the row at position i. The first matching child in view order is
     * returned, so a match may come before its own position is reached. If no position shows a
     * match, it fails with an AssertionError naming the id or text.
     */
    private static View row(RecyclerView list, java.util.function.Predicate<View> shows, String what) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (shows.test(list.getChildAt(c))) return list.getChildAt(c);
            }
        }
        throw new AssertionError("no row shows " + what);
    }

    /** The stage screen of the list's first (newest) stage, RHJ-3, opened from the stage list by a VIP user. */
    private static StageItemActivity stage() {
        // VIP is set first so the tap opens the stage screen rather than a purchase popup; compare
        // onlyTheFreeCourseOpensWithoutBuyingOrVip, where a non-VIP tap on the same stage starts
        // nothing. PRO stays true for the rest of the calling test unless that test sets it back.
        AppStateManager.getInstance().setPRO(true);
        Intent intent = tapFirstStage();
        assertEquals(StageItemActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StageItemActivity.class, intent).setup().get();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // A wrong start fails here with both class names in the message, before the activity is
        // built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void learnTabShowsBannersAndItsFourPages() {
        LearnV6Fragment learn = learnTab();
        ViewPager banner = learn.getView().findViewById(R.id.vp_banner);
        // Three banners and four pages are what the copied data and server give this tab; a
        // different count keeps waiting rather than failing at once.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        ViewPager pages = learn.getView().findViewById(R.id.vp_page);
        waitFor(() -> pages.getAdapter() != null);
        assertEquals(4, pages.getAdapter().getCount());
        // Drops starts made while the tab opened, so the intent checked next comes from the banner
        // click.
        next();
        banner.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        banner.getChildAt(0).performClick();
        Intent buy = next();
        assertEquals(BuyVipActivity.class.getName(), buy.getComponent().getClassName());
        // BuyVipActivity is given a path extra naming where the offer came from; later tests check
        // its exact value.
        assertNotNull(buy.getStringExtra("path"));
    }

    @Test
    public void stageLeadsThroughWordPreviewAndStudyToItsScore() {
        StageItemActivity stage = stage();
        // The first stage in the list is the one this title belongs to, so a change in list order
        // shows up here.
        assertEquals("在餐厅点餐", ((TextView) stage.findViewById(R.id.txt_stage_title)).getText().toString());
        stage.findViewById(R.id.fl_read_word).performClick();
        WordPreviewActivity preview = open(WordPreviewActivity.class, next());
        preview.findViewById(R.id.btn_word_preview).performClick();
        NewStudyActivity study = open(NewStudyActivity.class, next());
        Intent score = null;
        // Each round answers the current question right and moves on. The loop stops at the first
        // started intent, capped at 30 rounds; if none comes, score stays null and the checks
        // below fail.
        for (int i = 0; i < 30 && score == null; i++) {
            EventBus.getDefault().post(new StudyTestOnSelectEvent(true));
            EventBus.getDefault().post(new StudyTestOnNextEvent());
            score = next();
        }
        // The study screen finishes itself when it opens its score.
        assertTrue(study.isFinishing());
        StudyScoreActivity result = open(StudyScoreActivity.class, score);
        assertEquals("返回", ((TextView) result.findViewById(R.id.tv_score_study_btn_right)).getText().toString());
    }

    @Test
    public void dialogueExplanationChangesItsPlaySpeed() {
        StageItemActivity stage = stage();
        stage.findViewById(R.id.fl_read_text).performClick();
        DialogueExplanationActivity explain = open(DialogueExplanationActivity.class, next());
        // Tapping the speed label opens a dialog. Choosing the 1.25 option and confirming must be
        // followed by an idle, because the label updates through queued work.
        explain.findViewById(R.id.iv_speed).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(com.velneno.lib_common.R.id.rb_speed_125)).setChecked(true);
        dialog.findViewById(com.velneno.lib_common.R.id.txt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.25x", ((TextView) explain.findViewById(R.id.iv_speed)).getText().toString());
    }

    @Test
    public void dialogueRepeatOpensForTheStagesFirstDialogue() {
        StageItemActivity stage = stage();
        stage.findViewById(R.id.fl_speaking_test).performClick();
        DialogueRepeatActivity repeat = open(DialogueRepeatActivity.class, next());
        RecyclerView lines = repeat.findViewById(R.id.recycler_view_repeat_dialogue);
        // At least two lines must be attached before the second one is tapped.
        waitFor(() -> lines.getChildCount() > 1);
        View second = lines.getChildAt(1);
        second.findViewById(R.id.item_dialogue_repeat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a line expands it, showing its play bar and the evaluation title in that same
        // row view.
        assertEquals(View.VISIBLE, second.findViewById(R.id.repeat_include_play_bar).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.txt_pingce_title).getVisibility());
    }

    @Test
    public void stageScreenDrawsWithItsScoreStars() {
        StageItemActivity stage = stage(); // its ScoreStarViews have no ssv_size
        View screen = stage.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void oralTestTriesSpentSendANonVipToBuying() {
        // Marks two oral-test tries as used before the stage opens.
        AppStateManager.getInstance().setHasPingceCount(2);
        // The stage intent is taken while the user is VIP. PRO is then cleared and the same intent
        // rebuilt, so the stage screen opens with identical extras for a non-VIP.
        Intent intent = stage().getIntent();
        AppStateManager.getInstance().setPRO(false);
        StageItemActivity stage = Robolectric.buildActivity(StageItemActivity.class, intent).setup().get();
        stage.findViewById(R.id.fl_speaking_test).performClick();
        DialogueRepeatActivity repeat = open(DialogueRepeatActivity.class, next());
        RecyclerView lines = repeat.findViewById(R.id.recycler_view_repeat_dialogue);
        waitFor(() -> lines.getChildCount() > 0);
        // With tries spent, tapping the first line's evaluation title starts BuyVipActivity
        // instead of an evaluation.
        lines.getChildAt(0).findViewById(R.id.txt_pingce_title).performClick();
        Intent buy = next();
        assertEquals(BuyVipActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("口语评测", buy.getStringExtra("path"));
    }

    @Test
    public void dialogueTestEndsOnItsScore() {
        StageItemActivity stage = stage();
        stage.findViewById(R.id.fl_test_text).performClick();
        NewDialogueActivity test = open(NewDialogueActivity.class, next());
        Intent score = null;
        // Presses the dialogue's next button until a score intent appears, capped at 20 presses.
        for (int i = 0; i < 20 && score == null; i++) {
            test.findViewById(R.id.tv_dialogue_next).performClick();
            score = next();
        }
        StudyScoreActivity result = open(StudyScoreActivity.class, score);
        // isDialogueScore marks the score as a dialogue test's, as opposed to a study's.
        assertTrue(score.getBooleanExtra("isDialogueScore", false));
        assertNotNull(((TextView) result.findViewById(R.id.tv_score_study_btn_right)).getText());
    }

    /** A challenge taken from the stage screen, every answer right; returns the score screen it opens. */
    private static Intent challengeScore() {
        StageItemActivity stage = stage();
        stage.findViewById(R.id.fl_test_stage).performClick();
        NewChallengeActivity challenge = open(NewChallengeActivity.class, next());
        Intent score = null;
        // Each round posts a right answer and then the move to the next question; capped at 40
        // rounds, stopping at the first started intent.
        for (int i = 0; i < 40 && score == null; i++) {
            EventBus.getDefault().post(new ChallengeOnSelectedEvent(true));
            EventBus.getDefault().post(new ChallengeOnNextEvent(true));
            score = next();
        }
        // The challenge finishes itself when its score opens, so a null score fails here first.
        assertTrue(challenge.isFinishing());
        return score;
    }

    @Test
    public void challengeEndsOnItsScore() {
        Intent score = challengeScore();
        ChallengeScoreActivity result = open(ChallengeScoreActivity.class, score);
        // With every answer right, the score carried in intentData is 100.
        assertEquals(100, ((StageIntentData) score.getSerializableExtra("intentData")).getScore());
        assertEquals("返回", ((TextView) result.findViewById(R.id.tv_score_challenge_btn_right)).getText().toString());
        assertEquals("零基础到TOPIK1", ((TextView) result.findViewById(R.id.tv_score_challenge_btn_left)).getText().toString());
    }

    @Test
    public void perfectChallengeScoreOffersVipToANonVip() {
        Intent score = challengeScore();
        // PRO is cleared only after the challenge, so the challenge ran as VIP while the score
        // screen is built for a non-VIP. That switches its list to ScoreBuyVipAdapter and its left
        // button to the unlock offer.
        AppStateManager.getInstance().setPRO(false);
        ChallengeScoreActivity result = open(ChallengeScoreActivity.class, score);
        RecyclerView list = result.findViewById(R.id.rv_score_challenge);
        assertTrue(list.getAdapter() instanceof ScoreBuyVipAdapter);
        TextView left = result.findViewById(R.id.tv_score_challenge_btn_left);
        assertEquals("解锁全部功能", left.getText().toString());
        left.performClick();
        assertEquals(BuyVipActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void wordStrengtheningEndsOnItsScoreAndOffersARetry() {
        StageItemActivity stage = stage();
        stage.findViewById(R.id.fl_read_word).performClick();
        WordPreviewActivity preview = open(WordPreviewActivity.class, next());
        // At least two words must be attached, since the first two rows' collect icons are tapped.
        RecyclerView words = preview.findViewById(R.id.rv_word_preview);
        waitFor(() -> words.getChildCount() > 1);
        words.getChildAt(0).findViewById(R.id.iv_word_preview_collection).performClick(); // collected words are strengthened
        words.getChildAt(1).findViewById(R.id.iv_word_preview_collection).performClick();
        // Started directly with needRefresh true and page 0 rather than through a tap.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WordStrengthenActivity.class)
                .putExtra("needRefresh", true).putExtra("page", 0);
        WordStrengthenActivity strengthen = Robolectric.buildActivity(WordStrengthenActivity.class, start).setup().get();
        Intent score = null;
        for (int i = 0; i < 30 && score == null; i++) {
            // Posting ChallengeOnNextEvent(false) each round moves through the strengthening
            // questions, capped at 30 rounds.
            EventBus.getDefault().post(new ChallengeOnNextEvent(false));
            score = next();
        }
        assertTrue(strengthen.isFinishing());
        // isStrengthenWord marks the score as a word-strengthening one. Its right button reads as
        // a retry and restarts WordStrengthenActivity.
        assertTrue(score.getBooleanExtra("isStrengthenWord", false));
        StudyScoreActivity result = open(StudyScoreActivity.class, score);
        TextView retry = result.findViewById(R.id.tv_score_study_btn_right);
        assertEquals("再来一次", retry.getText().toString());
        retry.performClick();
        assertEquals(WordStrengthenActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void buyingAQualityCourseThroughThePaymentStandInLeavesItLocked() {
        // Opens the introduce screen for course code HLJC through the model, which starts it as an
        // activity.
        QualityModel.getInstance().gotoQualityIntroduce(RuntimeEnvironment.getApplication(), "HLJC", "test", 1);
        Intent intent = next();
        QualityIntroduceActivity introduce = open(QualityIntroduceActivity.class, intent);
        introduce.findViewById(R.id.tv_quality_buy).performClick();
        BuyQualityCourseActivity buy = open(BuyQualityCourseActivity.class, next());
        ((EditText) buy.findViewById(R.id.ed_quality_name)).setText("金民");
        ((EditText) buy.findViewById(R.id.ed_quality_phone)).setText("13800138000");
        buy.findViewById(R.id.btn_quality_pay).performClick();
        // The pay button shows a popup window rather than a dialog, so it is read from the
        // application's shadow.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(com.velneno.lib_coremodel.R.id.buyAlipay).performClick();
        // The toast is the sign that the payment attempt has ended; after it, the course must
        // still be locked and the buy screen still open.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(QualityModel.getInstance().isUnlockQualityVideo("HLJC"));
        assertFalse(buy.isFinishing());
    }

    @Test
    public void introductionRouteShowsItsThreePagesAndTheVipOffer() {
        // As a non-VIP, the introduction's bottom bar starts BuyVipActivity with its own path
        // extra.
        AppStateManager.getInstance().setPRO(false);
        // as the tone tab opens it (ARouter keeps the first test's application, so the current one is named)
        ARouter.getInstance().build("/learn/ac/introduce").navigation(RuntimeEnvironment.getApplication());
        IntroduceActivity introduce = open(IntroduceActivity.class, next());
        assertEquals(3, ((ViewPager) introduce.findViewById(R.id.vp_contain)).getAdapter().getCount());
        introduce.findViewById(R.id.fl_bottom).performClick();
        Intent buy = next();
        assertEquals(BuyVipActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("韩语简介", buy.getStringExtra("path"));
    }

    @Test
    public void commendPageOffersVipAndLeadsToTheStageList() {
        AppStateManager.getInstance().setPRO(false);
        LearnV6Fragment learn = learnTab();
        // Waits for at least one row, since rowWith below walks the adapter's items.
        RecyclerView rows = page(learn, LearnV6Fragment.COMMEND_PAGE).findViewById(R.id.rl_commend);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        next();
        rowWith(rows, R.id.fl_vip_ad).performClick();
        Intent buy = next();
        assertEquals(BuyVipActivity.class.getName(), buy.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing buyVipRoute extra fails rather than
        // passing.
        assertEquals(1, buy.getIntExtra("buyVipRoute", 0));
        // Finds the row that shows the more-courses link and taps the link itself. The pager must
        // then be on position 1, its second page.
        rowWith(rows, R.id.txt_more_course).findViewById(R.id.txt_more_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) learn.getView().findViewById(R.id.vp_page)).getCurrentItem());
    }

    @Test
    public void stageListFiltersByThemeAndOrdersByProgress() {
        LearnV6Fragment learn = learnTab();
        RecyclerView stages = stageList(learn);
        // Asking page() again returns the same stage page's view, needed for the filter and order
        // controls.
        View page = page(learn, LearnV6Fragment.EXPLAIN_STAGE);
        page.findViewById(R.id.fl_stage_theme).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        // The theme list is inside the dialog and binds its rows only after the idle below, so
        // getChildAt(1) works.
        RecyclerView themes = filter.findViewById(R.id.rl_stage_theme);
        shadowOf(Looper.getMainLooper()).idle();
        themes.getChildAt(1).performClick(); // 旅游购物
        filter.findViewById(R.id.txt_filter_confirm).performClick();
        waitFor(() -> stages.getAdapter().getItemCount() == 2); // one stage and the footer
        assertEquals("旅游购物", ((TextView) page.findViewById(R.id.txt_stage_theme)).getText().toString());

        page.findViewById(R.id.txt_stage_order).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        RecyclerView orders = order.findViewById(R.id.rl_order);
        shadowOf(Looper.getMainLooper()).idle();
        orders.getChildAt(1).performClick(); // 已学完
        order.findViewById(R.id.txt_filter_confirm).performClick();
        // A count of 1 leaves only the footer: no stage of that theme passes the chosen progress
        // order.
        waitFor(() -> stages.getAdapter().getItemCount() == 1);
        // Both labels on the page show the chosen option's text after confirming.
        assertEquals("已学完", ((TextView) page.findViewById(R.id.txt_stage_order)).getText().toString());
    }

    @Test
    public void onlyTheFreeCourseOpensWithoutBuyingOrVip() {
        AppStateManager.getInstance().setPRO(false);
        RecyclerView stages = stageList(learnTab());
        // Drops starts made while the tab opened, so the checks below see only the taps' starts.
        next();
        View free = rowWith(stages, "数数"); // HBB-1
        // The free course's row carries a free-study label.
        assertNotNull(withText(free, "免费学习"));
        free.performClick();
        assertEquals(StageItemActivity.class.getName(), next().getComponent().getClassName());

        rowWith(stages, "在餐厅点餐").performClick(); // RHJ-3, not bought
        // A null start proves the tap on a course not bought starts nothing and shows the VIP
        // popup instead.
        assertNull(next());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("在餐厅点餐", ((TextView) pop.getContentView().findViewById(com.velneno.lib_coremodel.R.id.tv_popup_vip_title)).getText().toString());
        pop.getContentView().findViewById(com.velneno.lib_coremodel.R.id.tv_popup_vip_buy).performClick();
        assertEquals(BuyVipActivity.class.getName(), next().getComponent().getClassName());
        // Tapping the popup's buy button only opens BuyVipActivity; course 1 stays not bought.
        assertFalse(NewStageModel.checkCourseIsBuy(1));
    }

    @Test
    public void aCourseInTheServersBoughtListOpens() throws Exception {
        AppStateManager.getInstance().setPRO(false);
        assertFalse(NewStageModel.checkCourseIsBuy(1)); // RHJ, until the server's list says it is bought
        String uid = PthUserModel.currentUserId();
        // The store holds one user keyed by the current id, whose courses list holds RHJ.
        File store = File.createTempFile("store", ".json");
        Files.write(store.toPath(), ("{\"users\":{\"" + uid + "\":{\"userId\":\"" + uid + "\",\"courses\":[\"RHJ\"]}}}").getBytes(StandardCharsets.UTF_8));
        // The server is stopped before the property is set, and startServer brings up a new
        // instance with the store path set, writing its new port into the API base property.
        StubServer.stopServer();
        System.setProperty("stub.server.store", store.getPath());
        try {
            startServer();
            AppStateManager.getInstance().setNeedQueryVideo(true);
            // Built with the query flag on, the welcome screen is followed by a wait that holds
            // until course 1 reads as bought from the server's list.
            Robolectric.buildActivity(WelcomeAdActivity.class).setup();
            waitFor(() -> NewStageModel.checkCourseIsBuy(1));
            RecyclerView stages = stageList(learnTab());
            next();
            rowWith(stages, "在餐厅点餐").performClick();
            assertEquals(StageItemActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            // Relocks course 1 and restarts the server without the store, so tests that run later
            // see course 1 locked and the server without that store.
            CourseModel.getInstance().getCourseByCourseId(1).setUnlock(false);
            StubServer.stopServer();
            System.clearProperty("stub.server.store");
            startServer();
        }
    }

    @Test
    public void videoAndMorePagesLeadOn() {
        AppStateManager.getInstance().setPRO(false);
        LearnV6Fragment learn = learnTab();
        RecyclerView videos = page(learn, LearnV6Fragment.VIDEO_PAGE).findViewById(R.id.rl_video);
        // The first video row opens QualityIntroduceActivity for a non-VIP.
        waitFor(() -> videos.getChildCount() > 0);
        next();
        videos.getChildAt(0).performClick();
        assertEquals(QualityIntroduceActivity.class.getName(), next().getComponent().getClassName());

        // The fourth page shows a VIP offer and a more-courses icon that moves the pager to
        // position 1.
        View more = page(learn, LearnV6Fragment.MORE_PAGE);
        more.findViewById(R.id.fl_vip_ad).performClick();
        assertEquals(BuyVipActivity.class.getName(), next().getComponent().getClassName());
        more.findViewById(R.id.iv_more_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) learn.getView().findViewById(R.id.vp_page)).getCurrentItem());
    }

    @Test
    public void bannersAndTheFollowButtonOpenSingerAndSong() {
        // With switch_support set to 1, the banner's three items lead to a singer, a song and the
        // follow button. Clearing it in finally keeps later tests on the default.
        OnlineParamUtil.set("switch_support", "1");
        try {
            LearnV6Fragment learn = learnTab();
            ViewPager banner = learn.getView().findViewById(R.id.vp_banner);
            waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
            // After moving to item 2, children 1 and 2 are tapped: one opens singer 1 and the
            // other song 101.
            banner.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            next();
            banner.getChildAt(1).performClick();
            Intent singer = next();
            assertEquals(SingerHomePageActivity.class.getName(), singer.getComponent().getClassName());
            assertEquals("1", singer.getStringExtra("singer_id"));
            banner.getChildAt(2).performClick();
            Intent song = next();
            assertEquals(MusicPlayerActivity.class.getName(), song.getComponent().getClassName());
            assertEquals("101", song.getStringExtra("song_id"));

            learn.getView().findViewById(R.id.lav_follow_singer).performClick();
            assertEquals(SupportStarActivity.class.getName(), next().getComponent().getClassName());
        } finally {
            OnlineParamUtil.set("switch_support", null);
        }
    }

    @Test
    public void dubListTakesTheFourthPage() {
        // With switch_peiyin set to 1, the fourth page shows the dub list rather than its default
        // content; the switch is cleared in finally.
        OnlineParamUtil.set("switch_peiyin", "1");
        try {
            LearnV6Fragment learn = learnTab();
            RecyclerView clips = page(learn, LearnV6Fragment.MORE_PAGE).findViewById(R.id.rl_dub);
            // More than one item is required before the first clip's title is checked.
            waitFor(() -> clips.getAdapter().getItemCount() > 1);
            assertEquals("问候", ((TextView) clips.getChildAt(0).findViewById(R.id.txt_video_title)).getText().toString());
        } finally {
            OnlineParamUtil.set("switch_peiyin", null);
        }
    }

    @Test
    public void tappingTheChallengesTitleBarDoesNotSkipItsQuestions() {
        StageItemActivity stage = stage();
        stage.findViewById(R.id.fl_test_stage).performClick();
        NewChallengeActivity challenge = open(NewChallengeActivity.class, next());
        // A tap on the title bar starts nothing and leaves the challenge running.
        challenge.findViewById(R.id.topBar_challenge_new).performClick();
        assertNull(next());
        assertFalse(challenge.isFinishing());
    }

    @Test
    public void aBetterChallengeScoreAddsOnlyTheStarsGained() {
        // Worked example: the stage is stored as taken before with 75 and two stars, and the
        // user's total is set to 10. Building the score screen for this 100 run (three stars) adds
        // only 3 − 2 = 1 star, giving 11.
        Intent score = challengeScore(); // 100, three stars
        StageIntentData data = (StageIntentData) score.getSerializableExtra("intentData");
        com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStage earlier =
                NewStageModel.getInstance().getStagByStageNumber(data.getStageNum());
        earlier.setChallengedScore(75); // taken before with 75, two stars
        earlier.setStageStar(2);
        com.velneno.lib_coremodel.repository.local.StageModel.getInstance().updateStage(earlier.getStageDetail());
        com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser prior = PthUserModel.getInstance().getPthUser();
        com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser user = new com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser();
        user.setStarNum(10);
        PthUserModel.getInstance().saveUser(user);
        try {
            // Only create() is run, which is enough for the star total to be updated before the
            // assertion.
            Robolectric.buildActivity(ChallengeScoreActivity.class, score).create();
            assertEquals(11, PthUserModel.getInstance().getPthUser().getStarNum());
        } finally {
            // Runs any queued work first, then restores the earlier stored user, or clears it if
            // there was none.
            shadowOf(Looper.getMainLooper()).idle();
            if (prior == null) PthUserModel.getInstance().clearUser();
            else PthUserModel.getInstance().saveUser(prior);
        }
    }
}
