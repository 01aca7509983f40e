// Plain stand-in for the Wandoujia ads SDK: nothing is loaded or shown.
package com.wandoujia.ads.sdk;

import android.content.Context;

public class Ads {

    public enum AdFormat {
        appwall
    }

    public static void init(Context context, String appKey, String secretKey) {
    }

    public static void preLoad(String appWallId, AdFormat format) {
    }

    public static void showAppWall(Context context, String appWallId) {
    }
}
