/*
 * Opens the feedback screen after attaching extra info as JSON: the device user id, the
 * UMENG_CHANNEL metadata value and, when a user is cached, that user's coupon.
 */
package com.velneno.lib_coremodel.utils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_coremodel.repository.server.PthUserModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开意见反馈：附上用户 id、渠道，有用户时附上优惠码
 */
public class FeedBackUtils {

    public static void startFeedBackActivity() {
        Map<String, Object> params = new HashMap<>();
        // Taken from DeviceDataManager, which saveUser keeps equal to a saved user's non-empty id.
        params.put("userid", DeviceDataManager.getInstance().getUserId());
        params.put("channel", AppUtils.getMeteDate(Utils.getContext(), "UMENG_CHANNEL"));
        // Without a cached user the coupon key is left out entirely rather than sent as null.
        if (PthUserModel.getInstance().getPthUser() != null) {
            params.put("coupon", PthUserModel.getInstance().getPthUser().getCoupon());
        }
        FeedbackAPI.setAppExtInfo(new JSONObject(params));
        FeedbackAPI.openFeedbackActivity();
    }
}
