package com.velneno.module_dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.db.dub.DbDub;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.video.view.VideoFragment;
import com.velneno.module_dub.view.AlbumDetailDialog;
import com.velneno.module_dub.view.DubMainActivity;
import com.velneno.module_dub.view.DubPersonalDetailActivity;
import com.velneno.module_dub.view.DubPreviewActivity;
import com.velneno.module_dub.view.DubResultActivity;
import com.velneno.module_dub.view.DubUploadVipDialog;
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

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
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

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
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) settle(10);
        assertTrue(done.getAsBoolean());
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static void settle(int ms) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Navigates by route as the program does and starts the activity it asked for. */
    private static <T extends Activity> T route(Class<T> cls, String path, String key, int value) {
        ARouter.getInstance().build(path).withInt(key, value).navigation(RuntimeEnvironment.getApplication());
        return start(cls, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static TextView text(View root, String s) {
        for (TextView t : texts(root, new ArrayList<>())) if (s.equals(t.getText().toString())) return t;
        return null;
    }

    @Test
    public void videoDetailShowsTheVideoAlbumRolesAndOtherUsersDubs() {
        logIn("dubber-");
        // another user has dubbed video 201 before
        AtomicBoolean uploaded = new AtomicBoolean();
        com.velneno.lib_coremodel.repository.server.DubServer.getInstance().uploadDub(com.velneno.lib_coremodel.repository.server.PthUserModel.currentUserId(),
                201, "问候", null, null, null, new com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener() {
                    @Override
                    public void onSuccess(com.yanzhenjie.nohttp.rest.Response response) {
                        uploaded.set(true);
                    }

                    @Override
                    public void onError(com.yanzhenjie.nohttp.rest.Response response) {
                    }
                });
        waitFor(uploaded::get);
        logIn("viewer-");

        DubVideoDetailActivity activity = route(DubVideoDetailActivity.class, "/dub/dubVideoDetail", "video_id", 201);
        RecyclerView list = activity.findViewById(R.id.rl_detail);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        settle(50);
        assertNotNull(text(list, "问候"));
        assertNotNull(text(list, "4人参加"));

        list.findViewById(R.id.txt_album_detail).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlbumDetailDialog);
        ShadowDialog.getLatestDialog().dismiss();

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
        assertFalse(other.getIntExtra("video_id", -1) == -1);
    }

    @Test
    public void dubbingLineByLineThenPreviewSaveAndUpload() {
        logIn("dub-");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        DubVideoDetailActivity detail = route(DubVideoDetailActivity.class, "/dub/dubVideoDetail", "video_id", 202);
        waitFor(() -> detail.findViewById(R.id.txt_bottom_btn).getVisibility() == View.VISIBLE);
        // one role: straight to dubbing
        detail.findViewById(R.id.txt_bottom_btn).performClick();
        DubMainActivity dub = start(DubMainActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView lines = dub.findViewById(R.id.rl_lrc_line);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() >= 2);
        idle(400);
        assertEquals(3, lines.getAdapter().getItemCount());
        VideoFragment player = (VideoFragment) dub.getSupportFragmentManager().findFragmentById(R.id.fl_video);

        for (int i = 0; i < 2; i++) {
            lines.scrollToPosition(i);
            idle(10);
            View row = lines.findViewHolderForAdapterPosition(i).itemView;
            row.findViewById(R.id.txt_recording).performClick();
            idle(200); // the countdown sound ends, recording waits for the muted clip
            player.onStartPlay(); // as the player reports the clip playing
            idle(3100); // the line is over: the recorder stops
            idle(10);
            assertEquals("重录", ((TextView) row.findViewById(R.id.txt_recording)).getText().toString());
        }
        lines.scrollToPosition(2);
        idle(10);
        lines.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_preview_dub).performClick();
        idle(10);
        Intent previewIntent = shadowOf(dub).getNextStartedActivity();
        assertTrue(dub.isFinishing());

        DubPreviewActivity preview = start(DubPreviewActivity.class, previewIntent);

        preview.findViewById(R.id.txt_location).performClick();
        DubResultActivity result = start(DubResultActivity.class, shadowOf(preview).getNextStartedActivity());
        settle(50);
        TextView upload = result.findViewById(R.id.txt_upload);
        assertEquals("《点餐》", ((TextView) result.findViewById(R.id.txt_video_title)).getText().toString());
        assertEquals("上传云端并发布", upload.getText().toString());

        // no VIP, but the one free upload is left
        upload.performClick();
        waitFor(() -> "分享".equals(upload.getText().toString()));
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DubUploadVipDialog).count());
        DbDub saved = UserDBManager.getDaoSession(result).getDbDubDao().loadAll().get(0);
        assertEquals(2, saved.getSaveType());
        assertEquals(202, saved.getVideoId());
    }
}
