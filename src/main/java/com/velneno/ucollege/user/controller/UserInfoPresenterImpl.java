/*
 * Presenter for the user-info screens. It turns each view action into a LoginServer or
 * PthUserModel request, and turns the response into toasts, popup toggles, stored login state and
 * EventBus events. The constructor binds itself to the view, and that view is the one piece of
 * state every callback shares. Callbacks parse response.get() with fastjson and treat code 200 as
 * success. Other codes are turned into text by LoginStateCodeUtils.codeToString, with a fixed
 * fallback message. Sending a verification code starts the countdown on whichever code view is
 * current, inside onStart.
 */
package com.velneno.ucollege.user.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.repository.bean.ResultBean;
import com.velneno.lib_coremodel.repository.bean.SmsCode;
import com.velneno.lib_coremodel.repository.bean.UserResultBean;
import com.velneno.lib_coremodel.repository.server.LoginServer;
import com.velneno.lib_coremodel.repository.server.LoginStateCodeUtils;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.ucollege.user.event.OnVerificationCodeSendSuccessEvent;
import com.velneno.ucollege.user.event.UserSettingRefreshEvent;
import com.velneno.ucollege.user.setUserInfo.UserInfoContract;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

public class UserInfoPresenterImpl implements UserInfoContract.presenter {

    /**
     * Set once in the constructor and read by every request callback when it fires.
     */
    private UserInfoContract.view view;


    public UserInfoPresenterImpl(UserInfoContract.view view) {
        this.view = view;

        // 将这个P实现类传递给V去调用
        view.setPresenter(this);
    }

    @Override
    public UserInfoContract.view getViewInter() {
        return view;
    }

    @Override
    public void start() {

    }

    @Override
    public void getCode(String phoneNumber, int fromPage) {
        String strFromPage = "";
        int type = 0;
        // fromPage picks both the analytics label and the type sent to the server: 0 and 5 send
        // type 1, 1 and 4 send type 2, 2 and 3 send type 0, and 6 sends type 4. Any other value
        // keeps an empty label and type 0.
        switch (fromPage) {
            case 0:
                strFromPage = "正常登录";
                type = 1;
                break;
            case 1:
                strFromPage = "普通注册";
                type = 2;
                break;
            case 2:
                strFromPage = "更换密码";
                type = 0;
                break;
            case 3:
                strFromPage = "忘记密码";
                type = 0;
                break;
            case 4:
                strFromPage = "第三方账号绑定手机";
                type = 2;
                break;
            case 5:
                strFromPage = "无密码用户登录";
                type = 1;
                break;
            case 6:
                strFromPage = "更换手机号";
                type = 4;
                break;
        }
        UmengUtils.onEvent("login_verifycode_clicks",
                CheckUtil.notNull(strFromPage));

        LoginServer.getCode(phoneNumber, type, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                // Only the two known code views get a countdown. For any other main view the
                // request is sent with no countdown.
                if (view.getMainView() instanceof UserInfoVerifyCodeView) {
                    ((UserInfoVerifyCodeView) view.getMainView()).startCountdown();
                } else if (view.getMainView() instanceof ResetPasswordVerifyCodeView) {
                    ((ResetPasswordVerifyCodeView) view.getMainView()).startCountdown();
                }
            }

            @Override
            public void onCompleted(int what, Response response) {

                // A null or unparsable body shows a failure toast and posts no event, and the
                // countdown keeps running.
                try {
                    ResultBean<SmsCode> resultBean = JSON.parseObject(response.get().toString(),
                                new TypeReference<ResultBean<SmsCode>>(){});
                    // A non-empty mapped message wins over the generic success and failure texts
                    // below, even when the code is 200.
                    String stateStr = LoginStateCodeUtils.codeToString(resultBean.getCode());
                    if (!TextUtils.isEmpty(stateStr)) {
                        view.showToast(stateStr);
                    } else {
                        if (resultBean.getCode() != 200) {
                            view.showToast("发送失败,请稍后重试");
                        } else if(resultBean.getCode() == 200) {
                            view.showToast("短信验证码已发送");
                        }
                    }

                    if (resultBean.getCode() == 200) {
                        EventBus.getDefault().post(new OnVerificationCodeSendSuccessEvent());
                    }

                    // Code 409 posts the same event as 200, so listeners treat it as a sent code.
                    // Which toast it shows depends on codeToString.
                    if (resultBean.getCode() == 409) {
                        EventBus.getDefault().post(new OnVerificationCodeSendSuccessEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast("发送失败,请稍后重试");
                }
            }

            // A network error shows a toast, but the countdown that started in onStart is not
            // stopped.
            @Override
            public void onError(int what, String error) {
                // 请求出错
                view.showToast("发送失败,请稍后重试");
            }
        });
    }

    /**
     * 正常注册
     */
    @Override
    public void register(PthUser pthUser, int areaCode) {
        // The popup shown in onStart stays up until one of the outcome paths below hides it.
        LoginServer.register(pthUser, areaCode,new OnRequestListener() {
            @Override
            public void onStart(int what) {
                view.showPopupWindow(true);
            }

            @Override
            public void onCompleted(int what, Response response) {
                UserResultBean<PthUser> resultBean;
                try {
                    resultBean = JSON.parseObject(response.get().toString(),
                          new TypeReference<UserResultBean<PthUser>>(){});
                } catch (Exception e) {
                    // A parse failure logs an analytics event, hides the popup and returns before
                    // any login state is written.
                    UmengUtils.onEvent("signup_counts",
                            "注册失败 JSON解析出错");
                    view.showToast("注册结果返回失败");
                    view.showPopupWindow(false);
                    return;
                }

                // On 200 the returned user is saved, then phone, logged-in flag and area code are
                // written before the view is told. The phone comes from the submitted pthUser, not
                // from the response.
                if (resultBean.getCode() == 200) {
                    // 保存用户信息及登录状态
                    PthUserModel.getInstance()
                            .saveUser(resultBean.getUser());
                    AppStateManager.getInstance().setPhone(pthUser.getPhone());
                    AppStateManager.getInstance().setLoggedIn(true);
                    AppStateManager.getInstance().setPhoneAreaCode(areaCode);
                    view.registerSuccess();

                } else {
                    String stateStr = LoginStateCodeUtils
                            .codeToString(resultBean.getCode());
                    if (!TextUtils.isEmpty(stateStr)) {
                        view.showToast(stateStr);
                    } else {
                        view.showToast("注册失败");
                    }
                }
                // Reached on both the success branch and the server-error branch.
                view.showPopupWindow(false);
            }

            @Override
            public void onError(int what, String error) {
                view.showPopupWindow(false);
                view.showToast("注册失败，请重试");
            }
        });
    }

    @Override
    public void resetPassword(PthUser pthUser, String oldPwd) {
        // The boolean argument is StringUtils.isEmpty(oldPwd). So a request with an old password
        // and one without go through the same call with opposite flags.
        LoginServer.modifyPassword(pthUser, StringUtils.isEmpty(oldPwd), oldPwd,
                new OnRequestListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCompleted(int what, Response response) {
                // Counted on every completed response, whether it succeeded or not.
                UmengUtils.onEvent("login_forgotpassword_clicks");

                try {
                JSONObject no = JSON.parseObject(response.get().toString());
                int code = no.getIntValue("code");
                if (code == 200) {
                    view.showToast("密码修改成功");
                    view.resetPasswordSuccess();
                } else {
                    // The failure message is chosen in order: first the codeToString text, then
                    // the body's msg field, then the fixed fallback.
                    String errorMsg = LoginStateCodeUtils.codeToString(code);
                    if (TextUtils.isEmpty(errorMsg)) {
                        JSONObject jobj = JSON.parseObject(response.get().toString());
                        if (jobj.containsKey("msg") ){
                            errorMsg = jobj.getString("msg");
                        }
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "密码修改失败";
                    }
                    view.showToast(errorMsg);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast("密码修改失败");
                }
            }

            @Override
            public void onError(int what, String error) {
                view.showToast("密码修改失败，请检查网络");
            }
        });
    }

    @Override
    public void resetPhone(PthUser pthUser, String oldPhone, int areaCode) {
        // The flag is true when pthUser carries a non-empty code.
        LoginServer.modifyPhone(pthUser, !StringUtils.isEmpty(pthUser.getCode()),
                oldPhone,
                new OnRequestListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCompleted(int what, Response response) {
                try {
                    JSONObject no = JSON.parseObject(response.get().toString());
                    int code = no.getIntValue("code");
                    // On 200 a refresh event with the new phone is posted and the area code is
                    // stored before the view is notified.
                    if (code == 200) {
                        view.showToast("换绑成功");

                        // 发送更新用户信息的事件
                        UserSettingRefreshEvent event =
                                new UserSettingRefreshEvent(pthUser.getPhone(),
                                false, false, true);
                        EventBus.getDefault().post(event);
                        AppStateManager.getInstance().setPhoneAreaCode(areaCode);
                        view.resetPhoneSuccess();
                    } else {
                        String errorMsg = LoginStateCodeUtils.codeToString(code);
                        if (!TextUtils.isEmpty(errorMsg) ){
                            view.showToast("换绑失败，" + errorMsg);
                        } else {
                            // Unmapped codes show the raw number. For example, code 500 shows
                            // 换绑失败，错误码:500.
                            view.showToast("换绑失败，错误码:" + code);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast("换绑失败");
                }
            }

            @Override
            public void onError(int what, String error) {

            }
        });

    }

    @Override
    public void uploadNickName(final String nickName) {
        PthUserModel.getInstance().uploadNickName(nickName, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                view.showPopupWindow(true);
            }

            @Override
            public void onCompleted(int what, Response response) {
                try {
                    JSONObject no = JSON.parseObject(response.get().toString());
                    int code = no.getIntValue("code");
                    // Only 200 stores the nickname and notifies the view. Codes 405, 406 and 411
                    // each toast their own reason, and any other code shows nothing.
                    if (code == 200) {
                        //更新本地存储的昵称
                        AppStateManager.getInstance().setLocalNickName(nickName);
                        //昵称修改成功时弹Toast
                        ToastUtils.showShortToast(String.format("你好~ %s 同学", nickName));
                        view.onUploadNickNameSuccess(nickName);
                    } else if (code == 405) {
                        ToastUtils.showShortToast("昵称过长");
                    } else if (code == 406) {
                        ToastUtils.showShortToast("昵称已被占用");
                    } else if (code == 411) {
                        ToastUtils.showShortToast("昵称包含敏感词");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hides the popup on every completed response, including a parse exception.
                    view.showPopupWindow(false);
                }
            }

            @Override
            public void onError(int what, String error) {
                ToastUtils.showShortToast("修改昵称失败，请稍后重试");
                view.showPopupWindow(false);
            }
        });
    }

    /**
     * 隐藏输入法
     */
    @Override
    public void hideInput() {
        // With no view there is no activity to ask for focus.
        if (view == null) {
            return;
        }
        // 隐藏软键盘
        View v = view.getActivity().getCurrentFocus();
        // There is nothing to hide when no view in the activity holds focus.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) view.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() ) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
