/*
 * Gates features that need login. It checks two things in order: that the user agreement was
 * accepted, shown in a dialog if needed, and that the app is logged in, opening the login screen
 * if not. `checkLoginState` asks the server whether the current login is still valid. If it is
 * not, it clears the stored user and routes to login.
 */
package com.velneno.lib_coremodel.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.wiget.dialog.UserAgreementDialog;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 登录与用户协议的检查：需要登录的功能先经过这里
 */
public class LoginCheckUtils {

    public static boolean isLogged() {
        return AppStateManager.getInstance().isLoggedIn();
    }

    /**
     * 已同意用户协议并且已登录时返回 true；否则弹出协议或打开登录页，返回 false
     */
    public static boolean canUseFunction(Context context) {
        // `needShowAgreement` returns true only when the agreement is already accepted. If it
        // returns false here, the dialog is already showing and login is not checked yet.
        if (!needShowAgreement(context)) {
            return false;
        }
        if (!isLogged()) {
            gotoLoginIn(context);
            return false;
        }
        return true;
    }

    public static boolean needShowAgreement(Context context) {
        return needShowAgreement(context, null);
    }

    /**
     * 用户协议已同意时返回 true。未同意时弹出协议，返回 false；同意后执行 onAgree
     */
    public static boolean needShowAgreement(Context context, Runnable onAgree) {
        // When the app state no longer asks for the agreement, return at once without building a
        // dialog.
        if (!AppStateManager.getInstance().needShowUserAgreement()) {
            return true;
        }
        UserAgreementDialog dialog = new UserAgreementDialog(context);
        // Agreeing clears the flag first, so any later call returns true without a dialog.
        // `onAgree` runs only after the dialog is dismissed.
        dialog.setAgreeListener((d, which) -> {
            AppStateManager.getInstance().setNeedShowUserAgreement(false);
            d.dismiss();
            if (onAgree != null) {
                onAgree.run();
            }
        });
        // Declining only closes the dialog. The flag stays set, so the next gated action shows the
        // agreement again.
        dialog.setDisagreeListener((d, which) -> d.dismiss());
        dialog.show();
        return false;
    }

    public static void gotoLoginIn(Context context) {
        // `FLAG_ACTIVITY_CLEAR_TOP` reuses an existing login screen in the task and drops the
        // screens above it, instead of stacking a new one.
        ARouter.getInstance().build("/user/login").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
    }

    public static void gotoLoginInWithoutFlags(Context context) {
        ARouter.getInstance().build("/user/login").navigation(context);
    }

    /**
     * 已登录时向服务器确认登录是否还有效：500 为在其他设备登录，404 为登录过期，两者都清除用户并打开登录页
     */
    public static void checkLoginState(Context context) {
        // A logged-out app has nothing to verify, so no request is sent.
        if (!isLogged()) {
            return;
        }
        PthUserModel.getInstance().checkLogin(new OnRequestListener() {
            public void onStart(int what) {
            }

            @Override
            public void onCompleted(int what, Response response) {
                // The default of 200 means a response that cannot be parsed triggers neither
                // logout branch. The failure is only reported as an analytics event.
                int code = 200;
                try {
                    code = JSON.parseObject(response.get().toString()).getIntValue("code");
                } catch (Exception e) {
                    UmengUtils.onEvent("error_check_login", e.getMessage());
                }
                // Only 500 and 404 force a logout. Any other code, including 200, leaves the user
                // signed in.
                if (code == 500) {
                    Toast.makeText(context, "您已在其他设备上登录，请重新登录", Toast.LENGTH_SHORT).show();
                    PthUserModel.getInstance().clearUser();
                    gotoLoginIn(context);
                } else if (code == 404) {
                    Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                    PthUserModel.getInstance().clearUser();
                    gotoLoginIn(context);
                }
            }

            @Override
            public void onError(int what, String error) {
            }
        });
    }
}
