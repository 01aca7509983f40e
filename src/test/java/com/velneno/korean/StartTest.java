/*
 * Starts the app from its splash screen under Robolectric with a local StubServer whose base URL
 * goes into the korean.api.base system property. It follows the privacy agreement, accepted or
 * declined, through to the main screen, checks each of the five tabs and tab choice by intent and
 * by event, leaving with two back presses, and the update offer. nextStarted and start walk from
 * screen to screen by taking each started intent and building its activity. The update tests set
 * the offer through OnlineParamUtil and clear it afterwards.
 */
package com.velneno.korean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hcreator.online_param.util.OnlineParamUtil;
import com.hunbing.module_center.ui.LearningCenterFragment;
import com.velneno.korean.ui.main.MainActivity;
import com.velneno.korean.ui.welcome.LogoSplashActivity;
import com.velneno.korean.ui.welcome.WelcomeActivity;
import com.velneno.lib_common.common.DownloadAppService;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.event.MainTabChangeEvent;
import com.velneno.module_learn.main.ui.LearnV6Fragment;
import com.velneno.module_me.ui.MeFragment;
import com.velneno.module_tone.ui.ToneFragment;
import com.velneno.ucollege.user.settingview.UserPrivacyAgreementActivity;
import com.velneno.wordrecitaion.ui.WordRecitationMainFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

/**
 * The program's start from its launcher: the privacy agreement on first start, then the main screen with its
 * five tabs, a tab chosen by intent, the update offer and leaving by pressing back twice.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Base URL of the local server, also used to build the update download's source address.
     */
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = "http://127.0.0.1:" + StubServer.start(0).getPort() + "/";
        System.setProperty("korean.api.base", base);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    /** The next screen started, after the screen's own delays and any answer from the stand-in server. */
    private static Intent nextStarted() {
        // Each poll advances the main looper three seconds so splash delays elapse, and peeks
        // without consuming; only after a start is seen does getNextStartedActivity take it.
        MainLooperWait.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The activity class is read from the intent's component, so any started screen can be built;
     * a component that is not an Activity fails in asSubclass.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void firstStartShowsTheAgreementAndAgreeingLeadsToTheMainScreen() throws Exception {
        // Forces the agreement path, as on a first start.
        AppStateManager.getInstance().setNeedShowUserAgreement(true);
        LogoSplashActivity splash = Robolectric.buildActivity(LogoSplashActivity.class).setup().get();
        Intent agreement = nextStarted();
        assertEquals(UserPrivacyAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The splash finishes itself when it starts the agreement screen.
        assertTrue(splash.isFinishing());

        Activity privacy = start(agreement);
        privacy.findViewById(R.id.tv_user_privacy_agreement_agree).performClick();
        assertFalse(AppStateManager.getInstance().needShowUserAgreement());
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getBooleanExtra("toMain", false));

        start(welcome);
        Intent main = nextStarted();
        // The number of screens between welcome and main is not fixed, so each started screen is
        // built until MainActivity is started; if the chain stops, nextStarted's wait fails.
        while (!MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            start(main);
            main = nextStarted();
        }
    }

    @Test
    public void decliningTheAgreementComesBackToTheSplash() throws Exception {
        AppStateManager.getInstance().setNeedShowUserAgreement(true);
        Robolectric.buildActivity(LogoSplashActivity.class).setup();
        Activity privacy = start(nextStarted());
        privacy.findViewById(R.id.tv_user_privacy_agreement_disagree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's left button confirms the refusal; the agreement flag stays set and the
        // splash starts again.
        dialog.findViewById(com.velneno.lib_coremodel.R.id.dialog_btn_left).performClick();

        assertEquals(LogoSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(AppStateManager.getInstance().needShowUserAgreement());
        assertTrue(privacy.isFinishing());
    }

    /**
     * Idles so pending fragment transactions run, then returns the first visible fragment, or null
     * when none is visible.
     */
    private static Fragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    @Test
    public void eachTabOpensItsPageAndOneIsChosenByIntentOrEvent() {
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The two arrays are parallel: clicking tab i must show the page at index i.
        int[] tabs = {R.id.mni_recitation, R.id.mni_course, R.id.mni_learning_center, R.id.mni_pinyin, R.id.mni_me};
        Class<?>[] pages = {WordRecitationMainFragment.class, LearnV6Fragment.class, LearningCenterFragment.class,
                ToneFragment.class, MeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], shown(main).getClass());
        }
        // Returning to the first tab makes the intent's switch to the Me page observable.
        main.findViewById(R.id.mni_recitation).performClick();
        // target_page counts from 0, so 4 selects the fifth tab, the Me page.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("target_page", 4));
        assertEquals(MeFragment.class, shown(main).getClass());
        EventBus.getDefault().post(new MainTabChangeEvent(4, null)); // the event counts tabs from 1
        assertEquals(ToneFragment.class, shown(main).getClass());

        // The flag is cleared first so the test can see that the second back press sets it back to
        // true.
        LogoSplashActivity.isFirstStartApp = false;
        // The first back press only warns and keeps the screen open; the second finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(LogoSplashActivity.isFirstStartApp);
    }

    @Test
    public void backOnAnUpdateOfferWithoutATypeKeepsItOpen() {
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The offer comes from online parameters; with specialVersion -1 and no updateType,
        // pressing back must leave the dialog showing.
        OnlineParamUtil.set("update_with_special_version", "{\"specialVersion\":-1,\"versionName\":\"9.9\"}");
        Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.onBackPressed();
        assertTrue(offer.isShowing());
        // Clears the parameter so later tests start without an update offer.
        OnlineParamUtil.clear();
    }

    @Test
    public void anUpdateOfferDownloadsItsFile() {
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String source = base + "media/korean-update.apk";
        OnlineParamUtil.set("update_with_special_version",
                "{\"specialVersion\":-1,\"versionName\":\"9.9\",\"updateType\":\"normal\",\"source\":\"" + source + "\"}");
        // the host hands the service's binder to the screen's connection, then binds the service as a device would
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), DownloadAppService.class).putExtra("url", source);
        // Robolectric builds the service, and registering the bind intent makes binding return
        // this service's MBinder, so the screen talks to the same instance.
        DownloadAppService service = Robolectric.buildService(DownloadAppService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), DownloadAppService.class), service.new MBinder());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog offer = ShadowDialog.getLatestDialog();
        TextView update = offer.findViewById(com.velneno.lib_common.R.id.txt_update);
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // onBind is called by hand so the service receives the intent with the download URL.
        service.onBind(bind);
        // Polls up to 300 times with 10 ms sleeps until the update button shows the label the test
        // expects once the download is done, then asserts it.
        for (int i = 0; i < 300 && !"安装".contentEquals(update.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertEquals("安装", update.getText().toString());
        OnlineParamUtil.clear();
    }
}
