// Stand-in for the hcreator YunWang customer-service SDK (com.hcreator.YunWangUtils): no chat service is
// reachable, so sign-in and start-up do nothing.
package com.hcreator;

import android.content.Context;

public class YunWangUtils {
    public YunWangUtils(Context context, String appKey, String serviceAccount, long groupId) {
    }

    public static void initYunWang(Context context, String appKey) {
    }

    public void login(Context context, String userId, String password, String serviceAccount) {
    }
}
