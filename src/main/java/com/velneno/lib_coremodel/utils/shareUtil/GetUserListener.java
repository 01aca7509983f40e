/*
 * Reports third-party login steps. The error and completion callbacks say which platform they came
 * from.
 */
package com.velneno.lib_coremodel.utils.shareUtil;

import java.util.Map;

/**
 * 第三方登录取用户信息的过程；onComplete 的 map 含 open_id、gender、screen_name、profile_image_url
 */
public interface GetUserListener {
    void onStart();

    void onComplete(ShareChannel channel, Map<String, String> map);

    void onError(ShareChannel channel);

    void onCancel();
}
