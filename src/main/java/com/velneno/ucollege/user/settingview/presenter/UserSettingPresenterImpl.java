/*
 * Implements the settings contract over two server calls whose JSON replies are parsed with
 * fastjson. queryUserInfo stores nickname and avatar in AppStateManager before telling the view to
 * refresh; checkHasPassword shows a loading window, then picks the old-password or SMS-code reset
 * by the reply's hasPW flag, with a toast on failure. Callbacks that touch the view check
 * viewInter first, so a detached view gets no calls.
 */
package com.velneno.ucollege.user.settingview.presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velneno.lib_common.common.BasePresenterImpl;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.repository.server.LoginServer;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 设置页的 presenter：服务器上的昵称、头像存到本地后刷新；有密码的账户凭旧密码改，没有的凭短信验证码设
 */
public class UserSettingPresenterImpl extends BasePresenterImpl<UserSettingPresenter.view>
        implements UserSettingPresenter.presenter {

    @Override
    public void queryUserInfo() {
        PthUserModel.getInstance().queryUserInfo(new OnRequestListener() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onCompleted(int what, Response response) {
                try {
                    JSONObject object = JSON.parseObject(response.get().toString());
                    JSONObject data = object.getJSONObject("data");
                    // Nothing changes unless code is 200, data is present and the view is still
                    // attached; the local values are saved before the view is told to read them.
                    if (object.getIntValue("code") == 200 && data != null && viewInter != null) {
                        AppStateManager.getInstance().setLocalNickName(data.getString("nickname"));
                        AppStateManager.getInstance().setLocalPortraitUrl(data.getString("avatar"));
                        viewInter.updateNickName();
                        viewInter.updateAvatar();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int what, String error) {
            }
        });
    }

    @Override
    public void checkHasPassword(String phone) {
        LoginServer.checkIsRegister(phone, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                if (viewInter != null) viewInter.showLoadingWindow(true);
            }

            @Override
            public void onCompleted(int what, Response response) {
                // With no view there is no loading window to hide and no toast to show.
                if (viewInter == null) return;
                viewInter.showLoadingWindow(false);
                try {
                    JSONObject object = JSON.parseObject(response.get().toString());
                    if (object.getIntValue("code") == 200) {
                        // A missing hasPW reads as false and leads to the SMS-code route.
                        if (object.getBooleanValue("hasPW")) {
                            viewInter.gotoResetPassword();
                        } else {
                            viewInter.gotoResetPasswordVerifyCode();
                        }
                        // Returning skips the failure toast; a non-200 code or a parse exception
                        // falls through to it.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(viewInter.getActivityContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int what, String error) {
                if (viewInter == null) return;
                viewInter.showLoadingWindow(false);
                Toast.makeText(viewInter.getActivityContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
