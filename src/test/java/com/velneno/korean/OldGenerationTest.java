package com.velneno.korean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.widget.RadioButton;

import com.velneno.korean.fragment.MainFragmentTabActivity;
import com.velneno.korean.fragment.ToneFragment;
import com.velneno.lib_common.common.BaseApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The older generation on the manifest's application (MyApplication): its hub and its jobs, with the
 * point server pointed at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldGenerationTest {
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = StubServer.start(0).getPort();
        System.setProperty("korean.api.base", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    @Test
    public void hubStartsOnMyApplicationAndSwitchesTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), BaseApplication.getIns());

        MainFragmentTabActivity hub = Robolectric.buildActivity(MainFragmentTabActivity.class).setup().get();
        FragmentTabHost tabs = hub.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());

        ((RadioButton) hub.findViewById(R.id.tab_tone)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTab());
        assertNotNull(hub.getSupportFragmentManager().findFragmentByTag("1"));
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("1") instanceof ToneFragment);
    }
}
