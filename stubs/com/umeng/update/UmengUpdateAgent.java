// Stand-in for Umeng update (com.umeng.update.UmengUpdateAgent): no update check is made.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
