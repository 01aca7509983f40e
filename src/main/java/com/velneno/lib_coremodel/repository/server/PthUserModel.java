/*
 * Keeps the server user cached in memory and in the "pth_user" preferences, and wraps the user
 * endpoints. The constructor loads the stored JSON, saveUser writes memory, preferences and the
 * device user id together, and clearUser undoes all three. currentUserId reads this cache on every
 * request, so any save or clear changes the id that later requests send. Methods with their own
 * listener types parse the response with fastjson and reduce it to simple arguments, while the
 * OnRequestListener methods pass the raw response through unchanged.
 */
package com.velneno.lib_coremodel.repository.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_common.util.networkUtil.OnSimpleResponseListener;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 服务器上的用户（U钻、星星、优惠码、签到、昵称头像、绑定）。本机保存最近一次的用户记录与登录凭证。
 * 请求用的用户 id：已保存的用户的 id，否则本机 id（DeviceDataManager）
 */
public class PthUserModel {
    /**
     * Created lazily in getInstance; the constructor reads preferences through Utils.getContext(),
     * so that context must be ready before first use.
     */
    private static PthUserModel instance;
    /**
     * Key "user" holds the Gson JSON of the last saved user; key "token" holds the login token
     * that checkLogin sends.
     */
    private final SharedPreferences sp;
    /**
     * Null until a user is saved or loaded; currentUserId and every local point or star update
     * check for null first.
     */
    private PthUser pthUser;

    public interface OnQueryListener {
        /** code：服务器的 code（200 老用户，500 新用户，501 无用户 id，404 …）；连不上服务器时为 502 */
        void onCompleted(PthUser user, int code, boolean isBindPhone);
    }

    /**
     * onCompleted receives the server msg only for code 200; onFail covers a null user, network
     * errors, unparseable bodies and any other code.
     */
    public interface OnUpdateListener {
        void onCompleted(String msg);

        void onFail();
    }

    /**
     * On success signCounts and addCount come from the response fields signCount and addCount; on
     * failure both are 0.
     */
    public interface OnSignListener {
        void onCompleted(boolean isSuccess, int signCounts, int addCount, String msg);
    }

    public interface OnUseCouponListener {
        void onCompleted(boolean success);
    }

    /**
     * state is true only for code 200, and url is null whenever state is false.
     */
    public interface OnOpenStarMallListener {
        void onCompleted(boolean state, String url);
    }

    private PthUserModel() {
        sp = Utils.getContext().getSharedPreferences("pth_user", Context.MODE_PRIVATE);
        String json = sp.getString("user", null);
        // Without a stored record pthUser stays null, and currentUserId falls back to the device
        // id.
        if (json != null) pthUser = new Gson().fromJson(json, PthUser.class);
    }

    public static synchronized PthUserModel getInstance() {
        if (instance == null) instance = new PthUserModel();
        return instance;
    }

    /** 当前请求用的用户 id */
    public static String currentUserId() {
        PthUser user = getInstance().pthUser;
        // A null or empty saved id counts as no user, so the device id is used instead.
        if (user != null && user.getUserId() != null && !user.getUserId().isEmpty()) return user.getUserId();
        return DeviceDataManager.getInstance().getUserId();
    }

    public PthUser getPthUser() {
        return pthUser;
    }

    /**
     * A null user is ignored, so this method never clears the cache; use clearUser for that.
     */
    public void saveUser(PthUser user) {
        if (user == null) return;
        pthUser = user;
        // Memory is updated before the preference write, and apply writes asynchronously, so reads
        // in this process see the new user at once.
        sp.edit().putString("user", new Gson().toJson(user)).apply();
        // The device id is overwritten only with a non-empty user id, keeping it the same as the
        // id currentUserId returns.
        if (user.getUserId() != null && !user.getUserId().isEmpty()) DeviceDataManager.getInstance().setUserId(user.getUserId());
    }

    /** 退出登录：清除本机的用户记录、登录凭证、登录与会员状态，当前用户 id 回到本机的 id */
    public void clearUser() {
        pthUser = null;
        sp.edit().remove("user").remove("token").apply();
        // Runs after pthUser is cleared, so currentUserId no longer sees the saved id; its next
        // value comes from DeviceDataManager alone.
        DeviceDataManager.getInstance().setUserId(null);
        AppStateManager.getInstance().setLoggedIn(false);
        AppStateManager.getInstance().setPRO(false);
    }

    /**
     * Only checkLogin reads the token saved here, and clearUser removes it.
     */
    void saveToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public void query(OnQueryListener listener) {
        // Uses the id that currentUserId resolves at the moment of the call.
        query(currentUserId(), listener);
    }

    public void query(String userId, final OnQueryListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/query"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject json = JSON.parseObject(response.get());
                    // A response without a "user" key reports a null user next to the server code.
                    PthUser user = json.containsKey("user") ? json.getObject("user", PthUser.class) : null;
                    // fastjson's primitive getters give 0 for a missing code and false for a
                    // missing isBindPhone.
                    listener.onCompleted(user, json.getIntValue("code"), json.getBooleanValue("isBindPhone"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that cannot be parsed is reported the same way as a network failure,
                    // with code 502.
                    listener.onCompleted(null, 502, false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                listener.onCompleted(null, 502, false);
            }
        }, "userId", userId);
    }

    /** 应答即 {code, user, signedByPhone} */
    public void newQuery(OnRequestListener listener) {
        // Same endpoint as query, but the caller receives the raw response and parses it itself.
        HttpRequest.post(HttpsHostsUtil.url("user/query"), listener, "userId", currentUserId());
    }

    /** 应答 {code, data:{nickname, avatar}} */
    public void queryUserInfo(OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/info"), listener, "userId", currentUserId());
    }

    /** 应答 code：200 有效，500 已在其他设备登录，404 登录过期 */
    public void checkLogin(OnRequestListener listener) {
        // Sends the stored token, or an empty string when none has been saved.
        HttpRequest.post(HttpsHostsUtil.url("user/checkLogin"), listener,
                "userId", currentUserId(), "token", sp.getString("token", ""));
    }

    /** 先存本机，再把用户的积分等写到服务器 */
    public void update(PthUser user, final OnUpdateListener listener) {
        // A null user ends here without saving or posting anything.
        if (user == null) {
            if (listener != null) listener.onFail();
            return;
        }
        // Saved before the post, so the local record and the device id change even if the request
        // later fails.
        saveUser(user);
        // The posted userId is the user's own id, or currentUserId() when that id is null; the
        // other fields are sent from the user as they stand.
        HttpRequest.post(HttpsHostsUtil.url("user/update"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                // The listener may be null, as it is when called from addPointAndUpdate.
                if (listener == null) return;
                JSONObject json = parse(response);
                // Only code 200 is success; a null parse result or any other code goes to onFail.
                if (json != null && json.getIntValue("code") == 200) listener.onCompleted(json.getString("msg"));
                else listener.onFail();
            }

            @Override
            public void onError(Response<String> response) {
                if (listener != null) listener.onFail();
            }
        }, "userId", user.getUserId() != null ? user.getUserId() : currentUserId(), "point", user.getPoint(),
                "starNum", user.getStarNum(), "couponUsedTimes", user.getCouponUsedTimes(), "resetPoint", user.getResetPoint(),
                "usedCoupon", user.getIsUsedCoupon(), "activedModules", user.getActivedModules(), "averageScore", user.getAverageScore());
    }

    /**
     * Example: a cached point of 10 with addPoint 5 saves and posts 15, and a negative addPoint
     * subtracts. With no cached user nothing is changed or sent.
     */
    public void addPointAndUpdate(int addPoint) {
        PthUser user = getPthUser();
        if (user == null) return;
        user.setPoint(user.getPoint() + addPoint);
        update(user, null);
    }

    /** 服务器已给出新的 U钻总数，只改本机记录 */
    public void updateUserPoint(int point) {
        // Sets an absolute value and sends no request, unlike addPointAndUpdate.
        PthUser user = getPthUser();
        if (user == null) return;
        user.setPoint(point);
        saveUser(user);
    }

    /** 每日签到：服务器记下日期、加星星，本机记录随之更新 */
    public void sign(final OnSignListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/sign"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = parse(response);
                if (json != null && json.getIntValue("code") == 200) {
                    PthUser server = json.getObject("user", PthUser.class);
                    PthUser user = getPthUser();
                    // With no local user the server's user becomes the local record; otherwise
                    // only starNum is copied, so the other local fields keep their values.
                    if (user == null) user = server;
                    else user.setStarNum(server.getStarNum());
                    saveUser(user);
                    // A missing signCount or addCount reads as 0.
                    listener.onCompleted(true, json.getIntValue("signCount"), json.getIntValue("addCount"), json.getString("msg"));
                } else {
                    // On failure the message is the server msg when the body parsed, otherwise
                    // null.
                    listener.onCompleted(false, 0, 0, json == null ? null : json.getString("msg"));
                }
            }

            @Override
            public void onError(Response<String> response) {
                listener.onCompleted(false, 0, 0, "网络错误");
            }
        }, "userId", currentUserId());
    }

    public void useCoupon(String coupon, final OnUseCouponListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/useCoupon"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = parse(response);
                // All three must hold: the body parsed, code is 200, and success is true. For
                // example, code 200 with success false reports false.
                listener.onCompleted(json != null && json.getIntValue("code") == 200 && json.getBooleanValue("success"));
            }

            @Override
            public void onError(Response<String> response) {
                listener.onCompleted(false);
            }
        }, "userId", currentUserId(), "coupon", coupon);
    }

    public void openStarMall(String app, final OnOpenStarMallListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/starMall"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = parse(response);
                boolean ok = json != null && json.getIntValue("code") == 200;
                // The url is read only when ok, so failures always pass null.
                listener.onCompleted(ok, ok ? json.getString("url") : null);
            }

            @Override
            public void onError(Response<String> response) {
                listener.onCompleted(false, null);
            }
        }, "userId", currentUserId(), "app", app);
    }

    /** 应答 {code, data:[{title: 手机号码/微信/QQ, info}]}，只列出已绑定的 */
    public void getBinding(OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/binding"), listener, "userId", currentUserId());
    }

    public void deleteUser(String userId, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/delete"), listener, "userId", userId);
    }

    public void deleteUserByPhone(String phone, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/deleteByPhone"), listener, "phone", phone);
    }

    /** 应答 code：200 成功，405 过长，406 已被占用，411 含敏感词 */
    public void uploadNickName(String nickName, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("user/nickname"), listener, "userId", currentUserId(), "nickname", nickName);
    }

    public void uploadPortraitUrl(final String portraitUrl) {
        // The outcome is not reported to any caller: only a code 200 response stores the url
        // locally through AppStateManager, and a failure changes nothing.
        HttpRequest.post(HttpsHostsUtil.url("user/avatar"), new OnSimpleResponseListener<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject json = parse(response);
                if (json != null && json.getIntValue("code") == 200) {
                    AppStateManager.getInstance().setLocalPortraitUrl(portraitUrl);
                }
            }

            @Override
            public void onError(Response<String> response) {
            }
        }, "userId", currentUserId(), "avatar", portraitUrl);
    }

    /**
     * Returns null when the body cannot be parsed, so every caller checks for null before reading
     * fields.
     */
    static JSONObject parse(Response<String> response) {
        try {
            return JSON.parseObject(response.get());
        } catch (Exception e) {
            return null;
        }
    }
}
