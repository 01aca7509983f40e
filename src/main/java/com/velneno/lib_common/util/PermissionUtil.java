/*
 * Checks runtime permissions and requests them through RequestPermissionDialog, which explains the
 * need before the system prompt. request wraps the caller's callback so that every system answer
 * first records in SPHelper that each permission was asked. isAlwaysDenied combines that record
 * with the current grant state and the rationale flag to detect permanent denial, and request
 * passes the result to the dialog. The Fragment variants use the fragment's activity; if it is
 * null, request does nothing.
 */
package com.velneno.lib_common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.velneno.lib_common.dialog.RequestPermissionDialog;

import java.util.List;

/**
 * 权限检查与申请：申请前先用 RequestPermissionDialog 说明用途，用户确认后再向系统申请；
 * 已被永久拒绝时对话框引导去系统设置
 */
public class PermissionUtil {
    /**
     * Storage is treated as one group: both read and write must be granted, and both are requested
     * together.
     */
    private static final String[] EXT_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True only when every listed permission is granted. An empty array gives true.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static boolean isHaveAudioPermission(Context context) {
        return checkPermission(context, new String[]{Manifest.permission.RECORD_AUDIO});
    }

    public static boolean isHaveExtWritePermission(Context context) {
        return checkPermission(context, EXT_PERMISSIONS);
    }

    public static boolean isHavePhoneStatePermission(Context context) {
        return checkPermission(context, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * 存储权限是否已被永久拒绝（申请过、仍未授予、系统也不再弹出申请）
     */
    public static boolean isAlwaysDeniedExt(Activity activity) {
        return isAlwaysDenied(activity, EXT_PERMISSIONS);
    }

    public static void requestAudioRecordPermission(Activity activity, OnPermissionCallback callback) {
        request(activity, callback, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestAudioRecordPermission(Fragment fragment, OnPermissionCallback callback) {
        request(fragment.getActivity(), callback, Manifest.permission.RECORD_AUDIO);
    }

    public static void requestCameraPermission(Activity activity, OnPermissionCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(Fragment fragment, OnPermissionCallback callback) {
        request(fragment.getActivity(), callback, Manifest.permission.CAMERA);
    }

    public static void requestExtWritePermission(Activity activity, OnPermissionCallback callback) {
        request(activity, callback, EXT_PERMISSIONS);
    }

    public static void requestExtWritePermission(Fragment fragment, OnPermissionCallback callback) {
        request(fragment.getActivity(), callback, EXT_PERMISSIONS);
    }

    private static boolean isAlwaysDenied(Activity activity, String... permissions) {
        for (String permission : permissions) {
            // The stored flag matters because shouldShowRequestPermissionRationale is also false
            // before the first request; without it, a permission never asked for would look
            // permanently denied. If any one permission meets all three conditions, the whole
            // group counts as denied.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && (Boolean) SPHelper.getInstance().get("permission_requested_" + permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return true;
        }
        return false;
    }

    private static void request(Activity activity, OnPermissionCallback callback, String... permissions) {
        // A null or finishing activity cannot host the dialog, so the request is dropped and no
        // callback fires.
        if (activity == null || activity.isFinishing()) return;
        boolean alwaysDenied = isAlwaysDenied(activity, permissions);
        // 对话框只在有回调时才向系统申请，系统返回结果后再记下已申请过，并转给调用方（可为空）
        OnPermissionCallback cb = new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // Recorded on grant as well as denial, since any system answer means the prompt
                // was shown.
                markRequested(permissions);
                if (callback != null) callback.onGranted(granted, all);
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                markRequested(permissions);
                if (callback != null) callback.onDenied(denied, never);
            }
        };
        // alwaysDenied was computed before the dialog opens, from the state at call time.
        new RequestPermissionDialog(activity, alwaysDenied, cb, permissions).showPopupWindow();
    }

    private static void markRequested(String... permissions) {
        for (String permission : permissions) {
            SPHelper.getInstance().set("permission_requested_" + permission, true);
        }
        // apply is called once, after every key has been set.
        SPHelper.getInstance().apply();
    }
}
