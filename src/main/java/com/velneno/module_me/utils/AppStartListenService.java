package com.velneno.module_me.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.module_me.event.CommendAppEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Started by the Me tab just before the market opens for rating. It waits for the app to come back to
 * the foreground after the market covered it: then the rating counts (the entry is hidden from then on)
 * and, the first time and where the channel allows it, the user earns U钻; then it stops.
 */
public class AppStartListenService extends Service implements Application.ActivityLifecycleCallbacks {
    static final int COMMEND_POINT = 20;

    /** The app went to the background (the market opened) since the service started. */
    private boolean left;
    private boolean needAddPoint;
    private boolean listening;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        left = false;
        needAddPoint = intent != null && intent.getBooleanExtra("isCommendAppNeedAddPoint", true);
        if (!listening) {
            getApplication().registerActivityLifecycleCallbacks(this);
            listening = true;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!left) {
            return;
        }
        String msg = "感谢您的评价";
        if (!AppStateManager.getInstance().getHasRated()) {
            AppStateManager.getInstance().setHasRated(true);
            if (needAddPoint && PthUserModel.getInstance().getPthUser() != null) {
                PthUserModel.getInstance().addPointAndUpdate(COMMEND_POINT);
                AppStateManager.getInstance().setNeedRefreshProfile(true);
                msg = "感谢您的评价，获得" + COMMEND_POINT + "U钻";
            }
        }
        EventBus.getDefault().post(new CommendAppEvent(msg));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (listening) {
            getApplication().unregisterActivityLifecycleCallbacks(this);
            listening = false;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        left = true;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
