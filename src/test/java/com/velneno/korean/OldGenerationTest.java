/*
 * Drives the older screens of the app under Robolectric against a local StubServer: the tab hub,
 * course stages with study, dialogue and challenge, locked courses, songs, the points mall, the
 * points center and the translator. The server starts once for the class, and its base URL goes
 * into the korean.api.base system property before any screen is built. Each test sets mounted
 * storage and a fixed media duration, may preset the user's points, builds the hub, and then
 * follows each click's started intent into the next activity with next and start. Server replies
 * arrive off the main thread, so waitFor alternates main-looper idling with real sleeps.
 */
package com.velneno.korean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pribevo.data.TranslatorDataManager;
import com.pribevo.utils.DownloadUtils;
import com.pribevo.utils.PointManager;
import com.pribevo.vo.Translate;
import com.velneno.korean.fragment.MainFragmentTabActivity;
import com.velneno.korean.fragment.ToneFragment;
import com.velneno.lib_common.common.BaseApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.google.gson.JsonParser;

import server.StubServer;

/**
 * The older generation on the manifest's application (MyApplication): its hub and its jobs, with the
 * point server pointed at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldGenerationTest {
    /**
     * Port the operating system gave the server, since it is started on port 0; get builds its
     * URLs from it.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // The property is set once here, before any test builds a screen, so every network call
        // made by the application goes to this local server.
        port = StubServer.start(0).getPort();
        System.setProperty("korean.api.base", "http://127.0.0.1:" + port + "/");
    }

    @Before
    public void deviceMediaAndCard() {
        // Mounted external storage lets the screens write downloaded files, which the song test
        // checks afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 100 ms duration and no preparation delay, so playback can
        // be prepared without real audio files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    /** A returning user's points, kept before the start so that it asks the server for no first-start points. */
    private static void returningUserWith(int points) {
        PointManager.init(RuntimeEnvironment.getApplication());
        PointManager.setPoint(points);
    }

    @Test
    public void hubStartsOnMyApplicationAndSwitchesTabs() {
        // The manifest's application must be MyApplication, and BaseApplication.getIns must return
        // that same instance, for the shared helpers to see the same state.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), BaseApplication.getIns());

        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        FragmentTabHost tabs = hub.findViewById(android.R.id.tabhost);
        // The hub opens on tab 0; checking the tone radio button must switch it to tab 1.
        assertEquals(0, tabs.getCurrentTab());

        ((RadioButton) hub.findViewById(R.id.tab_tone)).setChecked(true);
        // Idling runs the tab change posted by the radio button before the current tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTab());
        // Tab fragments are tagged by their index, so tag "1" is the fragment of the second tab.
        assertNotNull(hub.getSupportFragmentManager().findFragmentByTag("1"));
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("1") instanceof ToneFragment);
    }

    @Test
    public void courseStagesStudyDialogueChallengeAndScore() {
        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        // Course 1 becomes active only after the server's replies have been handled, so the list
        // is not read before then.
        waitFor(() -> PointManager.isactive("1"));
        ListView courses = hub.findViewById(R.id.courseListView);
        // The adapter is asked directly for the view at position 1, so the check does not depend
        // on which rows the ListView has laid out.
        View row = courses.getAdapter().getView(1, null, courses);
        assertEquals("问候", text(row, R.id.course_title));
        row.findViewById(R.id.itemLayer).performClick();

        // Each screen is reached by taking the intent the previous one started and building that
        // activity, rather than launching it by hand.
        StagesActivity stages = start(StagesActivity.class, next(hub));
        assertEquals("问候", text(stages.getWindow().getDecorView(), R.id.tv_course_title));
        AdapterView<?> flow = stages.findViewById(R.id.fancyCoverFlow);
        View card = flow.getAdapter().getView(0, null, flow);
        assertEquals("你好", text(card, R.id.title_txt));

        card.findViewById(R.id.studyBtn).performClick();
        Activity intro = start(FirstStartStudyActivity.class, next(stages));
        intro.findViewById(R.id.btn_startStudy).performClick();
        StudyActivity study = start(StudyActivity.class, next(intro));
        // The study screen for this stage shows 3 as its total, and the dialogue screen below
        // shows 1.
        assertEquals("3", text(study.getWindow().getDecorView(), R.id.tv_totalStage));

        card.findViewById(R.id.dialogBtn).performClick();
        intro = start(FirstStartDialogActivity.class, next(stages));
        intro.findViewById(R.id.btn_startDialog).performClick();
        DialogActivity dialogue = start(DialogActivity.class, next(intro));
        assertEquals("1", text(dialogue.getWindow().getDecorView(), R.id.tv_totalStage));

        card.findViewById(R.id.chuanGuanBtn).performClick();
        intro = start(FirstStartChuangguanActivity.class, next(stages));
        intro.findViewById(R.id.btn_startChuangguan).performClick();
        ChuangGuanActivity challenge = start(ChuangGuanActivity.class, next(intro));
        int[] slots = {R.id.rela_guess1, R.id.rela_guess2, R.id.rela_guess3, R.id.rela_guess4};
        // Two rounds of answering and pressing next; the second press leaves the challenge and
        // starts the score screen.
        for (int q = 0; q < 2; q++) {
            for (int k = 0; k < 4; k++) {
                // The slot whose mapped answer equals correctAnswer minus one is taken as the
                // right one, and only it is clicked, so both questions are answered correctly.
                if (challenge.answersMap.get(k) == challenge.correctAnswer - 1) {
                    challenge.findViewById(slots[k]).performClick();
                }
            }
            challenge.findViewById(R.id.btn_chuangguan_next).performClick();
        }
        Intent toScore = next(challenge);
        assertEquals(ScoreActivity.class.getName(), toScore.getComponent().getClassName());
        ScoreActivity score = start(ScoreActivity.class, toScore);
        assertEquals("这次闯关我给十分", text(score.getWindow().getDecorView(), R.id.tv_remark_big));
        // Reads the score table straight from translate.db: after the full-score pass, the row for
        // course 1, stage 2 must exist with isLock 0.
        try (Cursor c = hub.openOrCreateDatabase("translate.db", 0, null)
                .rawQuery("select isLock from score where course=? and stage=?", new String[]{"1", "2"})) {
            assertTrue(c.moveToFirst());
            assertEquals(0, c.getInt(0));
        }
    }

    @Test
    public void aStageCardReusedForTheNextStageShowsThatStage() {
        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        waitFor(() -> PointManager.isactive("1"));
        ListView courses = hub.findViewById(R.id.courseListView);
        courses.getAdapter().getView(1, null, courses).findViewById(R.id.itemLayer).performClick();
        StagesActivity stages = start(StagesActivity.class, next(hub));
        AdapterView<?> flow = stages.findViewById(R.id.fancyCoverFlow);
        View card = flow.getAdapter().getView(0, null, flow);
        assertEquals("你好", text(card, R.id.title_txt));

        // The first card is passed back as convertView for position 1, so the test checks that a
        // reused view is rebound to the second stage's title instead of keeping the first one.
        card = flow.getAdapter().getView(1, card, flow);
        assertEquals("谢谢", text(card, R.id.title_txt));
    }

    @Test
    public void lockedCourseNeedsPointsAndAFailedChallengeOffersTryAgain() {
        // With only 10 points, unlocking the course in list row 2 must fail: the toast appears,
        // course 2 stays inactive and no screen starts.
        returningUserWith(10);
        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        waitFor(() -> PointManager.isactive("1"));
        ListView courses = hub.findViewById(R.id.courseListView);
        courses.getAdapter().getView(2, null, courses).findViewById(R.id.itemLayer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertEquals("学币不足，请先获取学币", ShadowToast.getTextOfLatestToast());
        assertFalse(PointManager.isactive("2"));
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Stage 2 is entered with a hand-built intent carrying the course and stage extras, since
        // the locked list gives no way into it.
        Intent stage2 = new Intent(hub, ChuangGuanActivity.class).putExtra("coursePosition", 0)
                .putExtra("stagePosition", 1).putExtra("totalStage", 2).putExtra("stage", "2");
        ChuangGuanActivity challenge = start(ChuangGuanActivity.class, stage2);
        int[] slots = {R.id.rela_guess1, R.id.rela_guess2, R.id.rela_guess3, R.id.rela_guess4};
        for (int k = 0; k < 4; k++) {
            // Clicks every slot except the right one, so the challenge is failed and ends on the
            // try-again screen.
            if (challenge.answersMap.get(k) != challenge.correctAnswer - 1) {
                challenge.findViewById(slots[k]).performClick();
            }
        }
        challenge.findViewById(R.id.btn_chuangguan_next).performClick();
        assertEquals(ScoreTryAgainActivity.class.getName(), next(challenge).getComponent().getClassName());
        // A failed stage 2 must write no score row for stage 3, so the count is 0.
        try (Cursor c = hub.openOrCreateDatabase("translate.db", 0, null)
                .rawQuery("select isLock from score where course=? and stage=?", new String[]{"1", "3"})) {
            assertEquals(0, c.getCount());
        }
    }

    @Test
    public void songListAndPlayerAfterOpeningTheSingerWithPoints() {
        // 30 points are enough to open the singer: the assertion below expects 5 left, so opening
        // cost 25.
        returningUserWith(30);
        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        waitFor(() -> PointManager.isactive("1"));
        ((RadioButton) hub.findViewById(R.id.tab_song)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ListView singers = hub.findViewById(R.id.lv_singer);
        // Position 1 is the first singer row; the first click only shows the open dialog and
        // starts no list.
        singers.performItemClick(null, 1, 1);
        Dialog open = ShadowDialog.getLatestDialog();
        open.findViewById(R.id.cancel_button).performClick();
        assertEquals(5, PointManager.getCurrentPoint());
        assertTrue(PointManager.isactive("儿歌"));

        // Once the singer is active, the same click starts the song list directly.
        singers.performItemClick(null, 1, 1);
        SongListActivity list = start(SongListActivity.class, next(hub));
        ListView songs = list.findViewById(android.R.id.list);
        // Asking for the view at the header count skips any header rows and gives the first song.
        View row = songs.getAdapter().getView(songs.getHeaderViewsCount(), null, songs);
        assertEquals("곰 세 마리", text(row, R.id.song_name));
        row.performClick();

        SongPlayerActivity player = start(SongPlayerActivity.class, next(list));
        assertEquals("곰 세 마리", text(player.getWindow().getDecorView(), R.id.songTitle));
        // Advances 300 ms of main-looper time so the player's delayed work runs before play is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View play = player.findViewById(R.id.btnPlay);
        play.performClick();
        // Play stays disabled while the lyrics load; the wait below needs both the loading view
        // hidden and play enabled again, and then the song file must be on disk.
        assertFalse(play.isEnabled());
        View lrcLoading = player.findViewById(R.id.lrcLoadProgress);
        waitFor(() -> lrcLoading.getVisibility() == View.INVISIBLE && play.isEnabled());
        assertTrue(DownloadUtils.isFileDownloadedByUrl("media/old/bears.mp3"));
    }

    @Test
    public void tappingTheSingerListHeaderOpensNothing() {
        returningUserWith(30);
        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        ((RadioButton) hub.findViewById(R.id.tab_song)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ListView singers = hub.findViewById(R.id.lv_singer);
        // Position 0 is the list header; clicking it must start no activity.
        singers.performItemClick(null, 0, 0);
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void pointsMallGoodsDetailsAddressAndOrder() {
        // 250 points cover the 200-point goods; after the exchange 250 minus 200 leaves the 50
        // asserted below.
        returningUserWith(250);
        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        // The goods list comes from the server, so the test also waits for
        // MyApplication.bottomGoods to hold its two entries.
        waitFor(() -> PointManager.isactive("1") && MyApplication.bottomGoods.size() == 2);
        ((RadioButton) hub.findViewById(R.id.tab_point)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        ListView goods = hub.findViewById(R.id.goods_list);
        // The row is a ViewGroup, and its first child is the view that opens the goods details.
        ViewGroup row = (ViewGroup) goods.getAdapter().getView(goods.getHeaderViewsCount(), null, goods);
        row.getChildAt(0).performClick();

        GoodsDetailsActivity details = start(GoodsDetailsActivity.class, next(hub));
        assertEquals("200学币", text(details.getWindow().getDecorView(), R.id.goodsPoint));
        details.findViewById(R.id.btnExchange).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sweetalert_confirm).performClick();
        assertEquals(50, PointManager.getCurrentPoint());
        assertEquals("兑换成功", text(confirm.getWindow().getDecorView(), R.id.sweetalert_title));
        // The same dialog, now showing success, is confirmed a second time, which starts the
        // address screen.
        confirm.findViewById(R.id.sweetalert_confirm).performClick();

        EditAddressActivity address = start(EditAddressActivity.class, next(details));
        ((TextView) address.findViewById(R.id.recName)).setText("金民");
        ((TextView) address.findViewById(R.id.recAddress)).setText("首尔市 1 号");
        ((TextView) address.findViewById(R.id.recMobile)).setText("13800000000");
        ((TextView) address.findViewById(R.id.recQQ)).setText("10001");
        address.findViewById(R.id.btnSubmit).performClick();
        // Submitting goes to the server off the main thread, so the test polls until the button's
        // text changes to the submitted label.
        waitFor(() -> "提交成功".equals(text(address.getWindow().getDecorView(), R.id.btnSubmit)));

        hub.findViewById(R.id.buyHistory).performClick();
        MyOrderActivity orders = start(MyOrderActivity.class, next(hub));
        ListView list = orders.findViewById(R.id.orderList);
        // The single exchange must show up as exactly one order, with the goods name and the
        // waiting-to-ship state.
        assertEquals(1, list.getAdapter().getCount());
        View order = list.getAdapter().getView(0, null, list);
        assertEquals("单词卡片", text(order, R.id.goodsName));
        assertEquals("订单状态:待寄出", text(order, R.id.txtOrderState));
    }

    @Test
    public void pointsCenterShareCouponAndFaq() throws Exception {
        get("wapsPay/updatePthUserNew.do?userId=kfriend");
        // The friend user is created on the server first, so that its coupon exists and can be
        // applied later from this device.
        String friendCoupon = field(get("wapsPay/queryPthUser.do?userId=kfriend"), "coupon");
        returningUserWith(30);
        ActivityController<MainFragmentTabActivity> hubOnTop = Robolectric.buildActivity(MainFragmentTabActivity.class).setup();
        MainFragmentTabActivity hub = hubOnTop.get();
        waitFor(() -> PointManager.isactive("1"));
        ((RadioButton) hub.findViewById(R.id.tab_point)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();

        hub.findViewById(R.id.shareLayer).performClick();
        ShareActivity share = start(ShareActivity.class, next(hub));
        String me = PointManager.getUserId(hub);
        // Opening the share screen makes the server create this user's coupon, so the test polls
        // the server until the reply contains a coupon field.
        waitFor(() -> get("wapsPay/queryPthUser.do?userId=" + me).contains("coupon"));
        String myCoupon = field(get("wapsPay/queryPthUser.do?userId=" + me), "coupon");
        share.finish();
        // The share screen is reopened from the hub so that it loads the coupon now stored on the
        // server and shows it.
        share = start(ShareActivity.class, next(hub.findViewById(R.id.shareLayer), hub));
        TextView shown = share.findViewById(R.id.txtInputCoupon);
        waitFor(() -> myCoupon.equals(shown.getText().toString()));

        // The hub is paused while the coupon screen runs, as a covered activity would be, and is
        // resumed after the coupon applies.
        hubOnTop.pause();
        hub.findViewById(R.id.couponLayer).performClick();
        CouponActivity coupon = start(CouponActivity.class, next(hub));
        ((TextView) coupon.findViewById(R.id.edtInputCoupon)).setText(friendCoupon);
        coupon.findViewById(R.id.btnApplyCoupon).performClick();
        waitFor(coupon::isFinishing);
        // Applying the friend's coupon adds 100 points to the 30 the user started with, and the
        // friend's record lists this user among those who used it.
        assertEquals(130, PointManager.getCurrentPoint());
        assertTrue(field(get("wapsPay/queryPthUser.do?userId=kfriend"), "useMycouponUsers").contains(me));
        hubOnTop.resume();

        hub.findViewById(R.id.problemLayer).performClick();
        FaqActivity faq = start(FaqActivity.class, next(hub));
        ListView questions = faq.findViewById(R.id.faqList);
        assertTrue(questions.getAdapter().getCount() > 0);
    }

    @Test
    public void translatorHistoryCollectionAndUnavailableService() {
        // One translation is stored before the hub is built, so the history list shows it when the
        // translator tab opens.
        TranslatorDataManager.insertOneTranslate(RuntimeEnvironment.getApplication(),
                new Translate(0, "你好", "안녕하세요", 0, "test", 1));
        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        ((RadioButton) hub.findViewById(R.id.tab_translator)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = hub.getSupportFragmentManager().findFragmentByTag("4").getView();
        ListView history = tab.findViewById(R.id.courseListView);
        // The history adapter is wrapped for header views; unwrapping it lets the test index items
        // directly, and the last item is the stored translation.
        BaseAdapter items = (BaseAdapter) ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter();
        View row = items.getView(items.getCount() - 1, null, history);
        assertEquals("你好안녕하세요", text(row, R.id.textYue) + text(row, R.id.textCn));

        ((TextView) tab.findViewById(R.id.edtInput)).setText("谢谢");
        tab.findViewById(R.id.btnSearch).performClick();
        // With no translation service the search shows a failure toast, and the history still
        // holds only the one stored entry, so a failed search records nothing.
        assertEquals("搜索失败：翻译服务不可用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TranslatorDataManager.getTranslateList(hub).size());

        // The row's collect button keeps the stored translation, and the tab's own collect button
        // opens the collection screen, which must list just that one entry.
        row.findViewById(R.id.btnCollect).performClick();
        tab.findViewById(R.id.btnCollect).performClick();
        TraslatorCollectActivity collection = start(TraslatorCollectActivity.class, next(hub));
        ListView collected = collection.findViewById(R.id.courseListView);
        BaseAdapter kept = (BaseAdapter) ((HeaderViewListAdapter) collected.getAdapter()).getWrappedAdapter();
        assertEquals(1, kept.getCount());
        assertEquals("안녕하세요", ((Translate) kept.getItem(0)).getTextYue());
    }

    /**
     * Plain HTTP GET to the local server that reads the whole body as UTF-8; an IO failure becomes
     * an AssertionError, so the test fails instead of throwing a checked exception.
     */
    private static String get(String path) {
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Parses the reply as a JSON object and returns the named member as a string; a missing member
     * yields null from get, and the call then ends in a NullPointerException.
     */
    private static String field(String json, String name) {
        return JsonParser.parseString(json).getAsJsonObject().get(name).getAsString();
    }

    private static Intent next(View click, Activity from) {
        click.performClick();
        return next(from);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so consecutive calls see successive
     * starts; the assertion fails the test when the click started nothing.
     */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * setup runs the activity through create, start, resume and visible, and the idle runs
     * whatever that posted before the caller looks at views.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Polls up to 100 times, each time advancing the main looper 50 ms and sleeping 50 ms of real
     * time for server threads, so it gives up after about five seconds and then fails on the final
     * assertion.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Assumes the view with this id is a TextView; another view type fails with a
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
