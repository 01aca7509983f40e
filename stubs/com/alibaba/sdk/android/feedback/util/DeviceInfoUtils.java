// Stand-in for the Alibaba feedback SDK helper com.alibaba.sdk.android.feedback.util.DeviceInfoUtils:
// the device facts that go into a feedback query string.
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceInfoUtils {

    public static Map<String, String> getDeviceInfo(Context context) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("os", "android");
        info.put("osVersion", String.valueOf(Build.VERSION.RELEASE));
        info.put("model", String.valueOf(Build.MODEL));
        info.put("packageName", context == null ? "" : context.getPackageName());
        return info;
    }
}
