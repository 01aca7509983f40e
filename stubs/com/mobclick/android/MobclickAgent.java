// Stand-in for the old Umeng analytics package (com.mobclick.android.MobclickAgent).
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }
}
