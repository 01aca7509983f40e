/*
 * Drives the account screens in Robolectric by their ARouter routes while a StubServer, started
 * once per class, answers the app's HTTP calls through the "korean.api.base" property. Each test
 * makes its own account with a random phone through account(), or logs in directly with logIn(),
 * then clicks through the screens. next() takes each started intent from the application's queue
 * and start() builds that activity, so each screen is opened from the intent the one before it
 * produced. call() turns an OnRequestListener callback into a blocking JSONObject so tests can
 * read server state. setUp resets the PthUserModel and AppStateManager singletons that every test
 * shares.
 */
package com.velneno.ucollege.user;

import static com.velneno.korean.MainLooperWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.korean.ui.main.MainActivity;
import com.velneno.korean.ui.welcome.SyncDataActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.repository.server.LoginServer;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.velneno.ucollege.user.login.LoginActivity;
import com.velneno.ucollege.user.login.LoginNotNetworkActivity;
import com.velneno.ucollege.user.register.RegisterActivity;
import com.velneno.ucollege.user.setUserInfo.SetUserInfoActivity;
import com.velneno.ucollege.user.settingview.UserDetailActivity;
import com.velneno.ucollege.user.settingview.UserSettingActivity;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import server.StubServer;

/**
 * The account screens (log in, register, user info, settings, sync after login), reached by their
 * routes, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // StubServer is started on port 0 and the port it reports is written into the base URL
        // before any test runs, so requests made during the tests reach it.
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after every test in the class, so all tests share one server and the accounts
        // stored on it.
        StubServer.stopServer();
    }

    @Before
    public void setUp() {
        // PthUserModel and AppStateManager are singletons that outlive a test, so the stored user
        // and the login flag are reset and each test begins logged out.
        PthUserModel.getInstance().clearUser();
        AppStateManager.getInstance().setLoggedIn(false);
        // Reset before each test so a value set in one test does not carry into the next.
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
    }

    private static String newPhone() {
        // "139" plus eight zero-padded digits gives an 11-digit number; for example nextInt
        // returning 4521 gives "13900004521".
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /** the next screen the app starts (waiting for the server's answer) */
    private static Intent next() {
        // getNextStartedActivity removes the intent it returns from the queue, so the first one
        // found is kept here rather than fetched again on the next poll.
        AtomicReference<Intent> next = new AtomicReference<>();
        // waitFor re-evaluates this lambda until it returns true.
        waitFor(() -> {
            if (next.get() == null) next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks the intent's target before building it, so a wrong navigation fails here and
        // shows both class names; an intent without a component fails with a NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; idling the main looper
        // afterwards runs the work those callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the intent instead of starting it, so the caller passes it to start() together with
     * the class it expects.
     */
    private static Intent route(String path, Consumer<com.alibaba.android.arouter.facade.Postcard> extras) {
        com.alibaba.android.arouter.facade.Postcard card = ARouter.getInstance().build(path);
        // Lets the caller put extras such as registerViewType or phone_num on the postcard before
        // navigation.
        if (extras != null) extras.accept(card);
        // Navigation from the application context puts the intent on the application's
        // started-activity queue, where next() finds it.
        card.navigation(RuntimeEnvironment.getApplication());
        return next();
    }

    /**
     * Blocks until the request ends and returns its parsed JSON body, so tests can check server
     * state without a screen.
     */
    private static JSONObject call(Consumer<OnRequestListener> request) {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        request.accept(new OnRequestListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onCompleted(int what, Response response) {
                // The body is parsed from its toString() form; a body that is not JSON fails here.
                result.set(JSON.parseObject(response.get().toString()));
            }

            @Override
            public void onError(int what, String msg) {
                // An error still ends the wait, but with an empty object; fastjson's
                // getIntValue("code") on it gives 0, so an assertion for 200 fails showing 0.
                result.set(new JSONObject());
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** an account on the server, registered with or without a password */
    private static String account(String password) {
        // Creates an account on the server under a fresh phone number and returns that number.
        String phone = newPhone();
        PthUser user = new PthUser();
        // The user id "acc-" plus the phone is what the first test later expects AppStateManager
        // to hold.
        user.setUserId("acc-" + phone);
        user.setPhone(phone);
        // With a null password the account has none, which sends log-in to the SMS code screen
        // instead of the password screen.
        if (password != null) user.setPassword(password);
        // Registers with area code 86 and asserts the server answers code 200 before the test goes
        // on.
        assertEquals(200, call(l -> LoginServer.register(user, 86, l)).getIntValue("code"));
        // Clears the locally stored user after registering so the test starts logged out, as setUp
        // left it.
        PthUserModel.getInstance().clearUser();
        return phone;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the log-in screen, types the phone and taps the button; the server's answer decides
     * which screen the caller then finds with next().
     */
    private static LoginActivity loginWithPhone(String phone) {
        LoginActivity login = start(LoginActivity.class, route("/user/login", null));
        // The agreement row is tapped first; without it the button shows a toast and starts
        // nothing, as logInNeedsTheAgreementTickedAndAValidPhone checks.
        login.findViewById(R.id.ll_login_user_agreement).performClick();
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.txt_login_btn).performClick();
        return login;
    }

    @Test
    public void logInWithPasswordThenSyncOpensTheMainScreen() {
        // The account gets a password, so log-in is expected to go to the password screen.
        String phone = account("abc123");
        // the account was made on another device and holds 42 U钻 there
        call(l -> HttpRequest.post(HttpsHostsUtil.url("user/update"), l, "userId", "acc-" + phone, "point", 42));
        loginWithPhone(phone);
        Intent step = next();
        // login_type 2 is the value expected when the account has a password; the passwordless
        // test expects 3.
        assertEquals(2, step.getIntExtra("login_type", 0));
        LoginActivity password = start(LoginActivity.class, step);
        // The password screen shows the phone typed on the first screen as its subtitle.
        assertEquals(phone, ((TextView) password.findViewById(R.id.txt_login_subtitle)).getText().toString());
        type(password, R.id.et_login_password, "abc123");
        password.findViewById(R.id.txt_login_btn).performClick();

        // The password log-in leads to SyncDataActivity first; only after it runs does
        // MainActivity start, as the later next() checks.
        start(SyncDataActivity.class, next());
        assertTrue(AppStateManager.getInstance().isLoggedIn());
        assertEquals(phone, PthUserModel.getInstance().getPthUser().getPhone());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        assertEquals("acc-" + phone, AppStateManager.getInstance().getUserId()); // the id that payments and the own-dub check use
        // type "phone" is passed the same way in the deletion test.
        UserDetailActivity detail = start(UserDetailActivity.class, route("/user/userDetail", c -> c.withString("type", "phone")));
        TextView points = detail.findViewById(R.id.tv_user_detail_point);
        // Polled because the detail screen loads the points from the server; 42 is the value
        // posted at the start of this test.
        waitFor(() -> "42U钻".contentEquals(points.getText()));
    }

    @Test
    public void logInWithSmsCodeAccountWithoutPasswordThenSetsOne() {
        // A null password makes the server account passwordless, so log-in takes the SMS code
        // path.
        String phone = account(null);
        loginWithPhone(phone);
        Intent step = next();
        assertEquals(3, step.getIntExtra("login_type", 0));
        LoginActivity code = start(LoginActivity.class, step);
        // The code screen may already have requested a code when it opened, so the resend button
        // is tapped only when StubServer has none recorded for this phone.
        if (StubServer.lastSmsCode(phone) == null) code.findViewById(R.id.tv_login_resend_time).performClick();
        waitFor(() -> StubServer.lastSmsCode(phone) != null);
        // The code StubServer recorded for the phone is typed in, so no real SMS is involved.
        type(code, R.id.et_login_verifyCode, StubServer.lastSmsCode(phone));
        code.findViewById(R.id.txt_login_btn).performClick();

        Intent append = next();
        // registerViewType 3 is the screen expected after code log-in when the account still has
        // no password.
        assertEquals(3, append.getIntExtra("registerViewType", 0));
        RegisterActivity register = start(RegisterActivity.class, append);
        type(register, R.id.et_register_password, "pass123");
        register.findViewById(R.id.txt_register_btn).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // After the password is set, the server's register check reports hasPW for the phone.
        assertTrue(call(l -> LoginServer.checkIsRegister(phone, l)).getBoolean("hasPW"));
    }

    @Test
    public void registerNewPhoneWithPassword() {
        // A phone never registered, so the first screen should lead to registration instead of
        // log-in.
        String phone = newPhone();
        loginWithPhone(phone);
        Intent step = next();
        // registerViewType 1 is the value expected for a phone the server does not know.
        assertEquals(1, step.getIntExtra("registerViewType", 0));
        RegisterActivity register = start(RegisterActivity.class, step);
        assertEquals(phone, ((TextView) register.findViewById(R.id.txt_register_title)).getText().toString());
        type(register, R.id.et_register_password, "pass123");
        register.findViewById(R.id.txt_register_btn).performClick();

        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(AppStateManager.getInstance().isLoggedIn());
        assertEquals(phone, PthUserModel.getInstance().getPthUser().getPhone());
        // The server now reports the phone as signed up.
        assertTrue(call(l -> LoginServer.checkIsRegister(phone, l)).getBoolean("isSignUp"));
    }

    /** the code screen for the new password "new123", once it has sent the SMS code */
    private static SetUserInfoActivity forgottenPasswordCode(String phone) {
        SetUserInfoActivity forget = start(SetUserInfoActivity.class, route("/user/userinfo",
                c -> c.withInt("registerViewType", 4).withString("phone_num", phone).withInt("areaCode", 86)));
        type(forget, R.id.et_login_password, "new123");
        forget.findViewById(R.id.txt_login_btn).performClick();
        SetUserInfoActivity code = start(SetUserInfoActivity.class, next());
        // Tap resend only if opening the screen did not already request a code.
        if (StubServer.lastSmsCode(phone) == null) code.findViewById(R.id.tv_login_resend_time).performClick();
        waitFor(() -> StubServer.lastSmsCode(phone) != null);
        return code;
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        String phone = account("old123");
        SetUserInfoActivity code = forgottenPasswordCode(phone);
        type(code, R.id.et_login_verifyCode, StubServer.lastSmsCode(phone));
        code.findViewById(R.id.txt_login_btn).performClick();

        // After the reset the app goes back to the log-in screen in its password mode (login_type
        // 2).
        Intent login = next();
        assertEquals(2, login.getIntExtra("login_type", 0));
        PthUser user = new PthUser();
        user.setPhone(phone);
        user.setPassword("new123");
        // The reset is checked on the server by logging in with the new password; area code 0 is
        // passed as in logIn().
        assertEquals(200, call(l -> LoginServer.login(user, 0, l)).getIntValue("code"));
    }

    @Test
    public void anImageCheckPastItsIntervalNoLongerStandsBeforeTheSmsCode() {
        String phone = account("old123");
        // The image check is marked due and its first showing set two hours back, an age this test
        // expects to be past the check's interval.
        AppStateManager.getInstance().setNeedShowImageVerifyCode(true);
        AppStateManager.getInstance().setFirstShowImageVerifyCode(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        forgottenPasswordCode(phone);
        // Reaching the SMS code screen cleared the flag, so the image check no longer stood in
        // front of the code.
        assertFalse(AppStateManager.getInstance().needShowImageVerifyCode());
    }

    @Test
    public void anImageCheckWithinItsIntervalStillStandsBeforeTheSmsCodeForANewPassword() {
        String phone = account("old123");
        AppStateManager.getInstance().setNeedShowImageVerifyCode(true);
        // Thirty minutes back, an age this test expects to be still within the interval, unlike
        // the two hours of the previous test.
        AppStateManager.getInstance().setFirstShowImageVerifyCode(System.currentTimeMillis() - 30 * 60 * 1000);
        SetUserInfoActivity code = start(SetUserInfoActivity.class, route("/user/userinfo",
                c -> c.withInt("registerViewType", 9).withString("phone_num", phone).withInt("areaCode", 86)));
        code.findViewById(R.id.tv_login_resend_time).performClick();
        // The flag is still set after the resend tap, so the image check still applies.
        assertTrue(AppStateManager.getInstance().needShowImageVerifyCode());
    }

    @Test
    public void nicknameIsSetOnTheServer() {
        String phone = account("abc123");
        // Logs in without the screens, since only the nickname screen is under test.
        logIn(phone, "abc123");
        // registerViewType 12 is the nickname screen; it needs no phone extra because the user is
        // already stored.
        SetUserInfoActivity name = start(SetUserInfoActivity.class, route("/user/userinfo", c -> c.withInt("registerViewType", 12)));
        type(name, R.id.et_nickname, "Mina");
        name.findViewById(R.id.txt_finish).performClick();
        // The greeting toast is awaited because the name is saved on the server before it shows.
        waitFor(() -> "你好~ Mina 同学".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the user back from the server to check that the nickname was stored there and not
        // only locally.
        assertEquals("Mina", call(l -> PthUserModel.getInstance().queryUserInfo(l)).getJSONObject("data").getString("nickname"));
    }

    /**
     * Logs in straight through LoginServer and stores the returned "user" object, then sets the
     * phone and the login flag, so later screens see a logged-in user without going through the
     * log-in screens.
     */
    private static void logIn(String phone, String password) {
        PthUser user = new PthUser();
        user.setPhone(phone);
        user.setPassword(password);
        // Area code 0 is passed here, as in the password-reset check.
        JSONObject logged = call(l -> LoginServer.login(user, 0, l));
        PthUserModel.getInstance().saveUser(logged.getObject("user", PthUser.class));
        AppStateManager.getInstance().setPhone(phone);
        AppStateManager.getInstance().setLoggedIn(true);
    }

    /** the logged-in phone changed with its password "abc123", which leads to the main screen */
    private static void changePhone(String phone, String newPhone) {
        SetUserInfoActivity change = start(SetUserInfoActivity.class, route("/user/userinfo",
                c -> c.withInt("registerViewType", 10).withString("phone_num", phone)));
        type(change, R.id.et_login_phone, newPhone);
        type(change, R.id.et_login_password, "abc123");
        change.findViewById(R.id.txt_login_btn).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void phoneIsChangedWithThePassword() {
        String phone = account("abc123");
        logIn(phone, "abc123");
        String newPhone = newPhone();
        changePhone(phone, newPhone);
        // After the change the server knows the new phone and no longer knows the old one.
        assertTrue(call(l -> LoginServer.checkIsRegister(newPhone, l)).getBoolean("isSignUp"));
        assertFalse(call(l -> LoginServer.checkIsRegister(phone, l)).getBoolean("isSignUp"));
    }

    @Test
    public void settingsChangeThePasswordOfTheNewPhoneAfterAPhoneChange() {
        String phone = account("abc123");
        logIn(phone, "abc123");
        // The settings screen is opened before the change and kept open across it.
        UserSettingActivity settings = start(UserSettingActivity.class, route("/user/setting", null));
        TextView shownPhone = settings.findViewById(R.id.tv_user_setting_phone);
        // Waits until the screen has loaded and shows a phone, so the later tap is made on a
        // screen that first showed the old number.
        waitFor(() -> shownPhone.getText().length() > 0);
        String newPhone = newPhone();
        changePhone(phone, newPhone);

        settings.findViewById(R.id.layout_user_setting_modify_password).performClick();
        // The password screen must get the new phone, so the settings screen has to pick up the
        // change made after it loaded.
        assertEquals(newPhone, next().getStringExtra("phone_num"));
    }

    @Test
    public void settingsLogOut() {
        String phone = account("abc123");
        logIn(phone, "abc123");
        UserSettingActivity settings = start(UserSettingActivity.class, route("/user/setting", null));
        settings.findViewById(R.id.btn_user_setting_logout).performClick();
        // Log-out asks for confirmation; the latest dialog's sure button confirms it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.velneno.lib_coremodel.R.id.btn_sure).performClick();
        assertNotNull(next());
        assertTrue(settings.isFinishing());
        assertNull(PthUserModel.getInstance().getPthUser());
        // After log-out the device user id is expected to be the device's original id again.
        assertEquals(DeviceDataManager.getInstance().getOriginalUserId(), DeviceDataManager.getInstance().getUserId());
    }

    @Test
    public void deletingThePhoneAccountLeadsBackToLogIn() {
        String phone = account("abc123");
        logIn(phone, "abc123");
        UserDetailActivity detail = start(UserDetailActivity.class, route("/user/userDetail", c -> c.withString("type", "phone")));
        detail.findViewById(R.id.btn_user_detail_submit).performClick();
        // The deletion dialog is confirmed with its right-hand button.
        ShadowDialog.getLatestDialog().findViewById(com.velneno.lib_coremodel.R.id.dialog_btn_right).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(AppStateManager.getInstance().isLoggedIn());
        // The account is gone from the server as well as locally.
        assertFalse(call(l -> LoginServer.checkIsRegister(phone, l)).getBoolean("isSignUp"));
    }

    @Test
    public void offlineScreenGoesOnToTheMainScreen() {
        // Needs no account or server call; it only checks that the offline screen goes on to
        // MainActivity.
        LoginNotNetworkActivity offline = start(LoginNotNetworkActivity.class, route("/user/loginNotNetwork", null));
        offline.findViewById(R.id.btn_not_network_sure).performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    // ---- rules

    @Test
    public void wrongPasswordIsRefused() {
        String phone = account("abc123");
        loginWithPhone(phone);
        LoginActivity password = start(LoginActivity.class, next());
        type(password, R.id.et_login_password, "nope123");
        password.findViewById(R.id.txt_login_btn).performClick();
        // The refusal shows as a toast, awaited because it depends on the server's answer.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppStateManager.getInstance().isLoggedIn());
        // Checks the queue right after the toast, so no screen was started by the refused log-in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logInNeedsTheAgreementTickedAndAValidPhone() {
        LoginActivity login = start(LoginActivity.class, route("/user/login", null));
        // A valid phone, but the agreement row is not ticked yet.
        type(login, R.id.et_login_phone, newPhone());
        login.findViewById(R.id.txt_login_btn).performClick();
        // The first tap is refused for the unticked agreement before the phone is checked.
        assertEquals("请先勾选页面下方“同意《用户注册协议》和《隐私政策》”", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.ll_login_user_agreement).performClick();
        // With the agreement ticked, a three-digit phone is refused by the number check.
        type(login, R.id.et_login_phone, "123");
        login.findViewById(R.id.txt_login_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither refused tap started any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
