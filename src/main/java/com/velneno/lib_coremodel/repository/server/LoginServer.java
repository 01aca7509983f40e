/*
 * Sends account requests to the server: login, registration, verification codes, password and
 * phone changes, and third-party binding. Every method is static and posts named parameters to one
 * login endpoint. Login and register wrap the caller's listener with keepToken, so a returned
 * token is saved before the caller sees the response. Calls without a user id argument send the
 * current user id from PthUserModel.
 */
package com.velneno.lib_coremodel.repository.server;

import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.networkUtil.HttpRequest;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.utils.HttpsHostsUtil;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 登录、注册、短信验证码、密码、换绑手机、第三方绑定。应答的 code 含义见 LoginStateCodeUtils
 */
public class LoginServer {

    /** 应答 {code, isSignUp, hasPW} */
    public static void checkIsRegister(String phone, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("login/checkRegister"), listener, "phone", phone);
    }

    /** type：0 改/忘记密码，1 登录，2 注册或第三方绑定手机，4 换绑手机。应答 {code} */
    public static void getCode(String phone, int type, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("login/sendCode"), listener, "phone", phone, "type", type);
    }

    /** loginType：0 手机（密码或验证码），1 微信，2 QQ。应答 {code, user, signedByPhone, token} */
    public static void login(PthUser user, int loginType, OnRequestListener listener) {
        // The current user id is sent along with every login type; unused fields for the chosen
        // type are sent as their values on user.
        HttpRequest.post(HttpsHostsUtil.url("login/login"), keepToken(listener), "userId", PthUserModel.currentUserId(),
                "loginType", loginType, "phone", user.getPhone(), "password", user.getPassword(), "code", user.getCode(),
                "openId", user.getOpenId(), "gender", user.getGender(), "portraitUrl", user.getPortraitUrl());
    }

    /** 手机号注册，或把手机号绑定到 user 的 id 上。应答同 login */
    public static void register(PthUser user, int areaCode, OnRequestListener listener) {
        // Here the id comes from user rather than from the current user, which lets a phone be
        // tied to a given account.
        HttpRequest.post(HttpsHostsUtil.url("login/register"), keepToken(listener), "userId", user.getUserId(),
                "phone", user.getPhone(), "password", user.getPassword(), "code", user.getCode(), "areaCode", areaCode);
    }

    public static void appendPassword(String password, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("login/appendPassword"), listener, "userId", PthUserModel.currentUserId(), "password", password);
    }

    /** byCode 为 true 时凭验证码重设，否则凭旧密码修改 */
    public static void modifyPassword(PthUser user, boolean byCode, String oldPassword, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("login/modifyPassword"), listener, "phone", user.getPhone(), "password", user.getPassword(),
                "code", user.getCode(), "oldPassword", oldPassword, "byCode", byCode);
    }

    /** user 的手机号为新手机号；byCode 为 true 时凭验证码，否则凭密码 */
    public static void modifyPhone(PthUser user, boolean byCode, String oldPhone, OnRequestListener listener) {
        // Falls back to the current user id when user has none.
        HttpRequest.post(HttpsHostsUtil.url("login/modifyPhone"), listener, "userId", user.getUserId() != null ? user.getUserId() : PthUserModel.currentUserId(),
                "phone", user.getPhone(), "code", user.getCode(), "password", user.getPassword(), "oldPhone", oldPhone, "byCode", byCode);
    }

    /** loginType：1 微信，2 QQ */
    public static void addThird(String openId, int loginType, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("login/addThird"), listener, "userId", PthUserModel.currentUserId(), "openId", openId, "loginType", loginType);
    }

    /** bindType：1 微信，2 QQ；凭手机号与密码解绑 */
    public static void unbind(int areaCode, String phone, String password, int bindType, OnRequestListener listener) {
        HttpRequest.post(HttpsHostsUtil.url("login/unbind"), listener, "userId", PthUserModel.currentUserId(), "areaCode", areaCode,
                "phone", phone, "password", password, "bindType", bindType);
    }

    /** 登录成功时记下登录凭证（checkLogin 用它判断是否在其他设备登录） */
    private static OnRequestListener keepToken(final OnRequestListener listener) {
        // The wrapper forwards every callback to the original listener; only onCompleted adds
        // work.
        return new OnRequestListener() {
            @Override
            public void onStart(int what) {
                listener.onStart(what);
            }

            @Override
            public void onCompleted(int what, Response response) {
                JSONObject json = PthUserModel.parse(response);
                // A token is saved only on code 200 with a token present; other responses pass
                // through without touching the stored one.
                if (json != null && json.getIntValue("code") == 200 && json.getString("token") != null) {
                    PthUserModel.getInstance().saveToken(json.getString("token"));
                }
                // The caller is notified after the token is saved, so its handler can rely on it.
                listener.onCompleted(what, response);
            }

            @Override
            public void onError(int what, String error) {
                // Errors are forwarded unchanged and never touch the stored token.
                listener.onError(what, error);
            }
        };
    }
}
