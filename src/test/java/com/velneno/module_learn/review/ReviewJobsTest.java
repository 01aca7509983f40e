/*
 * Robolectric tests drive the learning center's review tab (LearningCenterFragment), the
 * standalone ReviewActivity and the activities these open, and check what they show by flattening
 * view trees into "|"-joined text. Before each test, setUp resets the default EventBus, copies the
 * databases, marks the app as signed in and reloads the vocabulary model's list.
 * studiedStageWithCollectedWords then marks stage 101 as studied and collects its first words.
 * Tests go on to tap views, take the started intents from next() and build the target activities
 * themselves. The helpers study and answerAllRight run a whole stage study by posting answer
 * events on the bus.
 */
package com.velneno.module_learn.review;

import static com.velneno.korean.TestViews.next;
import static com.velneno.korean.TestViews.show;
import static com.velneno.korean.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hunbing.module_center.ui.LearningCenterFragment;
import com.velneno.DB.db.StudyDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageIntentData;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.korean.ui.main.MainActivity;
import com.velneno.lib_coremodel.event.StudyTestOnNextEvent;
import com.velneno.lib_coremodel.event.StudyTestOnSelectEvent;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.review.ui.ReviewActivity;
import com.velneno.module_learn.review.ui.WordStrengthenActivity;
import com.velneno.module_learn.study.ui.NewStudyActivity;
import com.velneno.module_learn.study.ui.StudyScoreActivity;
import com.velneno.module_learn.study.ui.WordReviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The main screen's third tab (review: new words and learned words) and the tests it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    /**
     * Passing port 0 lets the server bind any free port; the property is set once before the
     * class's tests run and carries the real port the server bound.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    /**
     * Runs once after every test of the class, so all the tests share one server.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    @Before
    public void setUp() throws Exception {
        // the event bus a fresh start has: earlier tests' screens are never destroyed and stay registered
        // (another main screen's review tab would take the sticky page event)
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // The field is static, so the instance argument is null; the next EventBus.getDefault()
        // builds a new bus with no subscribers and no sticky events.
        bus.set(null, null);
        // Runs before any DAO or vocabulary-model call below, all of which read the databases.
        DBFileUtils.copyDb(RuntimeEnvironment.getApplication());
        // No agreement prompt and a signed-in state, so tabs and buttons act as they do for a
        // user.
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        AppStateManager.getInstance().setLoggedIn(true);
        // the models keep their lists across tests: read this test's (empty) user data afresh
        VocabularyModel.getInstance().getVocabularyList(RuntimeEnvironment.getApplication(), true);
        VocabularyModel.getInstance().resetHasLearn();
    }

    /** as after studying stage 101 and collecting its first words */
    private static void studiedStageWithCollectedWords(int collected) {
        // A studied StageDetail row for stage 101 is what makes the tab list that stage's words as
        // learned; insertOrReplace keeps a single row if the stage is written twice.
        StageDetail detail = new StageDetail();
        detail.setStage_id(101);
        detail.setStudied(true);
        UserDBManager.getDaoSession(RuntimeEnvironment.getApplication()).getStageDetailDao().insertOrReplace(detail);
        // Called after the insert, so the learned words are worked out again with stage 101 now
        // studied.
        VocabularyModel.getInstance().resetHasLearn();
        // The stage's studies are sorted by study_id ascending, so collecting 2 saves the first
        // and second words in that order; the tab then lists the second one first (latest first).
        List<Study> studies = LanguageDBManager.getDaoSession(RuntimeEnvironment.getApplication()).getStudyDao()
                .queryBuilder().where(StudyDao.Properties.Stage_id.eq(101)).orderAsc(StudyDao.Properties.Study_id).list();
        // collected must not exceed the number of studies in stage 101, or studies.get(i) throws
        // IndexOutOfBoundsException; 0 collects nothing.
        for (int i = 0; i < collected; i++) VocabularyModel.saveVocabulary(RuntimeEnvironment.getApplication(), studies.get(i));
        // Forced reload (true), so the model's list includes the words just saved.
        VocabularyModel.getInstance().getVocabularyList(RuntimeEnvironment.getApplication(), true);
    }

    private static void idle() {
        // The main looper is paused in these tests, so posted UI work such as page switches only
        // runs when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the study of an RHJ stage, as its word preview starts it. */
    private static NewStudyActivity study(MainActivity main, int stageId, String stageNum) {
        // Only the course number, stage id and stage number are set; the activity reads them from
        // the "intentData" extra.
        StageIntentData stage = new StageIntentData();
        stage.setCourseNum("RHJ");
        stage.setStageId(stageId);
        stage.setStageNum(stageNum);
        // setup() runs the activity through create, start and resume, so its views and bus
        // subscriptions exist when the answer events are posted.
        return Robolectric.buildActivity(NewStudyActivity.class,
                new Intent(main, NewStudyActivity.class).putExtra("intentData", stage)).setup().get();
    }

    /** Answers every question right until the study closes. */
    private static void answerAllRight(NewStudyActivity study) {
        // At most 30 rounds, each a right answer, a next-question event and an idle to let
        // handlers run; the loop stops as soon as the activity finishes, and the assertion fails
        // if 30 rounds were not enough.
        for (int i = 0; i < 30 && !study.isFinishing(); i++) {
            EventBus.getDefault().post(new StudyTestOnSelectEvent(true));
            EventBus.getDefault().post(new StudyTestOnNextEvent());
            idle();
        }
        assertTrue(study.isFinishing());
    }

    /**
     * Pre-order walk: each TextView adds "|" and its text, and each ViewGroup adds its children in
     * index order. A row holding word "a" then meaning "b" gives "|a|b", and a tree with no
     * TextView gives "". Only children that exist count, so a RecyclerView contributes only the
     * rows it has bound.
     */
    private static String dump(View root) {
        StringBuilder b = new StringBuilder();
        if (root instanceof TextView) b.append('|').append(((TextView) root).getText());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(dump(((ViewGroup) root).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void reviewTabShowsNewAndLearnedWords() {
        // Two collected words: the new-word page lists the second one before the first.
        studiedStageWithCollectedWords(2);
        View tab = show(new LearningCenterFragment());
        ViewPager pager = tab.findViewById(R.id.view_pager_word);
        // new words: the collected ones, latest first
        assertTrue(dump(tab.findViewById(R.id.tv_word_fragment_new)).startsWith("|안녕히 가세요|再见（对离开的人说）|안녕하세요|你好"));
        // learned words: the studied stage's words
        assertTrue(dump(tab.findViewById(R.id.rv_word_has_learn)).contains("|반갑습니다|很高兴见到你|네|是；对"));
        // Tapping the learned-words button moves the pager to page 1, marks that button selected
        // and hides the quiz button, which belongs to the new-word page only.
        tab.findViewById(R.id.btn_word_old).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab.findViewById(R.id.btn_word_old).isSelected());
        assertEquals(View.GONE, tab.findViewById(R.id.fab_review_quiz).getVisibility());
    }

    @Test
    public void stageStudiedAfterTheTabWasShownIsListedCountedAndOpenedFromTheMeTab() {
        // A MainActivity built and opened on the learning-center tab before any stage is studied,
        // so the learned list starts with its empty-state text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mni_learning_center).performClick();
        idle();
        assertNotNull(withText(main.findViewById(R.id.rv_word_has_learn), "还没学习过任何单词"));
        // stage 101 studied as its word preview starts it, its first word collected, every answer right
        NewStudyActivity study = study(main, 101, "RHJ-1");
        // Collects the current (first) word before answering, which is why the new-word page later
        // starts with that word alone.
        study.findViewById(R.id.iv_study_collection).performClick();
        answerAllRight(study);

        // Switching tabs refreshes the finished-course count to "1" from the stage just studied.
        main.findViewById(R.id.mni_me).performClick();
        idle();
        assertEquals("1", ((TextView) main.findViewById(R.id.txt_finish_course)).getText().toString());
        // The finished-course row leads back to the review tab on its learned page (item 1), where
        // the new stage's words now appear without rebuilding the main screen.
        main.findViewById(R.id.ll_finish_course).performClick();
        idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager_word)).getCurrentItem());
        assertTrue(dump(main.findViewById(R.id.rv_word_has_learn)).contains("|반갑습니다|很高兴见到你|네|是；对"));
        assertTrue(dump(main.findViewById(R.id.tv_word_fragment_new)).startsWith("|안녕하세요|你好"));
    }

    /** answers the sentence tests of a strengthening session, rightly or wrongly */
    private static void answerSentences(WordStrengthenActivity test, int count, boolean right) {
        // For each of count questions, reads the meaning between the first '（' and the last '）' of
        // the question and taps the first option whose text has it (right) or lacks it (wrong); if
        // no option qualifies, nothing is tapped but next is still pressed.
        for (int i = 0; i < count; i++) {
            View root = test.getWindow().getDecorView();
            String question = ((TextView) root.findViewById(R.id.tv_test_question)).getText().toString();
            // the sentence test names the word's meaning; the right option shows it
            String meaning = question.substring(question.indexOf('（') + 1, question.lastIndexOf('）'));
            for (int id : new int[]{R.id.layout_test_option1, R.id.layout_test_option2, R.id.layout_test_option3, R.id.layout_test_option4}) {
                if (dump(root.findViewById(id)).contains("|" + meaning) == right) {
                    root.findViewById(id).performClick();
                    break;
                }
            }
            root.findViewById(R.id.btn_test_next).performClick();
            idle();
        }
    }

    private static WordStrengthenActivity strengthen(View tab) {
        // The quiz button only opens a strengthening session when collected words exist; the
        // started intent is checked and then built into the activity by hand.
        tab.findViewById(R.id.fab_review_quiz).performClick();
        Intent intent = next();
        assertEquals(WordStrengthenActivity.class.getName(), intent.getComponent().getClassName());
        WordStrengthenActivity test = Robolectric.buildActivity(WordStrengthenActivity.class, intent).setup().get();
        idle();
        return test;
    }

    @Test
    public void strengthenTestsTheCollectedWords() {
        // Three collected words give three sentence questions; all right gives a score of 100 in
        // the "intentData" extra of the StudyScoreActivity intent.
        studiedStageWithCollectedWords(3);
        WordStrengthenActivity test = strengthen(show(new LearningCenterFragment()));
        answerSentences(test, 3, true);
        Intent score = next();
        assertEquals(StudyScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(100, ((StageIntentData) score.getSerializableExtra("intentData")).getScore());
    }

    @Test
    public void repeatPlaysTheWordsInReview() {
        // Two collected words: the player counts "1/2" and starts with the latest word, and "下一个"
        // moves to "2/2" and the earlier word.
        studiedStageWithCollectedWords(2);
        View tab = show(new LearningCenterFragment());
        tab.findViewById(R.id.fab_review_repeat).performClick();
        Intent intent = next();
        assertEquals(WordReviewActivity.class.getName(), intent.getComponent().getClassName());
        WordReviewActivity review = Robolectric.buildActivity(WordReviewActivity.class, intent).setup().get();
        idle();
        View root = review.getWindow().getDecorView();
        assertTrue(dump(root).contains("|1/2|안녕히 가세요|再见（对离开的人说）|"));
        assertNotNull(withText(root, "下一个"));
        withText(root, "下一个").performClick();
        idle();
        assertTrue(dump(root).contains("|2/2|안녕하세요|你好|"));
    }

    @Test
    public void reviewScreenShowsTheSamePages() {
        studiedStageWithCollectedWords(1);
        // With one collected word, ReviewActivity shows the same new-word list and page switch as
        // the tab.
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        idle();
        View root = review.getWindow().getDecorView();
        assertTrue(dump(root.findViewById(R.id.tv_word_fragment_new)).startsWith("|안녕하세요|你好"));
        review.findViewById(R.id.btn_word_old).performClick();
        idle();
        assertEquals(1, ((ViewPager) review.findViewById(R.id.view_pager_word)).getCurrentItem());
    }

    // ---- rules

    @Test
    public void wrongAnswersLowerTheStrengthenScore() {
        // One wrong then two right out of three: 2/3 = 66.67, and the expected 66 shows the score
        // is cut down, not rounded to 67.
        studiedStageWithCollectedWords(3);
        WordStrengthenActivity test = strengthen(show(new LearningCenterFragment()));
        answerSentences(test, 1, false);
        answerSentences(test, 2, true);
        assertEquals(66, ((StageIntentData) next().getSerializableExtra("intentData")).getScore());
    }

    @Test
    public void noCollectedWordsHidesTheReviewButtons() {
        // setUp reloaded empty user data, so with no collected words the review buttons' container
        // is gone.
        View tab = show(new LearningCenterFragment());
        assertEquals(View.GONE, tab.findViewById(R.id.fab_word).getVisibility());
    }

    @Test
    public void stageStudiedWhileTheLearnedListHasWordsIsAddedOnce() {
        // Stage 101 studied but no words collected, so the learned list already has that stage's
        // words before stage 102 is studied.
        studiedStageWithCollectedWords(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mni_learning_center).performClick();
        idle();
        assertTrue(dump(main.findViewById(R.id.rv_word_has_learn)).contains("|반갑습니다|很高兴见到你"));
        // stage 102 studied next, every answer right
        answerAllRight(study(main, 102, "RHJ-2"));

        main.findViewById(R.id.mni_me).performClick();
        idle();
        main.findViewById(R.id.ll_finish_course).performClick();
        idle();
        androidx.recyclerview.widget.RecyclerView learned = main.findViewById(R.id.rv_word_has_learn);
        // both stages' ten words, each once, and the footer
        assertEquals(11, learned.getAdapter().getItemCount());
        // Scrolling to position 9 makes the list bind the last word row, which dump can only read
        // once bound.
        learned.scrollToPosition(9);
        idle();
        assertTrue(dump(learned).contains("|만나다|见面"));
    }
}
