/*
 * Drives login for the views. The constructor binds this presenter to its view, and initLogin
 * creates the shared loading popup that request callbacks show or dismiss when it exists. For
 * phone login, checkIsLoginOrRegister routes the view by the server's registration and password
 * flags, loginWhitPhone sends a password or SMS code login and branches on the result code, and
 * getSMSCode maps the calling page to a code type. For third-party login, loginQQ and loginWX
 * clear btnClickable before starting authorization. umGetUserListener then turns the returned
 * profile map into a server login that either saves the user or leads to phone binding. Responses
 * are parsed with fastjson; in the two login callbacks a parse failure leaves a null bean, which
 * is reported with a toast.
 */
package com.velneno.ucollege.user.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.repository.bean.ResultBean;
import com.velneno.lib_coremodel.repository.bean.SmsCode;
import com.velneno.lib_coremodel.repository.bean.UserResultBean;
import com.velneno.lib_coremodel.repository.server.LoginServer;
import com.velneno.lib_coremodel.repository.server.LoginStateCodeUtils;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.utils.shareUtil.GetUserListener;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.velneno.ucollege.user.login.LoginContract;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;

public class LoginPresenterImpl implements LoginContract.Presenter {

    private LoginContract.View view;

    /**
     * Created only in initLogin. Until then it is null, and every show or dismiss call is skipped
     * by its null check.
     */
    private PopupWindowLoading popupWindowLoading;
    /**
     * Set to "qq" or "wx" by the third-party login methods to record which button started the last
     * attempt.
     */
    private String lastTouch;
    /**
     * Set false when a third-party login starts, and set back to true in the listener's onError
     * and onCancel.
     */
    private boolean btnClickable = true;
    
    public LoginPresenterImpl(LoginContract.View view) {
        this.view = view;
        // Registers this presenter with the view so the view can call back into it.
        view.setPresenter(this);
    }

    @Override
    public void initLogin(Activity activity) {
        // The null check keeps a single popup across repeated initLogin calls.
        if(popupWindowLoading == null){
            popupWindowLoading = new PopupWindowLoading(activity);
        }
    }

    @Override
    public void checkIsLoginOrRegister(int areaCode,String phoneNum) {
        LoginServer.checkIsRegister(phoneNum, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                hideInput();
                if(popupWindowLoading != null)
                    popupWindowLoading.showPopupWindow();
            }

            @Override
            public void onCompleted(int what, Response response) {
                if (view == null) return;
                if(popupWindowLoading != null)
                    popupWindowLoading.dismiss();
                try {
                    // Expects code, isSignUp and hasPW. A missing flag makes fastjson's getBoolean
                    // return null, and unboxing it in the if throws; that is caught below and
                    // shown as the generic failure toast.
                    JSONObject object = JSON.parseObject(response.get().toString());
                    
                    // For example, code 200 with isSignUp true and hasPW false routes to code
                    // login without a password, and isSignUp false routes to registration.
                    if(object.getIntValue("code") == 200){
                        if(object.getBoolean("isSignUp")){
                            // 已注册
                            if(object.getBoolean("hasPW")){
                                // 有密码
                                view.gotoLoginByPassword(phoneNum,areaCode);
                            }else {
                                // 无密码
                                view.gotoLoginByVerifyCodeWithoutPassword(phoneNum,areaCode);
                            }
                        }else {
                            view.gotoRegister(phoneNum,areaCode);
                        }
                    }else {
                        // Any code other than 200 gets the same generic failure toast.
                        view.showToast("登录失败,请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showToast("登录失败,请稍后重试");
                }
            }

            @Override
            public void onError(int what, String msg) {
                if(popupWindowLoading != null)
                    popupWindowLoading.dismiss();
                view.showToast("登录失败,请稍后重试");
            }
        });
    }

    /**
     * One listener shared by loginQQ and loginWX, so both channels report through it.
     */
    private GetUserListener umGetUserListener = new GetUserListener(){

        @Override
        public void onStart() { }

        @Override
        public void onComplete(ShareChannel share_media, Map<String, String> map) {
            Log.i("usermap",map.toString());
            // All four values stay null for any channel other than WEIXIN and QQ, which also
            // leaves type at 0.
            String openId = null,gender = null,name = null,icon = null;
            // 0: 其他, 1: 微信, 2: QQ
            int type = 0;
            if(share_media == ShareChannel.WEIXIN){
                type = 1;

                openId = map.get("open_id");
                gender = map.get("gender");
                name = map.get("screen_name");
                icon = map.get("profile_image_url");
            }else if(share_media == ShareChannel.QQ){
                type = 2;

                openId = map.get("open_id");
                gender = map.get("gender");
                name = map.get("screen_name");
                icon = map.get("profile_image_url");
            }

            PthUser user = new PthUser();
            user.setGender(gender);
            user.setPortraitUrl(icon);
            user.setOpenId(openId);

            // The user object is built first, but no request is sent when the channel gave no
            // openId or is not WEIXIN or QQ.
            if(openId == null || type == 0) return;

            // type is reassigned above, so it is not effectively final; it is copied here so the
            // inner callbacks can capture it.
            final int loginType = type;
            LoginServer.login(user, loginType, new OnRequestListener() {
                @Override
                public void onStart(int what) {
                    // The loading popup is shown through the view rather than directly, passing
                    // the shared instance, which may be null.
                    view.showLoadStartPopupWindow(popupWindowLoading);
                }

                @Override
                public void onCompleted(int what, Response response) {
                    UserResultBean<PthUser> bean = null;
                    try {
                        // The TypeReference keeps the generic argument, so getUser returns a
                        // PthUser rather than a raw JSON map.
                        bean = JSON.parseObject(response.get().toString(), new TypeReference<UserResultBean<PthUser>>(){});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse failure or a missing user gets the data-error toast. A user with a
                    // code other than 200 gets no toast at all.
                    if(bean == null || bean.getUser() == null){
                        view.showToast("数据错误，请检查网络是否通畅");
                    }else {
                        if(bean.getCode() == 200){
                            // A phone-bound account is saved and finishes login. Otherwise the
                            // view binds a phone using loginType and the returned user id.
                            if(bean.isSignedByPhone()){
                                PthUserModel.getInstance().saveUser(bean.getUser());
                                //添加友盟自定义事件
                                UmengUtils.onEvent("login_thirdparty_counts");
                                view.loginSuccess(bean.getUser());
                            }else {
                                // 没有绑定手机号，前往绑定
                                view.toBindingPhone(loginType,bean.getUser().getUserId());
                            }
                        }
                    }

                    // The popup is dismissed after every completed response, and the channel's
                    // authorization is deleted on both completion and error.
                    if(popupWindowLoading != null)
                        popupWindowLoading.dismiss();

                    view.deleteOauth(share_media);
                }

                @Override
                public void onError(int what, String msg) {
                    if(popupWindowLoading != null)
                        popupWindowLoading.dismiss();
                    view.showToast("登录失败，请重试");
                    view.deleteOauth(share_media);
                }
            });
        }

        @Override
        public void onError(ShareChannel share_media) {
            btnClickable = true;
            String media ;
            // Compares enum names. Any channel other than WEIXIN is named "QQ" in the
            // not-installed toast.
            if(share_media.name().equals(ShareChannel.WEIXIN.name())){
                media = "微信";
            }else {
                media = "QQ";
            }
            Toast.makeText(Utils.getContext(), media+"未安装，请安装"+media,Toast.LENGTH_SHORT).show();
            //添加友盟自定义事件
            UmengUtils.onEvent("thirdparty_failed_counts");
        }

        @Override
        public void onCancel() {
            btnClickable = true;
        }
    };

    @Override
    public void loginQQ(Activity activity) {
        // 添加友盟自定义事件
        UmengUtils.onEvent("login_thirdparty_counts", "qq");
        btnClickable = false;
        lastTouch = "qq";

        // QQ login takes the activity; WX login below passes only the listener.
        ShareUtil.getInstance().loginWithQQ(activity,umGetUserListener);
    }

    @Override
    public void loginWX(Activity activity) {
        // 添加友盟自定义事件
        UmengUtils.onEvent("login_thirdparty_counts", "wx");
        btnClickable = false;
        lastTouch = "wx";
        ShareUtil.getInstance().loginWithWx(umGetUserListener);
    }

    @Override
    public void loginWhitPhone(String phone, int areaCode, String password, boolean isUseLoginCode) {
        // One PthUser carries either the SMS code or the password, depending on isUseLoginCode.
        // Login type 0 is sent for phone login.
        PthUser pthUser = new PthUser();
        pthUser.setPhone(phone);
        if(isUseLoginCode){
            pthUser.setCode(password);
        }else {
            pthUser.setPassword(password);
        }
        LoginServer.login(pthUser, 0, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                hideInput();
                if(popupWindowLoading != null)
                    popupWindowLoading.showPopupWindow();
            }

            @Override
            public void onCompleted(int what, Response response) {
                if(popupWindowLoading != null)
                    popupWindowLoading.dismiss();
                UserResultBean<PthUser> bean = null;
                try {
                    bean = JSON.parseObject(response.get().toString(), new TypeReference<UserResultBean<PthUser>>(){});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    view.showToast("登录失败,请稍后重试或联系客服");
                    UmengUtils.onEvent("login_counts", "接口回调错误");
                    return;
                }
                // Every code except 404 shows the text from LoginStateCodeUtils. 404 navigates to
                // registration instead, so it shows no toast.
                if(bean.getCode() != 404)
                    view.showToast(LoginStateCodeUtils.codeToString(bean.getCode()));
                // On 200 the phone, user and area code are stored, and view.isHasPassword decides
                // between finishing login and the append-password page. Codes 402 to 408 only
                // record an event; the user has already seen the code's toast above.
                if (bean.getCode() == 200) {
                    // 添加友盟自定义事件
                    UmengUtils.onEvent("login_counts_phone");
                    AppStateManager.getInstance().setPhone(phone);
                    PthUserModel.getInstance().saveUser(bean.getUser());
                    AppStateManager.getInstance().setPhoneAreaCode(areaCode);
                    if (view.isHasPassword()) {
                        view.loginSuccess(bean.getUser());
                    } else {
                        view.gotoAppendPassword();
                    }
                    UmengUtils.onEvent("login_counts", "成功");
                } else if (bean.getCode() == 402) {
                    // 绑定手机失败
                    UmengUtils.onEvent("login_counts", "绑定手机失败");
                } else if (bean.getCode() == 403) {
                    // 创建用户失败
                    UmengUtils.onEvent("login_counts", "创建用户失败");
                } else if (bean.getCode() == 404) {
                    // 该手机未被注册
                    view.gotoRegister(phone,areaCode);
                    // 添加友盟自定义事件
                    UmengUtils.onEvent("login_counts", "该手机未被注册");
                } else if (bean.getCode() == 405) {
                    // 密码错误
                    // 添加友盟自定义事件
                    UmengUtils.onEvent("login_counts", "密码错误");
                } else if (bean.getCode() == 406) {
                    // 该手机已被注册或绑定了
                    // 添加友盟自定义事件
                    UmengUtils.onEvent("login_counts", "该手机已被注册或绑定了");
                } else if (bean.getCode() == 407) {
                    // 验证码失效
                    // 添加友盟自定义事件
                    UmengUtils.onEvent("login_counts", "验证码失效");
                } else if (bean.getCode() == 408) {
                    // 验证码错误
                    // 添加友盟自定义事件
                    UmengUtils.onEvent("login_counts", "验证码错误");
                }
            }

            @Override
            public void onError(int what, String msg) {
                if(popupWindowLoading != null)
                    popupWindowLoading.dismiss();
                view.showToast("登录失败，请重试");
            }
        });
    }

    @Override
    public void getSMSCode(String phone, int fromPage) {
        // For a fromPage outside 0 to 6, s stays empty and type stays 0. CheckUtil.notNull wraps s
        // for the event label.
        String s = "";
        int type = 0;

        // Maps the page to a server code type. For example, fromPage 4 (third-party phone binding)
        // sends type 2, the same as normal registration; pages 2 and 3 both send type 0; page 6
        // sends type 4.
        switch (fromPage){
            case 0:
                s = "正常登录";
                type = 1;
                break;
            case 1:
                s = "普通注册";
                type = 2;
                break;
            case 2:
                s = "更换密码";
                type = 0;
                break;
            case 3:
                s = "忘记密码";
                type = 0;
                break;
            case 4:
                s = "第三方账号绑定手机";
                type = 2;
                break;
            case 5:
                s = "无密码用户登录";
                type = 1;
                break;
            case 6:
                s = "更换手机号";
                type = 4;
                break;
        }

        // 添加友盟自定义事件
        UmengUtils.onEvent("login_verifycode_clicks", CheckUtil.notNull(s));
        
        LoginServer.getCode(phone, type, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                // The countdown starts as the request starts, and only when the view's main view
                // is a LoginVerifyCodeView.
                if(view.getMainView() instanceof LoginVerifyCodeView){
                    ((LoginVerifyCodeView)view.getMainView()).startCountdown();
                }
            }

            @Override
            public void onCompleted(int what, Response response) {
                ResultBean<SmsCode> resultBean = null;
                try {
                    resultBean = JSON.parseObject(response.get().toString(),new TypeReference<ResultBean<SmsCode>>(){});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(resultBean == null){
                    view.showToast("发送失败，请检查网络连接是否正常");
                }else {
                    // A non-empty message from LoginStateCodeUtils always wins. Only when it is
                    // empty does code 200 show the sent toast and record events; any other code
                    // shows the plain failure toast.
                    String msg = LoginStateCodeUtils.codeToString(resultBean.getCode());
                    if(! TextUtils.isEmpty(msg)){
                        view.showToast(msg);
                    }else {
                        if(resultBean.getCode() == 200){
                            view.showToast("短信验证码已发送");
                            UmengUtils.onEvent("login_verifycode_clicks", "登录");
                            // The register event's label ends with AppStateManager's isNewUser
                            // value.
                            UmengUtils.onEvent("register_verifycode_clicks", "登录-" + AppStateManager.getInstance().isNewUser());
                        }else {
                            view.showToast("发送失败");
                        }
                    }
                }
            }

            @Override
            public void onError(int what, String msg) {
                // A network error dismisses the loading popup and shows the failure toast.
                if(popupWindowLoading != null)
                    popupWindowLoading.dismiss();
                view.showToast("发送失败，请检查网络连接是否正常");
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public LoginContract.View getViewInter() {
        return view;
    }

    private void hideInput() {
        if (view != null) {
            // Acts only when the activity has a focused view, because that view supplies the
            // window token the input manager needs.
            View v = view.getActivity().getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) view.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                /* 隐藏键盘 */
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
