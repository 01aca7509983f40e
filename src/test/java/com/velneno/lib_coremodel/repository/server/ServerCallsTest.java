/*
 * Drives the app's login, user, pay, page and sync models against a local StubServer over real
 * HTTP, and checks the JSON each call answers. The server is started once per class on a free
 * port. Before each test the API base system property is pointed at it and the stored user is
 * cleared. Every call is asynchronous: the helpers hand it a listener that stores the parsed body
 * in an AtomicReference, then pump the main looper and sleep in short steps until the reference is
 * filled or about a thousand rounds pass. Several tests also check what reaches the local user
 * database and the app state.
 */
package com.velneno.lib_coremodel.repository.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.DB.db.DbLearningRecordDao;
import com.velneno.DB.db.SingerFanDetailDao;
import com.velneno.korean.event.SyncDataEvent;
import com.velneno.korean.ui.welcome.SyncDataActivity;
import com.velneno.korean.ui.welcome.presenter.LoginWelcomeContract;
import com.velneno.korean.ui.welcome.presenter.impl.LoginWelcomePresenter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.korean.utils.SyncUserData;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.repository.local.PointModel;
import com.yanzhenjie.nohttp.rest.Response;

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
import org.robolectric.annotation.Config;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import server.StubServer;

/**
 * The server calls through the app's models against the backend stand-in (stubs/server), and the
 * path the start takes when the server is down. Runs on the base Application alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ServerCallsTest {
    /**
     * Set once in startServer; every test uses it to build the base URL, and the banner test also
     * uses it to check image addresses.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system choose a free port, and the bound port is read back
        // from the started server.
        port = StubServer.start(0).getPort();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    @Before
    public void pointAtServer() {
        // This is reset before each test because serverDownStartStillGoesOn repoints it at port 1.
        System.setProperty("korean.api.base", "http://127.0.0.1:" + port + "/");
        // Clearing the stored user keeps one test's login or token from carrying into the next.
        PthUserModel.getInstance().clearUser();
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        String phone = "13900000001";
        // Asking for a code first makes the server hold one for this number, which lastSmsCode
        // then reads back.
        assertEquals(200, code(call(l -> LoginServer.getCode(phone, 2, l))));
        PthUser user = new PthUser();
        user.setUserId("reg-" + UUID.randomUUID());
        user.setPhone(phone);
        user.setPassword("abc123");
        // This picks a code that must differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000. The register call must therefore be refused with 408.
        user.setCode("000000".equals(StubServer.lastSmsCode(phone)) ? "111111" : "000000");
        assertEquals(408, code(call(l -> LoginServer.register(user, 86, l))));
        user.setCode(StubServer.lastSmsCode(phone));
        JSONObject registered = call(l -> LoginServer.register(user, 86, l));
        assertEquals(200, code(registered));
        assertEquals(phone, registered.getJSONObject("user").getString("phone"));

        JSONObject check = call(l -> LoginServer.checkIsRegister(phone, l));
        assertTrue(check.getBoolean("isSignUp") && check.getBoolean("hasPW"));
        PthUser login = new PthUser();
        login.setPhone(phone);
        login.setPassword("wrong1");
        // A wrong password is refused with 405; the right one below returns 200 and a user object,
        // which is stored as the current user.
        assertEquals(405, code(call(l -> LoginServer.login(login, 0, l))));
        login.setPassword("abc123");
        JSONObject logged = call(l -> LoginServer.login(login, 0, l));
        assertEquals(200, code(logged));
        PthUserModel.getInstance().saveUser(logged.getObject("user", PthUser.class));
        assertEquals(200, code(call(l -> PthUserModel.getInstance().checkLogin(l))));
        // a login elsewhere replaces the session: this device is told so
        call(l -> LoginServer.login(login, 0, l));
        PthUserModel.getInstance().saveToken("old");
        assertEquals(500, code(call(l -> PthUserModel.getInstance().checkLogin(l))));
    }

    @Test
    public void userQueryAndProfile() {
        PthUser user = new PthUser();
        user.setUserId("user-" + UUID.randomUUID());
        PthUserModel.getInstance().saveUser(user);
        // query yields user, code and flag. The user so far exists only locally, so the server
        // answers 500.
        Object[] r = query();
        assertEquals(500, r[1]);
        user.setPoint(30);
        // The null listener means nobody is told when the update finishes. The next query is
        // relied on to see it because requests are served in order.
        PthUserModel.getInstance().update(user, null);
        r = query();
        assertEquals(200, r[1]);
        assertEquals(30, ((PthUser) r[0]).getPoint());
        assertFalse((Boolean) r[2]);
        assertEquals(200, code(call(l -> PthUserModel.getInstance().uploadNickName("小明", l))));
        assertEquals("小明", call(l -> PthUserModel.getInstance().queryUserInfo(l)).getJSONObject("data").getString("nickname"));
    }

    @Test
    public void pointsCouponAndVip() {
        PthUser owner = new PthUser();
        owner.setUserId("owner-" + UUID.randomUUID());
        PthUserModel.getInstance().saveUser(owner);
        // The coupon is read from the server's copy of the owner after the points have been added.
        PthUserModel.getInstance().addPointAndUpdate(50);
        String coupon = ((PthUser) query()[0]).getCoupon();
        assertEquals(50, call(PayServer::queryUserPoint).getIntValue("data"));

        PthUser friend = new PthUser();
        friend.setUserId("friend-" + UUID.randomUUID());
        // The friend becomes the current user, so the coupon below is used by someone other than
        // its owner.
        PthUserModel.getInstance().update(friend, null);
        AtomicReference<Boolean> used = new AtomicReference<>();
        PthUserModel.getInstance().useCoupon(coupon, used::set);
        // The first use succeeds and a second use of the same coupon is refused; the owner's
        // record then names the friend as the coupon's user.
        assertTrue(await(used));
        AtomicReference<Boolean> again = new AtomicReference<>();
        PthUserModel.getInstance().useCoupon(coupon, again::set);
        assertFalse(await(again));
        AtomicReference<Object[]> ownerNow = new AtomicReference<>();
        PthUserModel.getInstance().query(owner.getUserId(), (u, c, b) -> ownerNow.set(new Object[]{u}));
        assertEquals(friend.getUserId(), ((PthUser) await(ownerNow)[0]).getUseMycouponUsers());

        // an order that was only placed (never paid) makes nobody VIP
        PayServer.signOrder("vip-order-1");
        // onError below leaves pro unset, so a failed query ends in await's "no answer" failure
        // rather than passing.
        AtomicReference<Boolean> pro = new AtomicReference<>();
        PointModel.getInstance().getProUser(new PointModel.OnQueryProListener() {
            @Override
            public void onCompleted(boolean isPro) {
                pro.set(isPro);
            }

            @Override
            public void onError() {
            }
        });
        assertFalse(await(pro));
    }

    @Test
    public void bannersComeFromTheDataFile() {
        JSONObject banners = call(l -> PageServer.getInstance().queryBanners(l));
        assertEquals(200, code(banners));
        // The expected count is read from stubs/server/banners.json, relative to the test's
        // working directory, so the test follows any edit to that file.
        assertEquals(JSON.parseArray(read("stubs/server/banners.json")).size(), banners.getJSONArray("data").size());
        assertTrue(banners.getJSONArray("data").getJSONObject(0).getString("image").startsWith("http://127.0.0.1:" + port));
    }

    @Test
    public void learningRecordsGoUpAndComeBackAfterLogin() {
        PthUser user = new PthUser();
        user.setUserId("sync-" + UUID.randomUUID());
        PthUserModel.getInstance().update(user, null);
        // deleteAll removes earlier records so the one inserted below is the only one uploaded and
        // the first one read back.
        DbLearningRecordDao dao = UserDBManager.getDaoSession(RuntimeEnvironment.getApplication()).getDbLearningRecordDao();
        dao.deleteAll();
        DbLearningRecord record = new DbLearningRecord();
        record.setDate("2026-12-01");
        record.setIsPunched(1);
        dao.insert(record);
        DataSyncModel.updateLearningData();
        query(); // requests go out in order: the upload is done once this answers
        // With the local table emptied, the record can only come back through the download.
        dao.deleteAll();
        // The subscriber is registered before the download starts, so the completion event cannot
        // be missed.
        SyncListener subscriber = new SyncListener();
        EventBus.getDefault().register(subscriber);
        SyncUserData.getInstance().downloadLearnRecord();
        assertEquals("learnRecord", await(subscriber.done).getTag());
        EventBus.getDefault().unregister(subscriber);
        assertEquals("2026-12-01", dao.loadAll().get(0).getDate());
    }

    @Test
    public void syncScreenAfterLoginStoresProfileAndFanClubs() {
        PthUser user = new PthUser();
        user.setUserId("fan-" + UUID.randomUUID());
        PthUserModel.getInstance().update(user, null);
        call(l -> PthUserModel.getInstance().uploadNickName("小红", l));
        call(l -> SupportSingerService.getInstance().joinFanClubs("1", l));
        SingerFanDetailDao fans = UserDBManager.getDaoSession(RuntimeEnvironment.getApplication()).getSingerFanDetailDao();
        fans.deleteAll();

        Robolectric.buildActivity(SyncDataActivity.class).setup();
        // This polls until both the nickname and exactly one fan club are stored, each round
        // idling the looper and sleeping 5 ms. If the loop runs out, the asserts below report
        // which part is missing.
        for (int i = 0; i < 1000 && !("小红".equals(AppStateManager.getInstance().getLocalNickName()) && fans.count() == 1); i++) idle();
        assertEquals("小红", AppStateManager.getInstance().getLocalNickName());
        assertEquals("星河", fans.loadAll().get(0).getSingerName());
        // This user never bought VIP, so the synced state must not mark them PRO.
        assertFalse(AppStateManager.getInstance().isPRO());
    }

    @Test
    public void serverDownStartStillGoesOn() {
        // Nothing listens on port 1, so every request fails to connect and the query reports 502.
        System.setProperty("korean.api.base", "http://127.0.0.1:1/");
        assertEquals(502, query()[1]);
        AtomicReference<String> next = new AtomicReference<>();
        // The anonymous view records which screen the presenter chose; with no reachable server,
        // start() must still lead to the main screen.
        new LoginWelcomePresenter(new LoginWelcomeContract.View() {
            public void toLogin() { next.set("login"); }
            public void toBinding() { next.set("binding"); }
            public void toRegister() { next.set("register"); }
            public void startNotNetWorkActivity() { next.set("notNetwork"); }
            public void startMainActivity() { next.set("main"); }
        }).start();
        assertEquals("main", await(next));
        AtomicReference<Boolean> failed = new AtomicReference<>();
        PageServer.getInstance().queryBanners(new OnSimpleResponseListener() {
            public void onSuccess(Response response) { failed.set(false); }
            // failed becomes true only when the error response carries no body, which is the case
            // after a refused connection.
            public void onError(Response response) { failed.set(response.get() == null); }
        });
        assertTrue(await(failed));
    }

    // ------------------------------------------------------------------ helpers

    public static class SyncListener {
        /**
         * Filled only by the learnRecord event, and polled by await.
         */
        final AtomicReference<SyncDataEvent> done = new AtomicReference<>();

        @Subscribe
        public void onEvent(SyncDataEvent e) {
            // another test's profile download may still be answering
            if ("learnRecord".equals(e.getTag())) done.set(e);
        }
    }

    /**
     * One model call, given the listener it reports to.
     */
    interface Call {
        void run(Listener l);
    }

    /** Both listener kinds; the answer body parsed. */
    static class Listener implements OnRequestListener, OnSimpleResponseListener {
        /**
         * Each callback fills body. Errors store an empty object, so await returns at once and
         * code() reads 0 instead of the test timing out.
         */
        final AtomicReference<JSONObject> body = new AtomicReference<>();

        public void onStart(int what) { }
        public void onCompleted(int what, Response response) { body.set(JSON.parseObject((String) response.get())); }
        public void onError(int what, String error) { body.set(new JSONObject()); }
        public void onSuccess(Response response) { body.set(JSON.parseObject((String) response.get())); }
        public void onError(Response response) { body.set(new JSONObject()); }
    }

    /**
     * Runs the call, then blocks the test thread until the listener has stored a body.
     */
    private static JSONObject call(Call c) {
        Listener l = new Listener();
        c.run(l);
        return await(l.body);
    }

    private static Object[] query() {
        AtomicReference<Object[]> r = new AtomicReference<>();
        // The three callback values are kept in order: user at index 0, code at 1, flag at 2.
        PthUserModel.getInstance().query((u, c, b) -> r.set(new Object[]{u, c, b}));
        return await(r);
    }

    private static int code(JSONObject o) {
        // fastjson's getIntValue gives 0 for a missing key, as with the empty object stored on
        // errors.
        return o.getIntValue("code");
    }

    private static <T> T await(AtomicReference<T> ref) {
        // At most 1000 rounds of idle, each sleeping at least 5 ms, so a call gets at least about
        // five seconds before the test fails with "no answer".
        for (int i = 0; i < 1000 && ref.get() == null; i++) idle();
        assertNotNull("no answer", ref.get());
        return ref.get();
    }

    /** Runs what the main looper has, and gives the request thread a moment. */
    private static void idle() {
        // Callbacks posted to the main thread run here, and the short sleep lets the HTTP thread
        // make progress between rounds.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignored) {
        }
    }

    private static String read(String path) {
        try {
            // The path is resolved against the JVM's working directory.
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), "UTF-8");
        } catch (Exception e) {
            // Any read failure fails the test outright.
            throw new AssertionError(e);
        }
    }
}
