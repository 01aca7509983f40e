package com.velneno.module_learn.newquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.DBFileUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_learn.newquality.ui.VideoChapterActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StubServer;

/**
 * The quality course screens as the program joins them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class QualityCourseTest {
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        port = StubServer.start(0).getPort();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    @Before
    public void setUp() {
        System.setProperty("korean.api.base", "http://127.0.0.1:" + port + "/");
        DBFileUtils.copyDb(RuntimeEnvironment.getApplication());
    }

    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void introduceOpensTrialChapters() {
        QualityModel.getInstance().gotoQualityIntroduce(RuntimeEnvironment.getApplication(), "HLJD", "test", 1);
        Intent intent = next();
        assertEquals(QualityIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        Activity introduce = Robolectric.buildActivity(QualityIntroduceActivity.class, intent).setup().get();
        introduce.findViewById(R.id.tv_quality_trial).performClick();
        Intent chapter = next();
        assertEquals(VideoChapterActivity.class.getName(), chapter.getComponent().getClassName());
        assertTrue(chapter.getBooleanExtra("isTrial", false));
    }
}
