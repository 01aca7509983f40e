// Stand-in for the 360 app-store update SDK (com.qihoo.appstore.updatelib.UpdateManager): no update check is made.
package com.qihoo.appstore.updatelib;

import android.content.Context;

public class UpdateManager {
    public static void checkUpdate(Context context) {
    }
}
