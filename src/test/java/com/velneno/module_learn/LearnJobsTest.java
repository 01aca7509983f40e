package com.velneno.module_learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velneno.korean.ui.main.MainActivity;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.module_learn.main.ui.CommendPageFragment;
import com.velneno.module_learn.main.ui.LearnV6Fragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The learn tab and its course jobs, started as the program starts them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    @Before
    public void setUp() {
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        AppStateManager.getInstance().setLoggedIn(true);
        DBFileUtils.copyDb(RuntimeEnvironment.getApplication());
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void learnTabShowsBannersAndItsFourPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.velneno.korean.R.id.mni_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LearnV6Fragment learn = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LearnV6Fragment) learn = (LearnV6Fragment) f;
        }
        assertNotNull(learn);
        ViewPager banner = learn.getView().findViewById(R.id.vp_banner);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        ViewPager pages = learn.getView().findViewById(R.id.vp_page);
        waitFor(() -> pages.getAdapter() != null);
        assertEquals(4, pages.getAdapter().getCount());
        next();
        banner.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        banner.getChildAt(0).performClick();
        assertEquals(BuyVipActivity.class.getName(), next().getComponent().getClassName());
    }
}
