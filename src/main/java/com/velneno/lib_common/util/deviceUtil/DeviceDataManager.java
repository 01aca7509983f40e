package com.velneno.lib_common.util.deviceUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneno.lib_common.util.Utils;

import java.util.UUID;

/**
 * 本机的用户 id：第一次使用时生成并保存，之后不变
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
            userId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("user_id", userId).putString("original_user_id", userId).apply();
        }
        return userId;
    }

    /**
     * 本机最初生成的用户 id
     */
    public String getOriginalUserId() {
        String id = sp.getString("original_user_id", null);
        return id != null ? id : getUserId();
    }
}
