package com.hunbing.module_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velneno.korean.R;
import com.velneno.korean.ui.main.MainActivity;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.repository.local.VocabularyModel;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.DB.db.StudyDao;
import com.velneno.module_learn.review.ui.WordStrengthenActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;

/**
 * The main screen's review tab: the collected words and the words of studied stages, and the word test it
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTabTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    private List<Study> stage;

    @Before
    public void studyAStage() {
        Context context = RuntimeEnvironment.getApplication();
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        DBFileUtils.copyDb(context);
        stage = LanguageDBManager.getDaoSession(context).getStudyDao().queryBuilder()
                .where(StudyDao.Properties.Stage_id.eq(101)).list();
        StageDetail detail = new StageDetail();
        detail.setStage_id(101);
        detail.setStudied(true);
        UserDBManager.getDaoSession(context).getStageDetailDao().insert(detail);
        for (int i = 0; i < 5; i++) {
            VocabularyModel.saveVocabulary(context, stage.get(i));
        }
    }

    private static MainActivity reviewTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mni_learning_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void reviewTabListsCollectedAndLearnedWords() {
        MainActivity main = reviewTab();
        RecyclerView collected = main.findViewById(R.id.tv_word_fragment_new);
        assertEquals(5, collected.getAdapter().getItemCount());

        main.findViewById(R.id.btn_word_old).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager_word)).getCurrentItem());
        RecyclerView learned = main.findViewById(R.id.rv_word_has_learn);
        assertTrue(learned.getAdapter().getItemCount() >= Math.min(stage.size(), 5));
    }

    @Test
    public void theWordTestOpensFromTheCollectedWords() {
        MainActivity main = reviewTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_review_quiz).getVisibility());
        main.findViewById(R.id.fab_review_quiz).performClick();
        Intent quiz = shadowOf(main).getNextStartedActivity();
        assertEquals(WordStrengthenActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(0, quiz.getIntExtra("page", -1));

        WordStrengthenActivity test = Robolectric.buildActivity(WordStrengthenActivity.class, quiz).setup().get();
        // the first of the word tests (word, voice, sentence or drag) shows
        assertTrue(test.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.isVisible()
                && f.getClass().getPackage().equals(WordStrengthenActivity.class.getPackage())));
    }
}
