// Stand-in for the Alibaba (YunWang) feedback SDK entry point com.alibaba.sdk.android.feedback.impl.FeedbackAPI.
// There is no feedback service here: it keeps what the app hands it, and opening the feedback
// screen only tells the user that feedback is not available.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.widget.Toast;

import org.json.JSONObject;

public class FeedbackAPI {

    private static Application application;
    private static JSONObject appExtInfo;

    public static void init(Application app, String appKey, String appSecret) {
        application = app;
    }

    public static void cleanActivity() {
    }

    public static void setAppExtInfo(JSONObject extInfo) {
        appExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        if (application != null) {
            Toast.makeText(application, "意见反馈暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
