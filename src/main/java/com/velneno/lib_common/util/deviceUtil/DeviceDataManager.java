/*
 * Keeps user ids in a private preferences file. getUserId creates an id on first use and saves it
 * as both the current and the original id. After that, setUserId changes only the current one.
 */
package com.velneno.lib_common.util.deviceUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneno.lib_common.util.Utils;

import java.util.UUID;

/**
 * 当前用户 id：第一次使用时生成本机的 id 并保存，登录后为账户的 id
 */
public class DeviceDataManager {
    private static DeviceDataManager instance;
    private final SharedPreferences sp;

    private DeviceDataManager(Context context) {
        sp = context.getSharedPreferences("device_data", Context.MODE_PRIVATE);
    }

    public static synchronized DeviceDataManager getInstance() {
        if (instance == null)
            instance = new DeviceDataManager(Utils.getContext());
        return instance;
    }

    public synchronized String getUserId() {
        String userId = sp.getString("user_id", null);
        if (userId == null) {
            // A UUID with its dashes removed, which leaves 32 hex characters.
            userId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("user_id", userId).putString("original_user_id", userId).apply();
        }
        return userId;
    }

    /**
     * 登录后当前用户 id 为账户的 id；null（退出登录、删除账户）时回到本机最初生成的 id
     */
    public synchronized void setUserId(String userId) {
        // Makes sure original_user_id exists, so a null argument falls back to it rather than
        // storing null.
        getUserId();
        sp.edit().putString("user_id", userId != null ? userId : sp.getString("original_user_id", null)).apply();
    }

    /**
     * 本机最初生成的用户 id
     */
    public String getOriginalUserId() {
        String id = sp.getString("original_user_id", null);
        // The fallback goes through getUserId, which creates and saves both ids.
        return id != null ? id : getUserId();
    }
}
