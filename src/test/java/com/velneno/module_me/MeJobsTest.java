/*
 * Robolectric tests of the Me tab and the screens it opens (points purchase, VIP purchase, cache
 * clearing, coupon, sharing, about page and the rating service), with requests sent to a local
 * StubServer. Before each test logIn creates a fresh user via newUser: it sends a user with a
 * random id, queries the server's copy, saves that copy locally and then signs in, waiting for
 * each asynchronous callback with waitFor. meTab builds MainActivity and hands it a new intent
 * with "target_page" 4 to land on the Me tab. Tests then assert on the views, the next started
 * intent, the latest toast, dialog or popup, and PthUserModel's user.
 */
package com.velneno.module_me;

import static com.velneno.korean.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import com.velneno.korean.ui.main.MainActivity;
import com.velneno.lib_coremodel.module.buy.BuyPointActivity;
import com.velneno.ucollege.user.login.LoginActivity;
import com.velneno.wordrecitaion.ui.main.LearnRecordActivity;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.nio.file.Files;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.repository.server.LoginServer;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.velneno.lib_coremodel.webview.CommonWebView;
import com.velneno.module_me.event.CommendAppEvent;
import com.velneno.module_me.ui.AboutUsActivity;
import com.velneno.module_me.ui.CouponInputActivity;
import com.velneno.module_me.ui.ShareActivity;
import com.velneno.module_me.utils.AppStartListenService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/**
 * The Me tab's screens, started as the tab starts them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Port 0 binds a free port; all requests in the class go to the URL built from the bound port.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    /**
     * The user created for the current test; its coupon is read by the coupon and share tests.
     */
    private PthUser user;

    @Before
    public void logIn() {
        // The prefix plus a random UUID gives every test its own server-side user, so points and
        // coupon use from earlier tests don't carry over.
        user = newUser("me-");
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        AppStateManager.getInstance().setLoggedIn(true);
    }

    private PthUser newUser(String prefix) {
        PthUser u = new PthUser();
        u.setUserId(prefix + UUID.randomUUID());
        // No listener is passed, so nothing waits here for the update; the query below is awaited
        // instead.
        PthUserModel.getInstance().update(u, null);
        // as after logging in: the local user is the server's, with its own coupon
        AtomicReference<PthUser> stored = new AtomicReference<>();
        // The callback stores the user found; waitFor keeps waiting until it is non-null.
        PthUserModel.getInstance().query((found, code, msg) -> stored.set(found));
        waitFor(() -> stored.get() != null);
        // Saving the server's copy gives the local user the server's fields, including its coupon.
        PthUserModel.getInstance().saveUser(stored.get());
        // and signed in (here through the WeChat route), so the Me tab's session check keeps the user
        PthUser weChat = new PthUser();
        weChat.setOpenId(prefix + "wx-" + UUID.randomUUID());
        AtomicReference<Response> signedIn = new AtomicReference<>();
        // Sign-in type 1 with its own random open id; only onCompleted records a response, so an
        // error leaves signedIn null and does not end the wait below.
        LoginServer.login(weChat, 1, new OnRequestListener() {
            public void onStart(int what) {
            }

            public void onCompleted(int what, Response response) {
                signedIn.set(response);
            }

            public void onError(int what, String error) {
            }
        });
        waitFor(() -> signedIn.get() != null);
        // The returned user is the one queried earlier, not the sign-in account.
        return stored.get();
    }

    private static MainActivity meTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab is chosen through a second intent after setup, by the "target_page" extra, then
        // the looper is idled so the switch runs.
        main.newIntent(new Intent(main.get(), MainActivity.class).putExtra("target_page", 4));
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    @Test
    public void meTabShowsTheUserAndItsCountsLeadOn() {
        // Set before the main screen is built, so the tab shows this nickname; a fresh user is not
        // VIP, hence "普通用户".
        AppStateManager.getInstance().setLocalNickName("小韩");
        MainActivity main = meTab();
        assertEquals("小韩", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
        assertEquals("普通用户", ((TextView) main.findViewById(R.id.txt_my_vip_state)).getText().toString());
        main.findViewById(R.id.ll_punch_count).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // latest tap's start.
        assertEquals(LearnRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutMeTabLeadsToLogin() {
        // Logged out before building, so taps that need an account open LoginActivity.
        AppStateManager.getInstance().setLoggedIn(false);
        MainActivity main = meTab();
        ((View) main.findViewById(R.id.iv_my_avatar_not_log).getParent()).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_my_buy_point).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingPointsThroughThePaymentStandInLeavesThePointsAsTheyWere() {
        MainActivity main = meTab();
        main.findViewById(R.id.tv_my_buy_point).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        // The points screen is built from the intent the Me tab started, so it gets the same
        // extras.
        BuyPointActivity activity = Robolectric.buildActivity(BuyPointActivity.class, buy).setup().get();
        assertEquals("¥ 19.9", ((TextView) activity.findViewById(com.velneno.lib_coremodel.R.id.tv_buy_point_price)).getText().toString());

        activity.findViewById(com.velneno.lib_coremodel.R.id.btn_buy_point).performClick();
        // The payment choice is shown as a popup window; its latest instance is taken from the
        // application shadow.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(com.velneno.lib_coremodel.R.id.buyAlipay).performClick();
        // A toast marks the end of the payment attempt; a fresh user's points stay at 0
        // afterwards.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(0, PthUserModel.getInstance().getPthUser().getPoint());
    }

    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lesson.mp3");
        // 2048 zero bytes, so the cache directory holds a file for the clear to delete.
        Files.write(cached.toPath(), new byte[2048]);
        MainActivity main = meTab();
        main.findViewById(R.id.tv_my_clear_cache).performClick();
        // Clearing needs confirmation in a dialog; the "清理完成" toast is awaited before the file is
        // checked.
        ShadowDialog.getLatestDialog().findViewById(com.velneno.lib_coremodel.R.id.btn_sure).performClick();
        waitFor(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void buyingVipThroughThePaymentStandInLeavesTheUserUnpaid() {
        // Built directly with the extras the Me tab would pass: "path" and "buyVipRoute" 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyVipActivity.class);
        intent.putExtra("path", "我的-升级会员");
        intent.putExtra("buyVipRoute", 3);
        BuyVipActivity activity = Robolectric.buildActivity(BuyVipActivity.class, intent).setup().get();
        assertEquals("¥19.9元立即购买", ((TextView) activity.findViewById(com.velneno.lib_coremodel.R.id.tv_buy_vip_price)).getText().toString());

        activity.findViewById(com.velneno.lib_coremodel.R.id.layout_buy_vip).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(com.velneno.lib_coremodel.R.id.buyAlipay).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // After the payment attempt the app is still not PRO and the VIP screen stays open.
        assertFalse(AppStateManager.getInstance().isPRO());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aResetPointIsAddedToThePointsTheUserHas() {
        PthUser mine = PthUserModel.getInstance().getPthUser();
        // Points 500 and a reset point of 50 are written to the server before the tab opens.
        mine.setPoint(500);
        mine.setResetPoint(50);
        AtomicReference<String> stored = new AtomicReference<>();
        PthUserModel.getInstance().update(mine, new PthUserModel.OnUpdateListener() {
            public void onCompleted(String msg) {
                stored.set("ok");
            }

            public void onFail() {
            }
        });
        waitFor(() -> stored.get() != null);

        MainActivity main = meTab();
        // Waits until the tab's refresh changes the points away from 500, then idles so the label
        // is bound: 500 + 50 = 550, shown as "550U钻".
        waitFor(() -> PthUserModel.getInstance().getPthUser().getPoint() != 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(550, PthUserModel.getInstance().getPthUser().getPoint());
        assertEquals("550U钻", ((TextView) main.findViewById(R.id.tv_point_my_point)).getText().toString());
    }

    @Test
    public void anotherUsersCouponAddsPointsOnce() {
        String coupon = user.getCoupon();
        // A second newUser replaces the local user and sign-in, so the first user's coupon is now
        // another user's coupon.
        newUser("friend-");
        CouponInputActivity activity = Robolectric.buildActivity(CouponInputActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtInputCoupon)).setText(coupon);
        activity.findViewById(R.id.btnApplyCoupon).performClick();
        // The coupon screen finishes on success; the fresh friend goes from 0 to 100 points and is
        // marked as having used a coupon.
        waitFor(activity::isFinishing);

        assertEquals("使用优惠码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, PthUserModel.getInstance().getPthUser().getPoint());
        assertTrue(PthUserModel.getInstance().getPthUser().getIsUsedCoupon());
    }

    @Test
    public void aCouponTappedAgainTooSoonLeavesTheButtonReady() {
        CouponInputActivity activity = Robolectric.buildActivity(CouponInputActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtInputCoupon)).setText("NOSUCHCODE");
        View apply = activity.findViewById(R.id.btnApplyCoupon);
        apply.performClick();
        // The second tap is made as soon as the button is enabled again; it is met with the "too
        // often" toast while the button stays enabled and the progress indicator invisible.
        waitFor(apply::isEnabled);
        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("不要频繁点击哦，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void shareScreenShowsTheUsersOwnCoupon() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The share screen shows the current user's own coupon and a referred-user count of 0 for
        // a fresh user.
        assertEquals(user.getCoupon(), ((TextView) activity.findViewById(R.id.txtInputCoupon)).getText().toString());
        assertEquals("已推荐用户数x0", ((TextView) activity.findViewById(R.id.txtSharedUserNum)).getText().toString());
    }

    @Test
    public void aboutUsOpensThePrivacyPolicy() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The privacy row opens CommonWebView with a non-null "h5Url" extra.
        activity.findViewById(R.id.rl_us_privacy).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getStringExtra("h5Url"));
    }

    @Test
    public void ratingCountsOnlyAfterTheMarketCoveredTheApp() {
        Messages messages = new Messages();
        // Registered before the service starts, so the service's CommendAppEvent reaches it;
        // unregistered at the end, as this class never resets the bus.
        EventBus.getDefault().register(messages);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppStartListenService.class)
                .putExtra("isCommendAppNeedAddPoint", true);
        // The extra asks the service to add points; it is started with flags 0 and start id 1.
        AppStartListenService service = Robolectric.buildService(AppStartListenService.class, start).create().startCommand(0, 1).get();

        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        assertFalse(AppStateManager.getInstance().getHasRated());

        // Pausing and stopping the screen, then bringing it back, is the path after which rating
        // counts: 20 points, the thanks message and the service stopping itself.
        screen.pause().stop(); // the market covers the app
        screen.restart().start().resume();
        assertTrue(AppStateManager.getInstance().getHasRated());
        assertEquals(20, PthUserModel.getInstance().getPthUser().getPoint());
        assertEquals("感谢您的评价，获得20U钻", messages.last);
        assertTrue(shadowOf(service).isStoppedBySelf());
        EventBus.getDefault().unregister(messages);
    }

    public static class Messages {
        String last;

        @Subscribe
        public void on(CommendAppEvent event) {
            last = event.getMsg();
        }
    }
}
