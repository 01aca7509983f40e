/*
 * Registration presenter that runs three LoginServer requests and reports each outcome to the
 * RegisterContract.view it was built with: register, getCode and appendPassword. Replies are
 * parsed as JSON with fastjson, and non-success codes become toasts through LoginStateCodeUtils,
 * with a fixed fallback message. A successful register saves the user and stores phone, login
 * state and area code in AppStateManager before calling registerSuccess. getCode starts the
 * countdown on RegisterVerifyCodeView and posts an EventBus event once a code counts as sent.
 */
package com.velneno.ucollege.user.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.repository.bean.ResultBean;
import com.velneno.lib_coremodel.repository.bean.SmsCode;
import com.velneno.lib_coremodel.repository.bean.UserResultBean;
import com.velneno.lib_coremodel.repository.server.LoginServer;
import com.velneno.lib_coremodel.repository.server.LoginStateCodeUtils;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.ucollege.user.event.OnVerificationCodeSendSuccessEvent;
import com.velneno.ucollege.user.register.RegisterContract;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

public class RegisterPresenterImpl implements RegisterContract.presenter {

    private RegisterContract.view view;

    @Override
    public void start() {

    }

    /**
     * The presenter registers itself on the view right away, and the same view receives every
     * later callback.
     */
    public RegisterPresenterImpl(RegisterContract.view view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public RegisterContract.view getViewInter() {
        return view;
    }

    public void getSMSCode(String phoneNumber) {

    }

    @Override
    public void register(PthUser pthUser, int areaCode) {
        // The busy popup is shown when the request starts and hidden on every outcome; areaCode is
        // both sent and, on success, stored.
        LoginServer.register(pthUser, areaCode, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                view.showPopupWindow(true);
            }

            @Override
            public void onCompleted(int what, Response response) {
                UserResultBean<PthUser> resultBean = null;

                // A parse failure is logged as an analytics event and leaves resultBean null.
                try {
                    resultBean = JSON.parseObject(response.get().toString(), new TypeReference<UserResultBean<PthUser>>() {
                    });
                } catch (Exception e) {
                    UmengUtils.onEvent("signup_counts", "注册失败 JSON解析出错");
                }
                // A reply that can't be parsed, or an empty one, is a failed registration.
                if (resultBean == null) {
                    view.showToast("注册结果返回失败");
                    view.showPopupWindow(false);
                    return;
                }

                // On 200 the user from the reply is saved, but the stored phone comes from the
                // pthUser passed in, not from the reply.
                if (resultBean.getCode() == 200) {
                    UmengUtils.onEvent("login_signup_phone");
                    PthUserModel.getInstance().saveUser(resultBean.getUser());
                    AppStateManager.getInstance().setPhone(pthUser.getPhone());
                    AppStateManager.getInstance().setLoggedIn(true);
                    AppStateManager.getInstance().setPhoneAreaCode(areaCode);
                    view.registerSuccess();
                } else {
                    // Any other code shows its mapped message, or a generic failure toast when the
                    // mapping is empty.
                    String toast = LoginStateCodeUtils.codeToString(resultBean.getCode());
                    if (!TextUtils.isEmpty(toast)) {
                        view.showToast(toast);
                    } else {
                        view.showToast("注册失败");
                    }
                }
                view.showPopupWindow(false);
            }

            @Override
            public void onError(int what, String msg) {
                view.showPopupWindow(false);
                view.showToast("注册失败，请重试");
            }
        });
    }

    @Override
    public void getCode(String phoneNumber, int from) {
        // Maps the calling page to a log label and a request type: login (0) and passwordless
        // login (5) send type 1; register (1) and third-party binding (4) send 2; password change
        // (2), forgotten password (3) and unknown values send 0; phone change (6) sends 4.
        int type;
        String fromStr;
        switch (from) {
            case 0:
                fromStr = "正常登录";
                type = 1;
                break;
            case 1:
                fromStr = "普通注册";
                type = 2;
                break;
            case 2:
                fromStr = "更换密码";
                type = 0;
                break;
            case 3:
                fromStr = "忘记密码";
                type = 0;
                break;
            case 4:
                fromStr = "第三方账号绑定手机";
                type = 2;
                break;
            case 5:
                fromStr = "无密码用户登录";
                type = 1;
                break;
            case 6:
                fromStr = "更换手机号";
                type = 4;
                break;
            default:
                fromStr = "";
                type = 0;
        }

        UmengUtils.onEvent("login_verifycode_clicks", CheckUtil.notNull(fromStr));

        LoginServer.getCode(phoneNumber, type, new OnRequestListener() {

            @Override
            public void onStart(int what) {
                // The countdown starts as soon as the request starts, before any reply, and only
                // when the current main view is a RegisterVerifyCodeView.
                if (view.getMainView() instanceof RegisterVerifyCodeView) {
                    ((RegisterVerifyCodeView) view.getMainView()).startCountdown();
                }
                //倒计时
            }

            @Override
            public void onCompleted(int what, Response response) {
                ResultBean<SmsCode> resultBean;
                try {
                    resultBean = JSON.parseObject(response.get().toString(), new TypeReference<ResultBean<SmsCode>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    resultBean = null;
                }
                // An unparseable reply shows the failure toast and posts no event.
                if (resultBean == null) {
                    view.showToast("发送失败,请稍后重试");
                    return;
                }

                // A mapped message always wins, even for 200; otherwise non-200 gets the failure
                // toast and 200 gets the sent message.
                String toast = LoginStateCodeUtils.codeToString(resultBean.getCode());
                if (!TextUtils.isEmpty(toast)) {
                    view.showToast(toast);
                } else if (resultBean.getCode() != 200) {
                    view.showToast("发送失败,请稍后重试");
                } else if (resultBean.getCode() == 200) {
                    view.showToast("短信验证码已发送");
                }

                // Code 409 posts the same sent event as 200, so listeners treat both as a code
                // having been sent.
                if (resultBean.getCode() == 200) {
                    EventBus.getDefault().post(new OnVerificationCodeSendSuccessEvent());
                }
                if (resultBean.getCode() == 409) {
                    EventBus.getDefault().post(new OnVerificationCodeSendSuccessEvent());
                }
            }

            @Override
            public void onError(int what, String msg) {
                view.showToast("发送失败,请稍后重试");
            }
        });
    }

    @Override
    public void appendPassword(String password) {
        LoginServer.appendPassword(password, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                view.showPopupWindow(true);
            }

            @Override
            public void onCompleted(int what, Response response) {
                // The popup is hidden before parsing, so it closes even when parsing throws; a
                // parse error is only printed and shows no toast.
                view.showPopupWindow(false);
                JSONObject jsonObject;
                try {
                    jsonObject = JSON.parseObject(response.get().toString());
                    // getIntValue yields 0 when "code" is missing, which falls into the failure
                    // branch.
                    int code = jsonObject.getIntValue("code");
                    String toast;
                    if (code == 200) {
                        toast = "设置密码成功";
                        view.showToast(toast);
                        view.appendPasswordSuccess();
                    } else {
                        toast = LoginStateCodeUtils.codeToString(code);
                        toast = TextUtils.isEmpty(toast) ? "设置密码失败" : toast;
                        view.showToast(toast);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int what, String msg) {
                view.showPopupWindow(false);
            }
        });
    }
}
