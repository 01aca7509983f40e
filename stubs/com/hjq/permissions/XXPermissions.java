// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions): asks the system for the permissions not yet
// granted (through a headless fragment that receives the answer) and reports granted/denied to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {
    private static int nextRequestCode = 1;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    private static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkPermission(p, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public XXPermissions permission(String... names) {
        for (String p : names) if (!permissions.contains(p)) permissions.add(p);
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        final List<String> missing = new ArrayList<>();
        for (String p : permissions) if (!isGranted(activity, p)) missing.add(p);
        if (missing.isEmpty()) {
            if (callback != null) callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        if (Build.VERSION.SDK_INT < 23 || activity.isFinishing()) {
            report(callback, Collections.<String>emptyList(), missing, false);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.all = new ArrayList<>(permissions);
        fragment.requestCode = nextRequestCode++ & 0xFF;
        fragment.asked = missing.toArray(new String[0]);
        activity.getFragmentManager().beginTransaction().add(fragment, "XXPermissions" + fragment.requestCode).commitAllowingStateLoss();
    }

    private static void report(OnPermissionCallback callback, List<String> granted, List<String> denied, boolean never) {
        if (callback == null) return;
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    /** Headless fragment that asks for the permissions once added and receives the system's answer. */
    public static class RequestFragment extends Fragment {
        OnPermissionCallback callback;
        List<String> all;
        String[] asked;
        int requestCode;

        @Override
        public void onResume() {
            super.onResume();
            if (asked != null) {
                String[] ask = asked;
                asked = null;
                requestPermissions(ask, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] results) {
            if (code != requestCode || all == null) return;
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean never = false;
            for (String p : all) {
                int i = Arrays.asList(names).indexOf(p);
                boolean ok = i >= 0 ? results[i] == PackageManager.PERMISSION_GRANTED : isGranted(getActivity(), p);
                if (ok) granted.add(p);
                else {
                    denied.add(p);
                    if (!shouldShowRequestPermissionRationale(p)) never = true;
                }
            }
            report(callback, granted, denied, never);
            callback = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
