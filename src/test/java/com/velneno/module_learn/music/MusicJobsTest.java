/*
 * Runs the learning module's music screens under Robolectric against a local StubServer: the
 * singer home page, recommended singers, the letter-indexed singer list, the song player and the
 * sentence exercise. The class hooks start the server once and put its base URL into the
 * "korean.api.base" system property. Before each test, logIn copies the database, sets the
 * app-state flags, turns on the support and music online switches and stores a freshly created
 * user. Each test then builds its activity from an intent, either one routed through ARouter and
 * read back with next() or one made directly. It clicks views and polls with waitFor until the
 * asynchronous server and database work shows in the views or in the fan table.
 */
package com.velneno.module_learn.music;

import static com.velneno.korean.TestViews.next;
import static com.velneno.korean.TestViews.withText;
import static com.velneno.korean.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.music.ui.AllSingerListActivity;
import com.velneno.module_learn.music.ui.CommendSingerActivity;
import com.velneno.module_learn.music.ui.MusicPlayerActivity;
import com.velneno.module_learn.music.ui.SentenceExerciseActivity;
import com.velneno.module_learn.music.ui.SingerHomePageActivity;
import com.velneno.module_learn.music.ui.SupportStarActivity;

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

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/**
 * Songs and stars, started as the program starts them, against the backend stand-in.
 * The support screen (SingerListFragment) and the song ranking (SongListFragment) are not tested:
 * SingerListImpl and SongRankingImpl fail in their hidden static blocks.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // start(0) is followed by getPort(), so the URL uses whatever port the server actually
        // bound, and every test shares this one server until stopServer.
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    @Before
    public void logIn() {
        // A fresh database copy before every test means the fan and check-in counts asserted below
        // start from the same copied state, not from rows an earlier test added.
        DBFileUtils.copyDb(RuntimeEnvironment.getApplication());
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        AppStateManager.getInstance().setLoggedIn(true);
        // Each test starts as a non-VIP user, so VIP-gated actions show the VIP popup; only
        // sentenceExerciseOfASongForVip turns VIP on, and only after its player is built.
        AppStateManager.getInstance().setPRO(false);
        OnlineParamUtil.set("switch_support", "1");
        OnlineParamUtil.set("switch_music", "1");
        PthUser u = new PthUser();
        // A random id gives each test its own user, so its records do not mix with an earlier
        // test's.
        u.setUserId("music-" + UUID.randomUUID());
        PthUserModel.getInstance().update(u, null);
        AtomicReference<PthUser> stored = new AtomicReference<>();
        // The query answers through a callback that can arrive after this line returns, so the
        // result is held in an AtomicReference and polled.
        PthUserModel.getInstance().query((found, code, msg) -> stored.set(found));
        // Without this wait, stored.get() could still be null when it is passed to saveUser on the
        // next line.
        waitFor(() -> stored.get() != null);
        PthUserModel.getInstance().saveUser(stored.get());
        // the host has no audio decoder: every downloaded file plays as a 12 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /**
     * Reads the current text of a TextView found under root; used with the decor view so the
     * conditions polled by waitFor see the latest bound value.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts the rows of the user database's singer fan table; joining the fan club or quitting it
     * is checked through this count rather than through the UI alone.
     */
    private static long fanRows() {
        return UserDBManager.getDaoSession(RuntimeEnvironment.getApplication()).getSingerFanDetailDao().count();
    }

    @Test
    public void singerHomePageJoinsTheFanClubAndChecksIn() {
        // Navigates by route path as the app does, so the test also covers the route being mapped
        // to the right activity and the "singer_id" extra arriving in the intent.
        ARouter.getInstance().build("/learn/singerHomePage").withString("singer_id", "1").navigation(RuntimeEnvironment.getApplication());
        Intent intent = next();
        assertEquals(SingerHomePageActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, which lets it begin loading
        // singer "1" from the server.
        SingerHomePageActivity page = Robolectric.buildActivity(SingerHomePageActivity.class, intent).setup().get();
        // The singer name appearing in the name view marks the end of the server load; clicks made
        // earlier could act before the singer data exists.
        waitFor(() -> "星河".equals(text(page.getWindow().getDecorView(), R.id.txt_singer_name)));

        // Joining must write exactly one fan row, hide the join button and set "has_change_club"
        // in the result intent, so the screen that opened the page can tell that the club list
        // changed.
        page.findViewById(R.id.txt_join_club).performClick();
        waitFor(() -> fanRows() == 1);
        assertEquals(View.GONE, page.findViewById(R.id.txt_join_club).getVisibility());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("has_change_club", false));

        // After the fan-club join, the support button checks in: its label changes and one
        // check-in row is stored.
        page.findViewById(R.id.txt_support_star).performClick();
        waitFor(() -> "今日已打卡".equals(text(page.getWindow().getDecorView(), R.id.txt_support_star)));
        assertEquals(1, UserDBManager.getDaoSession(page).getSingerCheckInDetailDao().count());
    }

    @Test
    public void singerMenuTopsTheStarAndQuitsTheFanClub() {
        // The intent is built directly here, without the router, because only the page behaviour
        // is under test; singer "3" is a different record from the first test's.
        SingerHomePageActivity page = Robolectric.buildActivity(SingerHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingerHomePageActivity.class).putExtra("singer_id", "3")).setup().get();
        waitFor(() -> "海蓝".equals(text(page.getWindow().getDecorView(), R.id.txt_singer_name)));
        // The menu actions below act on an existing membership, so the join must first reach the
        // database (one fan row).
        page.findViewById(R.id.txt_join_club).performClick();
        waitFor(() -> fanRows() == 1);

        page.findViewById(R.id.iv_more).performClick();
        // The "more" icon shows a PopupWindow, which the application shadow reports as the latest
        // popup; its content view holds the top and delete actions.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_up_idol).performClick();
        // Topping only shows a toast; the fan row stays, which is why the delete step below still
        // has a row to remove.
        waitFor(() -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));

        page.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txt_delete_idol).performClick();
        // Deleting asks for confirmation in a dialog; only the confirm button removes the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_confirm).performClick();
        waitFor(() -> fanRows() == 0);
        // Once membership is gone the page hides the "more" menu, so the wait covers both the
        // database and the view.
        waitFor(() -> page.findViewById(R.id.iv_more).getVisibility() == View.GONE);
    }

    @Test
    public void vipSupportOfAStarAsksForVip() {
        SingerHomePageActivity page = Robolectric.buildActivity(SingerHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SingerHomePageActivity.class).putExtra("singer_id", "2")).setup().get();
        waitFor(() -> "晨光".equals(text(page.getWindow().getDecorView(), R.id.txt_singer_name)));
        // With VIP off (set in logIn), the VIP support button shows a popup instead of supporting,
        // and the VIP flag stays false.
        page.findViewById(R.id.fl_vip_support_star).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertFalse(AppStateManager.getInstance().isPRO());
    }

    @Test
    public void commendedSingersAreJoinedTogether() {
        CommendSingerActivity activity = Robolectric.buildActivity(CommendSingerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_singer_list);
        // The adapter is set asynchronously after the server answers; three child rows is the
        // number of recommended singers the server returns.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        // Rows 0 and 2 are selected, leaving row 1 out, so the join below must add exactly those
        // two singers; the bottom bar appears once any singer is selected.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_bottom).getVisibility());

        // Joining stores one fan row per selected singer (2 here), finishes the activity and
        // forwards to SupportStarActivity.
        activity.findViewById(R.id.btn_join_fan).performClick();
        waitFor(activity::isFinishing);
        assertEquals(2, fanRows());
        assertEquals(SupportStarActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void allSingersByLetterWithFilterAndSearch() {
        AllSingerListActivity activity = Robolectric.buildActivity(AllSingerListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rl_all_singer_list);
        // The list first shows group headers and letter sections; the "B" section is present,
        // while the singer named "IU 아이유" is not yet listed before filtering.
        waitFor(() -> withText(list, "人气粉团") != null);
        assertNotNull(withText(list, "B"));
        assertNull(withText(list, "IU 아이유"));

        ((View) withText(list, "所有爱豆").getParent()).findViewById(R.id.txt_subtitle).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView letters = filter.getContentView().findViewById(R.id.rl_filter);
        // The filter popup lists two letters; picking "I" closes the popup and loads that letter's
        // singers into the main list.
        waitFor(() -> letters.getChildCount() == 2);
        withText(letters, "I").performClick();
        assertFalse(filter.isShowing());
        waitFor(() -> withText(list, "IU 아이유") != null);

        EditText search = activity.findViewById(R.id.cet_search_singer);
        // Focus plus the search IME action runs the search the same way the keyboard's search key
        // would; typing alone is not enough.
        search.requestFocus();
        search.setText("IU");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result shows the matching singer and drops the group header, so both
        // conditions are polled together.
        waitFor(() -> withText(list, "IU 아이유") != null && withText(list, "所有爱豆") == null);
        ((View) withText(list, "IU 아이유").getParent()).performClick();
        Intent singer = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingerHomePageActivity.class.getName(), singer.getComponent().getClassName());
        assertEquals("s1", singer.getStringExtra("singer_id"));
    }

    /**
     * Opens song "101" through its route and waits until MusicPlayerActivity's static
     * commonAdapter is set, which happens once the song's lyrics have loaded; the tests below read
     * that static field directly.
     */
    private MusicPlayerActivity playSong() {
        ARouter.getInstance().build("/learn/music_play_activity").withString("song_id", "101").navigation(RuntimeEnvironment.getApplication());
        Intent intent = next();
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        waitFor(() -> MusicPlayerActivity.commonAdapter != null);
        return player;
    }

    @Test
    public void songPlaysWithItsLyricsAndSupportNeedsVip() {
        MusicPlayerActivity player = playSong();
        // The server gives three lyric lines for song "101", and the song title is shown in the
        // window.
        assertEquals(3, MusicPlayerActivity.commonAdapter.getCount());
        assertNotNull(withText(player.getWindow().getDecorView(), "春日"));

        // Without VIP, both the support button and the sentence-exercise button only show the VIP
        // popup; no activity is started.
        player.findViewById(R.id.ll_music_support).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        player.findViewById(R.id.btn_music_apart).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void teachingPartShowsThreeLinesWithoutVip() {
        MusicPlayerActivity player = playSong();
        // The teaching part fills the static teachingAdapter; without VIP it holds three lines and
        // adds an unlock prompt below them.
        player.findViewById(R.id.btn_music_teaching).performClick();
        waitFor(() -> MusicPlayerActivity.teachingAdapter != null);
        assertEquals(3, MusicPlayerActivity.teachingAdapter.getCount());
        waitFor(() -> withText(player.getWindow().getDecorView(), "开通会员，解锁全部歌词讲解") != null);
        // The unlock prompt also opens the VIP popup rather than a purchase screen.
        withText(player.getWindow().getDecorView(), "开通会员，解锁全部歌词讲解").performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void sentenceExerciseOfASongForVip() {
        MusicPlayerActivity player = playSong();
        // VIP is switched on after the player is built, so the check happens when the button is
        // clicked, and the click now starts SentenceExerciseActivity.
        AppStateManager.getInstance().setPRO(true);
        player.findViewById(R.id.btn_music_apart).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(SentenceExerciseActivity.class.getName(), intent.getComponent().getClassName());

        SentenceExerciseActivity exercise = Robolectric.buildActivity(SentenceExerciseActivity.class, intent).setup().get();
        RecyclerView rows = exercise.findViewById(R.id.rl_song);
        // The exercise screen lists five rows for the song; the wait for one row's Korean text
        // confirms the rows are bound, not only counted.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        waitFor(() -> withText(rows, "봄날") != null);
    }
}
