/*
 * Robolectric tests of the alphabet tab (ToneFragment) and the screens it opens, against a local
 * StubServer: lesson study, the alphabet table, vowel and consonant pages, the lesson list, the
 * quiz and its results, plus the VIP gate. setUp copies the databases, deletes all stored lesson
 * progress so lesson 1 is current, resets online parameters with three free lessons, and marks the
 * user as signed in, not PRO, with the free-once flag unused. Tests tap the tab, take the started
 * intent from next(), and start() checks its target class before building it. answer() picks quiz
 * options from the LESSON_1 table, where quiz page p asks LESSON_1[p / 2][p % 2].
 */
package com.velneno.module_tone;

import static com.velneno.korean.TestViews.next;
import static com.velneno.korean.TestViews.show;
import static com.velneno.korean.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.SPHelper;
import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_common.widget.QuizOptionItemView;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.module_tone.old.OldToneFragment;
import com.velneno.module_tone.repository.impl.FiftyLessonRepositoryImpl;
import com.velneno.module_tone.ui.TestResultActivity;
import com.velneno.module_tone.ui.ToneFragment;
import com.velneno.module_tone.ui.ToneLessonActivity;
import com.velneno.module_tone.ui.TonePronunciationActivity;
import com.velneno.module_tone.ui.ToneQuizActivity;
import com.velneno.module_tone.ui.ToneStudyActivity;
import com.velneno.module_tone.ui.ZoomTableActivity;
import com.velneno.module_tone.ui.adapter.ToneStudyPageAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StubServer;

/**
 * The alphabet tab (the main screen's fourth tab) and the screens it opens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToneJobsTest {

    /** lesson 1's letters and their romanisation, in quiz order */
    private static final String[][] LESSON_1 = {{"ㅏ", "a"}, {"ㅓ", "eo"}, {"ㅗ", "o"}};

    /**
     * Port 0 binds a free port; the base URL carries whichever port was bound.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    @Before
    public void setUp() {
        DBFileUtils.copyDb(RuntimeEnvironment.getApplication());
        // Deleting every lesson-detail row leaves no stored progress, so the tab opens on lesson 1
        // and the lesson list only shows what a new user has.
        UserDBManager.getDaoSession(RuntimeEnvironment.getApplication()).getDbFiftyLessonDetailDao().deleteAll();
        // Cleared first so no parameter set by an earlier test carries over; "count_tone_free" 3
        // lets the first lesson through the gate, and the gate tests lower it to 0.
        OnlineParamUtil.clear();
        OnlineParamUtil.set("count_tone_free", "3");
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        AppStateManager.getInstance().setLoggedIn(true);
        // Not PRO and the free-once flag unused, so the gate rules start from the same state in
        // each test.
        AppStateManager.getInstance().setPRO(false);
        SPHelper.getInstance().put("STATE_TONE_WSY_USED", false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends android.app.Activity> View start(Class<T> type, Intent intent) {
        // Fails early if the tap started a different screen; the activity is built from that
        // intent and the looper idled so posted setup work has run.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        View root = Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
        idle();
        return root;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** lays a list out so that its rows are bound */
    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 x 4000 measure and layout makes the RecyclerView bind the rows that fit,
        // so withText can find them; it is run again after a tap to rebind changed rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View toneTab() {
        return show(new ToneFragment());
    }

    @Test
    public void tabShowsTheCurrentLessonAndStudyOpensIt() {
        View tab = toneTab();
        assertEquals("第1关", text(tab, R.id.tv_lesson_title));
        // The subtitle puts "、 " after every letter, the last one included.
        assertEquals("ㅏ、 ㅓ、 ㅗ、 ", text(tab, R.id.tv_lesson_subtitle));

        tab.findViewById(R.id.view_tone_study).performClick();
        View study = start(ToneStudyActivity.class, next());
        assertEquals("第1关", text(study, R.id.txt_study_title));
        assertNotNull(withText(study, "嘴自然张大，发“啊”的音"));
        study.findViewById(R.id.ll_tone_example).performClick(); // the example word's speaker animates while it plays
        // The example word's speaker drawable is an AnimationDrawable that runs while the clip
        // plays.
        assertTrue(((AnimationDrawable) ((ImageView) study.findViewById(R.id.iv_name_play)).getDrawable()).isRunning());
    }

    @Test
    public void aPlayingRecordingStopsOnASecondTap() {
        // Recording needs RECORD_AUDIO; every media source reports 60000 ms, so playback is still
        // running when the next tap comes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        toneTab().findViewById(R.id.view_tone_study).performClick();
        View study = start(ToneStudyActivity.class, next());
        // The first tap starts a recording and the second stops it, leaving a recording for the
        // sound button to play.
        study.findViewById(R.id.fl_tone_recording).performClick();
        study.findViewById(R.id.fl_tone_recording).performClick();
        View sound = study.findViewById(R.id.fl_tone_sound);
        sound.performClick();
        assertTrue(PlayManager.getInstance().isPlaying());
        sound.performClick();
        assertFalse(PlayManager.getInstance().isPlaying());

        sound.performClick();
        study.findViewById(R.id.ll_tone_example).performClick(); // the example word's clip takes the player
        sound.performClick();
        assertTrue(PlayManager.getInstance().isPlaying()); // so this tap plays the recording again
    }

    @Test
    public void alphabetTableShowsLettersAndMarksTheTappedOne() {
        toneTab().findViewById(R.id.riv_zoom_table).performClick();
        View table = start(ZoomTableActivity.class, next());
        // The alphabet view's child 0 is the RecyclerView of letter cells; tapping "가" and laying
        // out again turns it into "가\n[ga]".
        RecyclerView cells = laidOut((RecyclerView) ((ViewGroup) table.findViewById(R.id.sp_alphabet)).getChildAt(0));
        assertNotNull(withText(cells, "ㅏ\n[a]"));
        TextView cell = withText(cells, "가");
        cell.performClick();
        laidOut(cells);
        assertNotNull(withText(cells, "가\n[ga]"));
    }

    @Test
    public void vowelAndConsonantPagesListTheirLetters() {
        toneTab().findViewById(R.id.riv_tone_vowel).performClick();
        View pages = start(TonePronunciationActivity.class, next());
        ViewPager pager = pages.findViewById(R.id.vp_tones);
        RecyclerView vowels = laidOut(pager.findViewById(R.id.rlv_voiceless_tones));
        // Six vowel rows on the first page, each with the letter and its romanisation.
        assertEquals(6, vowels.getAdapter().getItemCount());
        assertNotNull(withText(vowels, "ㅓ"));
        assertNotNull(withText(vowels, "eo"));
    }

    @Test
    public void lessonListOpensTheStartedLessonsOnly() {
        toneTab().findViewById(R.id.txt_learn_more).performClick();
        View lessons = start(ToneLessonActivity.class, next());
        RecyclerView list = laidOut(lessons.findViewById(R.id.rlv_tone_lesson));
        // With no progress the list holds lesson 1 and the next lesson; tapping position 1 only
        // shows the toast telling the user to finish the previous lesson.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "第2关"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("请先学完上一课", ShadowToast.getTextOfLatestToast());
    }

    private static void answer(ToneQuizActivity quiz, boolean right) {
        ViewPager pager = quiz.findViewById(R.id.nsvp_tone_quiz);
        // Page p asks LESSON_1[p / 2][p % 2]: pages 0 and 1 want "ㅏ" then "a", pages 4 and 5 want
        // "ㅗ" then "o".
        int page = pager.getCurrentItem();
        View root = ((ToneStudyPageAdapter) pager.getAdapter()).getFragments().get(page).getView();
        String[] letter = LESSON_1[page / 2];
        String wanted = letter[page % 2];
        for (int id : new int[]{R.id.qiv_A, R.id.qiv_B, R.id.qiv_C, R.id.qiv_D}) {
            QuizOptionItemView option = root.findViewById(id);
            // Taps the first of the four options whose text equals the wanted one (right) or
            // differs from it (wrong).
            if (wanted.contentEquals(option.getTxtOptionContent().getText()) == right) {
                option.performClick();
                // Advancing the clock by three seconds runs the delayed tasks that follow a tap,
                // such as moving to the next page.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                return;
            }
        }
        throw new AssertionError("no option for " + wanted);
    }

    @Test
    public void quizAllRightPassesAndUnlocksTheNextLesson() {
        toneTab().findViewById(R.id.view_tone_quiz).performClick();
        Intent intent = next();
        assertEquals(ToneQuizActivity.class.getName(), intent.getComponent().getClassName());
        ToneQuizActivity quiz = Robolectric.buildActivity(ToneQuizActivity.class, intent).setup().get();
        idle();
        // Three letters times two questions give "1/6"; six right answers lead to a score of "100"
        // and mark lesson index 1 as started.
        assertEquals("1/6", text(quiz.getWindow().getDecorView(), R.id.txt_page_indicator));
        for (int i = 0; i < 6; i++) answer(quiz, true);

        View result = start(TestResultActivity.class, next());
        assertEquals("100", text(result, R.id.txt_result_score));
        assertEquals("恭喜你通过了本课测验", text(result, R.id.txt_result_hint));
        assertTrue(new FiftyLessonRepositoryImpl().getLessonDetails().get(1).getIsStart());
    }

    @Test
    public void skippingToTheResultsCountsTheUnansweredQuestionsAsWrong() {
        toneTab().findViewById(R.id.view_tone_quiz).performClick();
        ToneQuizActivity quiz = Robolectric.buildActivity(ToneQuizActivity.class, next()).setup().get();
        idle();
        answer(quiz, true);
        // Tapping the page indicator skips to the results; one right answer of six is 16.67, shown
        // as "17".
        quiz.findViewById(R.id.txt_page_indicator).performClick();

        View result = start(TestResultActivity.class, next());
        assertEquals("17", text(result, R.id.txt_result_score)); // one of six
    }

    @Test
    public void qualityCardOpensThePronunciationCourse() {
        toneTab().findViewById(R.id.cl_quality).performClick();
        Intent intent = next();
        // The target is given as a class name string, with "path" set to "发音界面".
        assertEquals("com.velneno.module_learn.newquality.ui.QualityIntroduceActivity", intent.getComponent().getClassName());
        assertEquals("发音界面", intent.getStringExtra("path"));
    }

    @Test
    public void oldTonePageSwitchesGroups() {
        View page = show(new OldToneFragment());
        assertEquals("元音", text(page, R.id.btn_shengMu));
        page.findViewById(R.id.btn_yunMu).performClick();
        idle();
        // Tapping the second group's button switches the pager to item 1 and marks that button
        // selected.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.view_pager_tone)).getCurrentItem());
        assertTrue(page.findViewById(R.id.btn_yunMu).isSelected());
    }

    // ---- rules

    @Test
    public void lessonPastTheFreeCountNeedsVip() {
        // With no free lessons and no PRO, tapping study starts no activity and a dialog is shown
        // instead; once PRO, the quiz opens.
        OnlineParamUtil.set("count_tone_free", "0");
        View tab = toneTab();
        tab.findViewById(R.id.view_tone_study).performClick();
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AppStateManager.getInstance().setPRO(true);
        tab.findViewById(R.id.view_tone_quiz).performClick();
        assertEquals(ToneQuizActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void firstGatedLessonIsFreeOnceWhenTheVipSwitchIsOff() {
        // With the VIP switch off, the first gated lesson opens once and "STATE_TONE_WSY_USED" is
        // set to true.
        OnlineParamUtil.set("count_tone_free", "0");
        OnlineParamUtil.set("switch_tone_need_vip", "false");
        toneTab().findViewById(R.id.view_tone_study).performClick();
        assertEquals(ToneStudyActivity.class.getName(), next().getComponent().getClassName());
        assertTrue((Boolean) SPHelper.getInstance().get("STATE_TONE_WSY_USED", false));
    }

    @Test
    public void wrongAnswerInsertsAReviewPage() {
        toneTab().findViewById(R.id.view_tone_quiz).performClick();
        ToneQuizActivity quiz = Robolectric.buildActivity(ToneQuizActivity.class, next()).setup().get();
        idle();
        // A wrong answer on page 0 adds one page (6 + 1 = 7), moves to page 1 and shows the next
        // button.
        answer(quiz, false);
        ViewPager pager = quiz.findViewById(R.id.nsvp_tone_quiz);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.fl_to_next).getVisibility());
    }

    @Test
    public void quitDialogLeavesTheQuiz() {
        toneTab().findViewById(R.id.view_tone_quiz).performClick();
        ToneQuizActivity quiz = Robolectric.buildActivity(ToneQuizActivity.class, next()).setup().get();
        // Back opens the quit dialog and leaves the quiz open until it is answered.
        quiz.findViewById(R.id.iv_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(quiz.isFinishing());
    }
}
