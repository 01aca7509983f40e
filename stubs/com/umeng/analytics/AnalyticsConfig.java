// Stand-in for Umeng analytics (com.umeng.analytics.AnalyticsConfig).
package com.umeng.analytics;

public class AnalyticsConfig {
    public static void enableEncrypt(boolean enable) {
    }
}
