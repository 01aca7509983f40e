/*
 * Runs the dubbing screens end to end under Robolectric against a StubServer started once for the
 * class. Each screen is opened by its ARouter path or by an explicit intent, then its views are
 * clicked and the test checks what is shown, started, stored locally or stored on the server.
 * Logging in stores a fresh random user on the server and marks the app state as logged in, so a
 * test can switch users midway. Waiting is done two ways: waitFor polls with real sleeps for
 * network answers, while idle advances the looper's clock to fire timed steps such as the
 * countdown and the end of recording.
 */
package com.velneno.module_dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.DB.db.DbDubDao;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.db.dub.DbDub;
import com.velneno.lib_common.util.AppStateManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.server.DubServer;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.yanzhenjie.nohttp.rest.Response;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.module_dub.view.AlbumDetailDialog;
import com.velneno.module_dub.view.DubMainActivity;
import com.velneno.module_dub.view.DubPersonalDetailActivity;
import com.velneno.module_dub.view.DubPreviewActivity;
import com.velneno.module_dub.view.DubResultActivity;
import com.velneno.module_dub.view.DubUploadVipDialog;
import com.velneno.module_dub.view.MyDubbingActivity;
import com.velneno.module_dub.view.UploadSourceActivity;
import com.velneno.module_dub.view.DubVideoDetailActivity;
import com.velneno.module_dub.view.SelectRoleDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.StubServer;

/**
 * The dubbing jobs, each started by the route or intent the program uses, against the backend
 * stand-in. The video player and recorder are stand-ins that play nothing, so where a job waits
 * for playback the test gives the player's events.
 */
@RunWith(RobolectricTestRunner.class)
public class DubJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks for a free port, and the base URL is set once for the whole class.
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    /**
     * Stores a new user with a unique id on the server and waits until the update reports success.
     * It then marks the app as logged in with the agreement prompt skipped, and returns the id for
     * later server queries. onFail leaves done false, so a failed update ends in waitFor's
     * assertion.
     */
    private static String logIn(String prefix) {
        PthUser u = new PthUser();
        u.setUserId(prefix + UUID.randomUUID());
        AtomicBoolean done = new AtomicBoolean();
        PthUserModel.getInstance().update(u, new PthUserModel.OnUpdateListener() {
            @Override
            public void onCompleted(String msg) {
                done.set(true);
            }

            @Override
            public void onFail() {
            }
        });
        waitFor(done::get);
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        AppStateManager.getInstance().setLoggedIn(true);
        return u.getUserId();
    }

    private static void waitFor(BooleanSupplier done) {
        // This allows up to 500 rounds of settle(10), at least about five seconds, before the
        // assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) settle(10);
        assertTrue(done.getAsBoolean());
    }

    private static void idle(int ms) {
        // Advances the looper's clock by ms and runs whatever becomes due, without real waiting.
        // This is how timed callbacks are reached quickly.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /**
     * Runs due tasks, sleeps so network threads can answer, then runs whatever they posted to the
     * main thread.
     */
    private static void settle(int ms) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's answer to a DubServer call. */
    private static JsonObject answer(Consumer<OnSimpleResponseListener> call) {
        AtomicReference<String> body = new AtomicReference<>();
        call.accept(new OnSimpleResponseListener() {
            @Override
            public void onSuccess(Response response) {
                body.set(String.valueOf(response.get()));
            }

            @Override
            public void onError(Response response) {
                // Storing a value on error stops waitFor at once instead of letting it run out.
                body.set("");
            }
        });
        waitFor(() -> body.get() != null);
        return JsonParser.parseString(body.get()).getAsJsonObject();
    }

    /** Uploads a dub as the current user, as the upload of a saved dub does; returns its id. */
    private static int uploadDub(int videoId, String name) {
        JsonObject o = answer(l -> DubServer.getInstance().uploadDub(PthUserModel.currentUserId(), videoId, name, null, null, null, l));
        // Success returns the new dub id. Any other answer returns its code negated: a 403
        // refusal, for example, gives -403.
        return o.get("code").getAsInt() == 200 ? o.getAsJsonObject("data").get("dubId").getAsInt() : -o.get("code").getAsInt();
    }

    /** A dub saved on this device only, as the preview's "save to local" leaves it. */
    private static DbDub localDub(int videoId, String name) {
        // Only the title, a fresh UUID, a fixed video URL, save type 1 and the video id are set;
        // the rest are null or 0.
        DbDub dub = new DbDub(null, 0, UUID.randomUUID().toString(), name, null, "http://127.0.0.1/none.mp4", 1, videoId, null);
        UserDBManager.getDaoSession(RuntimeEnvironment.getApplication()).getDbDubDao().insert(dub);
        return dub;
    }

    /** Navigates by route as the program does and starts the activity it asked for. */
    private static <T extends Activity> T route(Class<T> cls, String path, String key, int value) {
        Postcard postcard = ARouter.getInstance().build(path);
        // key is null for routes that take no extra, as in the list and upload-source tests.
        if (key != null) postcard.withInt(key, value);
        postcard.navigation(RuntimeEnvironment.getApplication());
        // The intent that navigation started is taken back and replayed through Robolectric, so
        // the activity runs its full lifecycle.
        return start(cls, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // This fails early if the route or click started a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Collects every TextView under v, depth first, into out, and returns out.
     */
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static TextView text(View root, String s) {
        // This compares the whole shown text and returns the first match in depth-first order.
        for (TextView t : texts(root, new ArrayList<>())) if (s.equals(t.getText().toString())) return t;
        return null;
    }

    @Test
    public void videoDetailShowsTheVideoAlbumRolesAndOtherUsersDubs() {
        // The dub must come from another user so that it appears among other users' dubs on the
        // viewer's page.
        logIn("dubber-");
        // another user has dubbed video 201 before
        uploadDub(201, "问候");
        logIn("viewer-");

        DubVideoDetailActivity activity = route(DubVideoDetailActivity.class, "/dub/dubVideoDetail", "video_id", 201);
        RecyclerView list = activity.findViewById(R.id.rl_detail);
        // The test waits for the list to hold five rows; settle then lets the rows bind their
        // texts before they are searched.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        settle(50);
        assertNotNull(text(list, "问候"));
        assertNotNull(text(list, "4人参加"));

        list.findViewById(R.id.txt_album_detail).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlbumDetailDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Confirming in the role dialog passes the video id and the chosen role's name on to
        // DubMainActivity.
        activity.findViewById(R.id.txt_bottom_btn).performClick();
        Dialog roles = ShadowDialog.getLatestDialog();
        assertTrue(roles instanceof SelectRoleDialog);
        roles.findViewById(R.id.txt_confirm).performClick();
        Intent dub = shadowOf(activity).getNextStartedActivity();
        assertEquals(DubMainActivity.class.getName(), dub.getComponent().getClassName());
        assertEquals(201, dub.getIntExtra("video_id", -1));
        assertEquals("敏智", dub.getStringExtra("role_name"));

        // the other user's dub opens its own page
        list.scrollToPosition(4);
        settle(10);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(DubPersonalDetailActivity.class.getName(), other.getComponent().getClassName());
        // The extra is named video_id but carries the dub's id, as the route in the
        // like-and-report test shows; only its presence is checked here.
        assertFalse(other.getIntExtra("video_id", -1) == -1);
    }

    @Test
    public void dubbingLineByLineThenPreviewSaveAndUpload() {
        String user = logIn("dub-");
        // Granting the microphone up front skips the permission request that the last test
        // exercises.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every media source reports a 100 ms duration with no preparation delay, so the countdown
        // sound ends within the 200 ms idled in the loop.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        DubVideoDetailActivity detail = route(DubVideoDetailActivity.class, "/dub/dubVideoDetail", "video_id", 202);
        waitFor(() -> detail.findViewById(R.id.txt_bottom_btn).getVisibility() == View.VISIBLE);
        // one role: straight to dubbing
        detail.findViewById(R.id.txt_bottom_btn).performClick();
        // Video 202 has one role, so the click starts dubbing at once instead of opening a dialog.
        DubMainActivity dub = start(DubMainActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView lines = dub.findViewById(R.id.rl_lrc_line);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() >= 2);
        idle(400);
        // Three rows are expected: rows 0 and 1 are the lines to record, and row 2 carries the
        // preview button.
        assertEquals(3, lines.getAdapter().getItemCount());
        // The player fragment is fetched from its container so the test can report playback events
        // itself.
        VideoFragment player = (VideoFragment) dub.getSupportFragmentManager().findFragmentById(R.id.fl_video);
        // no preview before every line is recorded
        lines.scrollToPosition(2);
        idle(10);
        // With lines still unrecorded, the preview is refused with a toast and the activity stays
        // open.
        lines.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_preview_dub).performClick();
        idle(10);
        assertEquals("还有配音没有完成", ShadowToast.getTextOfLatestToast());
        assertFalse(dub.isFinishing());

        for (int i = 0; i < 2; i++) {
            lines.scrollToPosition(i);
            idle(10);
            View row = lines.findViewHolderForAdapterPosition(i).itemView;
            row.findViewById(R.id.txt_recording).performClick();
            idle(200); // the countdown sound ends, recording waits for the muted clip
            player.onStartPlay(); // as the player reports the clip playing
            // 3100 ms of looper time passes the end of the line, so the recorder stops and the
            // button shows the re-record text.
            idle(3100); // the line is over: the recorder stops
            idle(10);
            assertEquals("重录", ((TextView) row.findViewById(R.id.txt_recording)).getText().toString());
        }
        lines.scrollToPosition(2);
        idle(10);
        lines.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_preview_dub).performClick();
        waitFor(dub::isFinishing); // the recordings are mixed over the clip's background track
        // DubMainActivity finishes after starting the preview, so its last started intent is the
        // preview.
        Intent previewIntent = shadowOf(dub).getNextStartedActivity();

        DubPreviewActivity preview = start(DubPreviewActivity.class, previewIntent);

        // Saving locally opens the result screen for the saved dub.
        preview.findViewById(R.id.txt_location).performClick();
        DubResultActivity result = start(DubResultActivity.class, shadowOf(preview).getNextStartedActivity());
        settle(50);
        TextView upload = result.findViewById(R.id.txt_upload);
        assertEquals("《点餐》", ((TextView) result.findViewById(R.id.txt_video_title)).getText().toString());
        assertEquals("上传云端并发布", upload.getText().toString());

        // no VIP, but the one free upload is left
        upload.performClick();
        // The upload button's text changes once the upload has succeeded.
        waitFor(() -> "分享".equals(upload.getText().toString()));
        // No VIP dialog may appear, since this user still has the free upload.
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DubUploadVipDialog).count());
        // get(0) relies on this test's database holding only the dub just saved.
        DbDub saved = UserDBManager.getDaoSession(result).getDbDubDao().loadAll().get(0);
        assertEquals(2, saved.getSaveType());
        assertEquals(202, saved.getVideoId());
        // the stand-in keeps the role and the uploaded dub, not the clip
        JsonObject stored = answer(l -> DubServer.getInstance().queryUserDubs(user, 1, l)).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("店员", stored.get("role").getAsString());
        // The stored URL must name the uploaded file, found by the dub's UUID, and not the video
        // clip.
        assertFalse(stored.get("dubVideoUrl").getAsString().endsWith("media/dub/202.mp4"));
        assertTrue(stored.get("dubVideoUrl").getAsString().contains("/oss/dub_" + saved.getDubUUid()));
    }

    @Test
    public void aDubsPageCanBeLikedAndReported() {
        logIn("author-");
        // The returned dub id is passed to the page as its video_id extra.
        int dubId = uploadDub(201, "问候");
        logIn("fan-");
        DubPersonalDetailActivity activity = route(DubPersonalDetailActivity.class, "/dub/dubPersonalDetail", "video_id", dubId);
        RecyclerView list = activity.findViewById(R.id.rl_detail);
        waitFor(() -> text(list, "问候") != null);
        // This is the first like counter in the list, which starts at 0 for a new dub.
        TextView likes = list.findViewById(R.id.txt_like_count);
        assertEquals("0", likes.getText().toString());

        activity.findViewById(R.id.txt_dub_like).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));

        activity.findViewById(R.id.iv_more_action).performClick();
        PopupWindow report = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        report.getContentView().findViewById(R.id.txt_report).performClick();
        // Gives the report request time to be answered before the menu is reopened.
        settle(100);
        // Reopening the menu builds a new popup, and its report button must now show the reported
        // state.
        activity.findViewById(R.id.iv_more_action).performClick();
        waitFor(() -> "已举报".equals(((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.txt_report)).getText().toString()));

        // dubbing the same video from here: the video has two roles
        activity.findViewById(R.id.txt_bottom_btn).performClick();
        // Here a dialog is expected rather than a started activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectRoleDialog);
    }

    @Test
    public void myDubsListsUploadedAndLocalDubsAndDeletesALocalOne() {
        logIn("mine-");
        uploadDub(201, "问候");
        DbDub local = localDub(202, "点餐");
        MyDubbingActivity activity = route(MyDubbingActivity.class, "/dub/myDubbing", null, 0);
        // Once the uploaded dub's title shows, the local dub's title is expected on screen as
        // well.
        waitFor(() -> text(activity.getWindow().getDecorView(), "问候") != null);
        TextView localTitle = text(activity.getWindow().getDecorView(), "点餐");
        assertNotNull(localTitle);

        ((View) localTitle.getParent()).findViewById(R.id.txt_delete_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_cancel).performClick();
        settle(10);
        assertNull(text(activity.getWindow().getDecorView(), "点餐"));
        // The row must also be gone from the database, looked up by its UUID.
        assertTrue(UserDBManager.getDaoSession(activity).getDbDubDao().queryBuilder()
                .where(DbDubDao.Properties.DubUUid.eq(local.getDubUUid())).list().isEmpty());
    }

    @Test
    public void uploadingWithoutVipOrAFreeUploadLeftOffersVip() {
        logIn("free-");
        assertTrue(uploadDub(201, "问候") > 0); // the one free upload
        assertEquals(-403, uploadDub(202, "点餐")); // the server keeps the rule too
        // The result screen is opened directly on a local dub by its UUID extra, so it has
        // something to upload.
        DbDub local = localDub(202, "点餐");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DubResultActivity.class);
        intent.putExtra("dub_uuid", local.getDubUUid());
        DubResultActivity result = start(DubResultActivity.class, intent);
        settle(100);
        result.findViewById(R.id.txt_upload).performClick();
        // The button keeps its upload text, which shows nothing was uploaded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DubUploadVipDialog);
        assertEquals("上传云端并发布", ((TextView) result.findViewById(R.id.txt_upload)).getText().toString());
    }

    @Test
    public void offeringSourceMaterialByPhoneIsNotOpen() {
        // No login is done here; tapping the phone option is expected to show a no-permission
        // dialog.
        UploadSourceActivity activity = route(UploadSourceActivity.class, "/dub/uploadDubbingSource", null, 0);
        activity.findViewById(R.id.txt_by_phone).performClick();
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您暂无上传权限"));
    }

    @Test
    public void aMicrophoneRequestClosedWithoutAnswerIsAskedAgain() {
        logIn("dub-");
        // Unlike the recording test, no microphone grant is given, so dubbing asks for it.
        DubVideoDetailActivity detail = route(DubVideoDetailActivity.class, "/dub/dubVideoDetail", "video_id", 202);
        waitFor(() -> detail.findViewById(R.id.txt_bottom_btn).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.txt_bottom_btn).performClick();
        DubMainActivity dub = start(DubMainActivity.class, shadowOf(detail).getNextStartedActivity());
        // without the microphone, dubbing asks for it; the user closes the request
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("申请权限", ((TextView) ask.findViewById(R.id.txt_dialog_confirm)).getText().toString());
        ask.findViewById(R.id.txt_dialog_cancel).performClick();
        idle(500);
        // recording a line asks again, instead of sending the user to the settings
        RecyclerView lines = dub.findViewById(R.id.rl_lrc_line);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() >= 2);
        idle(400);
        // Row 0 is laid out because the list starts at the top, so no scroll is needed.
        lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_recording).performClick();
        idle(10);
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A different content view shows the request was made again, rather than the old popup
        // being left open.
        assertFalse(again == ask);
        assertEquals("申请权限", ((TextView) again.findViewById(R.id.txt_dialog_confirm)).getText().toString());
    }
}
