/*
 * Drives the quality-course screens under Robolectric, with BaseApplication as the application and
 * a local StubServer: introduction, chapter list, chapter player, practice, homework upload, video
 * course rating, service group joining, course detail and purchase. The server starts once per
 * class. Before every test, setUp points "korean.api.base" at it, copies the course database,
 * turns VIP off, sets the customer-service online parameter and re-initialises ARouter on the
 * current application. Tests follow the app's own navigation: they click a view, read the started
 * intent through next() or the activity shadow, assert its class and extras, and often build the
 * next activity from that intent. Asynchronous work is awaited with the local waitFor, which runs
 * the main looper between checks.
 */
package com.velneno.module_learn.newquality;

import static com.velneno.korean.TestViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.module_learn.utils.VideoBadCommentSP;
import com.velneno.DB.db.CourseDao;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.repository.local.VideoModel;
import com.velneno.module_learn.newquality.ui.JoinServerActivity;
import com.velneno.module_learn.newquality.ui.ServiceAgreementActivity;
import com.velneno.module_learn.newquality.ui.VideoHomeworkActivity;
import com.velneno.module_learn.newquality.ui.VideoHomeworkPracticeActivity;
import com.velneno.lib_coremodel.repository.local.VideoHomeworkModel;
import com.velneno.module_learn.newquality.ui.VideoPlayV5Activity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.velneno.module_learn.video.ui.VideoPlayActivity;
import com.velneno.module_learn.video.ui.QualityDetailActivity;
import com.velneno.module_learn.course.BuyQualityCourseActivity;
import java.util.function.BooleanSupplier;

import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_learn.newquality.ui.VideoChapterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The quality course screens as the program joins them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QualityCourseTest {
    /**
     * Holds the port bound in startServer so setUp can rebuild the base URL before each test.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = StubServer.start(0).getPort();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    @Before
    public void setUp() {
        // Sets the base URL before each test; every activity built later in the test reads it from
        // this property.
        System.setProperty("korean.api.base", "http://127.0.0.1:" + port + "/");
        DBFileUtils.copyDb(RuntimeEnvironment.getApplication());
        AppStateManager.getInstance().setPRO(false);
        // The JSON turns on the WeChat contact with a code; the service-group tests expect
        // "app=wx" from it, and the last group test clears it to get "app=qq".
        OnlineParamUtil.set("contact_custom_service", "{\"wx\": true, \"wxCode\": \"korean_service\"}");
        // a fresh process: ARouter bound to this test's application
        ARouter.openDebug();
        // destroy() comes before init(), so the router is set up again with the application
        // Robolectric created for this test.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Looks up the Course whose num prefix matches, such as "HLJD"; unique() returns null when no
     * row matches, and that null would then be put into the intents.
     */
    private static Course course(String num) {
        return LanguageDBManager.getDaoSession(RuntimeEnvironment.getApplication()).getCourseDao().queryBuilder()
                .where(CourseDao.Properties.Num_prefix.eq(num)).unique();
    }

    /**
     * Polls up to 300 rounds, each running the main looper's queued work and then sleeping 10 ms,
     * so a condition gets roughly three seconds plus the work time. If it holds after, say, 5
     * rounds the loop stops at i = 5; the final assert fails the test if it never held.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked so the helper and its callers need no
                // throws clause.
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Creates and stores a user with a random id, waiting on the asynchronous query callback
     * before saving; tests that upload, rate or join a service group call it first.
     */
    private static void logIn() {
        PthUser user = new PthUser();
        user.setUserId("video-" + UUID.randomUUID());
        PthUserModel.getInstance().update(user, null);
        AtomicReference<PthUser> stored = new AtomicReference<>();
        PthUserModel.getInstance().query((found, code, msg) -> stored.set(found));
        waitFor(() -> stored.get() != null);
        PthUserModel.getInstance().saveUser(stored.get());
    }

    /**
     * Depth-first search that returns the first SuperPlayerView in child order, or null if the
     * tree has none.
     */
    private static SuperPlayerView findPlayer(View v) {
        if (v instanceof SuperPlayerView) return (SuperPlayerView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SuperPlayerView found = findPlayer(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Climbs from a view found by its text to the nearest ancestor with a click listener, because
     * list rows attach the listener to a container, not to the TextView that withText finds.
     */
    private static View clickable(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    /**
     * Idles the main looper first so that startActivity calls posted by a click have run; returns
     * null when nothing was started, which tests assert with assertNull.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void introduceOpensTrialChapters() {
        // Enters the introduction the way the app does, through QualityModel, for course "HLJD".
        QualityModel.getInstance().gotoQualityIntroduce(RuntimeEnvironment.getApplication(), "HLJD", "test", 1);
        Intent intent = next();
        assertEquals(QualityIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        Activity introduce = Robolectric.buildActivity(QualityIntroduceActivity.class, intent).setup().get();
        // The trial button must open the chapter list in trial mode, signalled by the "isTrial"
        // extra.
        introduce.findViewById(R.id.tv_quality_trial).performClick();
        Intent chapter = next();
        assertEquals(VideoChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertTrue(chapter.getBooleanExtra("isTrial", false));
    }

    @Test
    public void chapterListOpensOnlyTheTrialChapterUntilBought() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChapterActivity.class)
                .putExtra("course", course("HLJD")).putExtra("isTrial", true);
        Activity chapters = Robolectric.buildActivity(VideoChapterActivity.class, intent).setup().get();
        View root = chapters.getWindow().getDecorView();
        waitFor(() -> withText(root, "会话篇") != null);
        // Chapters appear only after their group header is expanded, so the header is clicked and
        // the wait is for a chapter title inside it.
        clickable(withText(root, "会话篇")).performClick();
        waitFor(() -> withText(root, "数字与时间") != null);
        // While the course is unbought the buy button stays visible in the chapter list.
        assertEquals(View.VISIBLE, chapters.findViewById(R.id.btn_video_chapter_buy).getVisibility());

        // A locked chapter only shows a toast and starts nothing, while the first chapter plays in
        // trial and passes its number "HLJD-1".
        clickable(withText(root, "数字与时间")).performClick();
        assertEquals("请先购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        clickable(withText(root, "问候与自我介绍")).performClick();
        Intent play = next();
        assertEquals(VideoPlayV5Activity.class.getName(), play.getComponent().getClassName());
        assertEquals("HLJD-1", play.getStringExtra("chapterNum"));
    }

    /**
     * Opens the player directly on the first chapter, taking its id from the first item of
     * VideoModel's chapter list for "HLJD"; it waits until the item titled "HLJD-1-7" is on
     * screen, which shows that the content list has loaded.
     */
    private Activity playChapter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayV5Activity.class)
                .putExtra("course", course("HLJD")).putExtra("isTrial", true).putExtra("chapterNum", "HLJD-1")
                .putExtra("chapterId", VideoModel.getInstance().getVideoChapterItemList("HLJD").get(0).getChapters().getChapter_id());
        Activity play = Robolectric.buildActivity(VideoPlayV5Activity.class, intent).setup().get();
        waitFor(() -> withText(play.getWindow().getDecorView(), "HLJD-1-7") != null);
        return play;
    }

    @Test
    public void playingATrialChapterKeepsItsPracticeLocked() {
        Activity play = playChapter();
        View root = play.getWindow().getDecorView();
        SuperPlayerView player = findPlayer(root);
        // Clicking the content item "HLJD-1-8" must bring the embedded player into its playing
        // state.
        clickable(withText(root, "HLJD-1-8")).performClick();
        waitFor(() -> player.getPlayState() == SuperPlayerView.PLAYSTATE_PLAY);
        ((RecyclerView) play.findViewById(R.id.rv_video_content)).scrollToPosition(3);
        waitFor(() -> withText(root, "跟读问候对话") != null);
        clickable(withText(root, "跟读问候对话")).performClick();
        // In trial mode the practice item only toasts that the course is not bought and starts
        // nothing.
        assertEquals("您尚未购买该课程", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void boughtChapterLeadsToPracticeAndHomework() {
        // Unlocking locally before the player is built makes the screen treat the chapter as
        // bought, so the practice item opens its screen.
        QualityModel.getInstance().unlockQualityVideo("HLJD");
        Activity play = playChapter();
        View root = play.getWindow().getDecorView();
        RecyclerView contents = play.findViewById(R.id.rv_video_content);
        contents.scrollToPosition(3);
        waitFor(() -> withText(root, "跟读问候对话") != null);
        clickable(withText(root, "跟读问候对话")).performClick();
        Intent practice = next();
        assertEquals(VideoHomeworkPracticeActivity.class.getName(), practice.getComponent().getClassName());
        Activity practiceScreen = Robolectric.buildActivity(VideoHomeworkPracticeActivity.class, practice).setup().get();
        RecyclerView lines = practiceScreen.findViewById(R.id.rv_homework_practice);
        // The practice screen loads three lines asynchronously.
        waitFor(() -> lines.getAdapter().getItemCount() == 3);
        // a line recorded and stopped plays the recording back, its icon animating
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        waitFor(() -> lines.getChildCount() > 0);
        View line = lines.getChildAt(0);
        // The first click starts recording a line and the second stops it; the stopped recording
        // then plays back, and the play icon's AnimationDrawable running shows that.
        line.findViewById(R.id.iv_item_homework_practice_record).performClick();
        line.findViewById(R.id.iv_item_homework_practice_record).performClick();
        assertTrue(((AnimationDrawable) ((ImageView) line.findViewById(R.id.iv_item_homework_practice_record_play)).getDrawable()).isRunning());
    }

    @Test
    public void videoCourseCommentIsStoredAndShown() {
        AppStateManager.getInstance().setPRO(true); // HFY is a type 2 course: open to VIP
        logIn();
        // "/video/main" is routed with the course as a Serializable extra and must resolve to
        // VideoPlayActivity.
        ARouter.getInstance().build("/video/main").withSerializable("course", course("HFY")).navigation(RuntimeEnvironment.getApplication());
        Intent intent = next();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        Activity video = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        View root = video.getWindow().getDecorView();
        ((ViewPager) video.findViewById(R.id.view_pager_video)).setCurrentItem(2, false);
        waitFor(() -> root.findViewById(R.id.tv_video_rating_count) != null);

        // Five stars and a text comment are submitted in the rating dialog; the comment then shows
        // in the screen, and the dialog closes.
        clickable(root.findViewById(R.id.tv_video_rating_count)).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.iv_course_comment_star5).performClick();
        ((EditText) rate.findViewById(R.id.et_dialog_course_comment)).setText("讲得很清楚");
        rate.findViewById(R.id.btn_dialog_course_comment_completed).performClick();
        waitFor(() -> withText(root, "讲得很清楚") != null);
        assertFalse(rate.isShowing());
        assertNull(VideoBadCommentSP.getInstance().getMyBadComment("HFY")); // five stars are no bad comment
    }

    @Test
    public void homeworkIsRecordedAndUploaded() {
        logIn();
        QualityModel.getInstance().unlockQualityVideo("HLJD");
        OnlineParamUtil.set("word_text", "upload-key#upload-secret"); // the (encrypted) upload key, as configured online
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The record-audio permission is granted before the player is built, and the homework
        // entry appears only once the content list is scrolled to position 3.
        Activity play = playChapter();
        RecyclerView contents = play.findViewById(R.id.rv_video_content);
        contents.scrollToPosition(3);
        waitFor(() -> contents.findViewById(R.id.layout_video_content_homework) != null);
        contents.findViewById(R.id.layout_video_content_homework).performClick();
        Intent intent = next();
        assertEquals(VideoHomeworkActivity.class.getName(), intent.getComponent().getClassName());

        Activity homework = Robolectric.buildActivity(VideoHomeworkActivity.class, intent).setup().get();
        // Two clicks start and stop recording, which reveals the upload layout; playback then
        // animates its icon the same way as in the practice screen.
        homework.findViewById(R.id.iv_record).performClick();
        homework.findViewById(R.id.iv_record).performClick();
        waitFor(() -> homework.findViewById(R.id.layout_homework_upload).getVisibility() == View.VISIBLE);
        ImageView playBack = homework.findViewById(R.id.iv_record_play);
        playBack.performClick();
        assertTrue(((AnimationDrawable) playBack.getDrawable()).isRunning());
        // Uploading asks for confirmation in a popup; after submitting, the screen shows its
        // finished label and the first homework entry of "HLJD-1" is stored as uploaded.
        homework.findViewById(R.id.layout_homework_upload).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.tv_popup_homework_submit).performClick();
        waitFor(() -> "完成作业".equals(((TextView) homework.findViewById(R.id.tv_homework_update)).getText().toString()));
        assertTrue(VideoHomeworkModel.getInstance().getHomeworkDetailList("HLJD-1").get(0).getIsUploaded());
    }

    @Test
    public void serviceGroupNeedsTheCodeTheServerGivesForABoughtCourse() {
        logIn();
        QualityModel.getInstance().unlockQualityVideo("HLJD"); // bought here only: the server has no purchase
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChapterActivity.class).putExtra("course", course("HLJD"));
        Activity chapters = Robolectric.buildActivity(VideoChapterActivity.class, intent).setup().get();
        // Right after creation the group-code label still shows its loading text, and the buy
        // button is hidden because the course is unlocked.
        assertEquals("群验证码获取中", ((TextView) chapters.findViewById(R.id.tv_quality_code)).getText().toString());
        assertEquals(View.GONE, chapters.findViewById(R.id.btn_video_chapter_buy).getVisibility());
        chapters.findViewById(R.id.btn_video_chapter_join_circle).performClick();
        Intent join = shadowOf(chapters).getNextStartedActivity();
        assertEquals(JoinServerActivity.class.getName(), join.getComponent().getClassName());
        Activity noCode = Robolectric.buildActivity(JoinServerActivity.class, join).setup().get();
        // With no "verificationCode" extra, submitting only toasts an error and opens nothing.
        noCode.findViewById(R.id.btn_join_server_submit).performClick();
        assertEquals("获取入群码失败，请重启应用重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noCode).getNextStartedActivity());

        // with the code the server gives once the course is bought there
        Activity server = Robolectric.buildActivity(JoinServerActivity.class, join.putExtra("verificationCode", "5A3F")).setup().get();
        // With a code, the submit opens a page whose "h5Url" carries the course id, the code and
        // "app=wx", the latter taken from the online contact setting.
        server.findViewById(R.id.btn_join_server_submit).performClick();
        String url = shadowOf(server).getNextStartedActivity().getStringExtra("h5Url");
        assertTrue(url, url.contains("courseId=HLJD&verificationCode=5A3F&app=wx"));
    }

    @Test
    public void boughtChapterListAndServiceGroupOpenWithoutAServiceContactSetOnline() {
        logIn();
        // With the contact setting cleared, the join button is labelled for QQ and the URL ends in
        // "app=qq" instead.
        OnlineParamUtil.set("contact_custom_service", null);
        QualityModel.getInstance().unlockQualityVideo("HLJD");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChapterActivity.class).putExtra("course", course("HLJD"));
        Activity chapters = Robolectric.buildActivity(VideoChapterActivity.class, intent).setup().get();
        assertEquals("加入QQ服务群", ((TextView) chapters.findViewById(R.id.btn_video_chapter_join_circle)).getText().toString());
        chapters.findViewById(R.id.btn_video_chapter_join_circle).performClick();
        Intent join = shadowOf(chapters).getNextStartedActivity();
        Activity server = Robolectric.buildActivity(JoinServerActivity.class, join.putExtra("verificationCode", "5A3F")).setup().get();
        server.findViewById(R.id.btn_join_server_submit).performClick();
        String url = shadowOf(server).getNextStartedActivity().getStringExtra("h5Url");
        assertTrue(url, url.contains("courseId=HLJD&verificationCode=5A3F&app=qq"));
    }

    @Test
    public void courseDetailOffersTrialAndBuyingWhileUnpaid() {
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        AppStateManager.getInstance().setLoggedIn(true);
        // Course "HLJC" is opened as course type 3; while unbought the detail screen forwards
        // nowhere and shows the WeChat id taken from the online setting.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QualityDetailActivity.class)
                .putExtra("course", course("HLJC")).putExtra("path", "test").putExtra("courseType", 3);
        Activity detail = Robolectric.buildActivity(QualityDetailActivity.class, intent).setup().get();
        assertNull(shadowOf(detail).getNextStartedActivity()); // not bought: no forwarding to the course
        assertEquals("有问题请咨询微信号：sample_service_id", ((TextView) detail.findViewById(R.id.tv_quality_wxid)).getText().toString());

        // The trial button starts VideoPlayActivity in trial mode, and the buy button opens
        // BuyQualityCourseActivity; neither unlocks the course.
        detail.findViewById(R.id.tv_quality_trial).performClick();
        Intent trial = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), trial.getComponent().getClassName());
        assertTrue(trial.getBooleanExtra("isTrial", false));
        detail.findViewById(R.id.tv_quality_buy).performClick();
        assertEquals(BuyQualityCourseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(QualityModel.getInstance().isUnlockQualityVideo("HLJC"));
    }

    @Test
    public void buyingTheCourseThroughThePaymentStandInLeavesItLocked() {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyQualityCourseActivity.class)
                .putExtra("path", "trial").putExtra("course", course("HLJD"));
        Activity buy = Robolectric.buildActivity(BuyQualityCourseActivity.class, intent).setup().get();
        ((EditText) buy.findViewById(R.id.ed_quality_name)).setText("金民秀");
        ((EditText) buy.findViewById(R.id.ed_quality_phone)).setText("13800138000");
        // Paying opens the payment popup; picking the Alipay option ends in a toast, while the
        // course stays locked and the purchase screen stays open.
        buy.findViewById(R.id.btn_quality_pay).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(com.velneno.lib_coremodel.R.id.buyAlipay).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertFalse(QualityModel.getInstance().isUnlockQualityVideo("HLJD"));
        assertFalse(buy.isFinishing());

        // The service-agreement link opens ServiceAgreementActivity, whose contact line must
        // contain the expected number.
        buy.findViewById(R.id.layout_quality_service_agreement).performClick();
        Intent agreement = shadowOf(buy).getNextStartedActivity();
        assertEquals(ServiceAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        Activity terms = Robolectric.buildActivity(ServiceAgreementActivity.class, agreement).setup().get();
        assertTrue(((TextView) terms.findViewById(R.id.txt_service_contact)).getText().toString().contains("123456789"));
    }
}
