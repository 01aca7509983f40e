// Plain stand-in for the TalkingData analytics SDK: nothing is recorded or sent.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void init(Context context, String appId, String channel) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
