// Plain stand-in for Alibaba OpenIM's wxlib SysUtil: this app has no TCMS service process.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {

    public static void setApplication(Application application) {
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }
}
