/*
 * Drives a verification-code panel. createView inflates the layout and wires two click handlers:
 * one requests an SMS code, and the other posts the typed code over EventBus with the current type
 * and phone. Resend taps are counted. After three taps, or while a shared flag in AppStateManager
 * is set, a picture-check popup must pass before getCode runs. getCode maps type to a request
 * kind, starts a resend countdown that grows with the tap count, and turns the server reply into a
 * toast and events. phone comes only from setPhone, and onDestroy stops the countdown and closes
 * the popup.
 */
package com.velneno.ucollege.user.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_coremodel.repository.bean.SmsCode;
import com.velneno.lib_coremodel.repository.server.LoginServer;
import com.velneno.lib_coremodel.repository.server.LoginStateCodeUtils;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.adapter.ToastListener;
import com.velneno.ucollege.user.event.OnPhoneIsBindedEvent;
import com.velneno.ucollege.user.event.OnVerificationCodeInputEvent;
import com.velneno.ucollege.user.event.OnVerificationCodeSendSuccessEvent;
import com.velneno.ucollege.user.utils.CountDownSmsUtil;
import com.velneno.ucollege.user.view.VerifyCodePopupWindow;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class InputCodeController {
    private EditText mEtRegisterCode;
    private TextView mTvRegisterResendTime;
    private RelativeLayout mLayoutEtRegisterCode;
    private Button mBtnRegister;
    private LinearLayout mLayoutRegisterForm;
    private CountDownSmsUtil countDownSmsUtil;
    private WeakReference<Activity> activityWeakReference;
    private String phone;
    private View view;
    private int type;
    private boolean useSMS;
    private ViewGroup container;
    private View mainActivityView;
    /**
     * Counts resend taps for the life of this controller and is never reset here, so once past
     * three, every later tap goes through the popup.
     */
    private int useSMSCount = 0;
    private VerifyCodePopupWindow verifyCodePopupWindow;
    private ToastListener toastListener;
    /**
     * Elapsed time after which the shared "popup already shown" flag expires.
     */
    private int verify_code_image_time_interval;
    private int areaCode;
    /**
     * The activity is held weakly, so getActivity can return null once it is gone and each
     * callback checks for that.
     */
    public InputCodeController(Activity activity, View mainActivityView, ViewGroup container, int type, boolean useSMS) {
        this.activityWeakReference = new WeakReference<>(activity);
        this.container = container;
        this.mainActivityView = mainActivityView;
        this.type = type;
        this.useSMS = useSMS;
        // The online value is in minutes and compared with elapsed minutes; the default is 60
        // minutes.
        verify_code_image_time_interval = OnlineParamUtil.getInt("verify_code_image_time_interval",60);
    }

    public View createView() {
        // attachToRoot is false, so the caller must add the returned view to container itself.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.include_input_code, container, false);
        mEtRegisterCode = view.findViewById(R.id.et_register_code);
        mTvRegisterResendTime = view.findViewById(R.id.tv_register_resend_time);
        mLayoutEtRegisterCode = view.findViewById(R.id.layout_et_register_code);
        mBtnRegister = view.findViewById(R.id.btn_register);
        mLayoutRegisterForm = view.findViewById(R.id.layout_register_form);
        // Runs after the findViewById calls because the handlers use those fields.
        initListener();
        return view;
    }

    private void initListener() {
        mTvRegisterResendTime.setOnClickListener(v -> {
            if (getActivity() == null) {
                return;
            }
            //是否已经显示过图形验证码
            boolean isShowImageVerifyCode = AppStateManager.getInstance().needShowImageVerifyCode();
            //上次首次展示图形验证码的时间
            long lastTime = AppStateManager.getInstance().getFirstShowImageVerifyCodePopup();
            // Minutes since the popup was first shown, truncated by integer division; at 90
            // minutes it gives 90 > 60 and clears the flag, while exactly 60 does not.
            int trueTime = (int) ((System.currentTimeMillis() - lastTime) / 1000 / 60);
            if (trueTime > verify_code_image_time_interval) {
                AppStateManager.getInstance().setNeedShowImageVerifyCode(false);
                isShowImageVerifyCode = false;
            }
            // Taps one to three send directly unless the flag is set, and the fourth tap onward
            // always opens the popup.
            useSMSCount = useSMSCount + 1;
            if (useSMSCount > 3) { //超过3次，需要使用二次验证
                // The time is stamped only when the flag was off, so the expiry window runs from
                // the first showing, not the latest.
                if (!isShowImageVerifyCode) {//还没弹窗过
                    AppStateManager.getInstance().setNeedShowImageVerifyCode(true);
                    AppStateManager.getInstance().setFirstShowImageVerifyCode(System.currentTimeMillis());
                }
                getCodeAfterImageVerifyCode();
                return;
            }

            if (isShowImageVerifyCode) {//弹窗过，显示图形验证码
                getCodeAfterImageVerifyCode();
            } else {
                getCode();
            }
        });

        // An empty field is ignored, and no format check is made; subscribers to the event do the
        // actual verification.
        mBtnRegister.setOnClickListener(v -> {
            String code = mEtRegisterCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            OnVerificationCodeInputEvent event = new OnVerificationCodeInputEvent(type, phone, code);
            EventBus.getDefault().post(event);
        });
    }
    /**
     * Each call makes a new popup and replaces the stored reference. A wrong answer clears the
     * input and keeps the popup open, and only a correct one dismisses it and sends the code.
     */
    private void getCodeAfterImageVerifyCode() {
        UmengUtils.onEvent("login_graphcode_counts");
        verifyCodePopupWindow = new VerifyCodePopupWindow(getActivity());
        verifyCodePopupWindow.showAtLocation(mainActivityView, Gravity.CENTER, 0, 0);
        verifyCodePopupWindow.setOnCheckResult(isCorrect -> {
            if (isCorrect) {
                verifyCodePopupWindow.dismiss();
                getCode();
            } else {
                verifyCodePopupWindow.clearInput();
                showToast("输入错误，请重新输入");
            }
        });
    }
    public void getCode() {
        int netType;
        String loginType;
        // Maps the screen type to the request kind, e.g. type 4 gives netType 2, the same as type
        // 1. Any unlisted type, 7 included, gets netType 0 and an empty label.
        switch (type) {
            case 5://无密码用户登录（无需输入密码）
                loginType = "无密码用户登录";
                netType = 1;
                break;
            case 0://正常登录
                loginType = "正常登录";
                netType = 1;
                break;
            case 1://普通注册
                loginType = "普通注册";
                netType = 2;
                break;
            case 4://第三方绑定手机号
                loginType = "第三方账号绑定手机";
                netType = 2;
                break;
            case 3://忘记密码
                loginType = "忘记密码";
                netType = 0;
                break;
            case 2://更换密码
                loginType = "更换密码";
                netType = 0;
                break;
            case 6://更换手机号
                loginType = "更换手机号";
                netType = 4;
                break;
            default:
                loginType = "";
                netType = 0;
                break;
        }
        // Logged on every request, before any reply arrives.
        UmengUtils.onEvent("login_verifycode_clicks", CheckUtil.notNull(loginType));
        String finalLoginType = loginType;
        LoginServer.getCode(phone, netType, new OnRequestListener() {
            @Override
            public void onStart(int what) {
                // The background changes before the activity check, so it changes even when the
                // activity is gone and no countdown starts.
                mTvRegisterResendTime.setBackgroundResource(R.drawable.shape_dadcdc_r2);
                if (getActivity() == null) {
                    return;
                }
                // Created once and reused, so later requests only reset its remaining time.
                if (countDownSmsUtil == null) {
                    countDownSmsUtil = new CountDownSmsUtil(getActivity(), mTvRegisterResendTime, "%s秒",60);
                }

                // The tap count has already been incremented by now: taps 1–2 give 60 s, tap 3
                // gives 120 s, later taps give 300 s, and a direct getCode call with no taps gives
                // 60 s.
                if (useSMSCount < 3) {
                    countDownSmsUtil.setRemainingSeconds(60);
                } else if (useSMSCount < 4) {
                    countDownSmsUtil.setRemainingSeconds(120);
                } else {
                    countDownSmsUtil.setRemainingSeconds(300);
                }
                countDownSmsUtil.start();
                // The listener is attached after start. Only onFinish acts, switching back to the
                // UI thread to restore the label and background.
                countDownSmsUtil.setCountdownListener(new CountDownSmsUtil.CountdownListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onUpdate(int currentRemainingSeconds) {

                    }

                    @Override
                    public void onFinish() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            mTvRegisterResendTime.setText("发送");
                            mTvRegisterResendTime.setBackgroundResource(R.drawable.shape_main_r5);
                        });

                    }
                });
            }

            @Override
            public void onCompleted(int what, Response response) {
                // A parse failure leaves smsCode null, which takes the same failure path as an
                // empty reply.
                SmsCode smsCode = null;
                try {

                    smsCode = JSON.parseObject(response.get().toString(), SmsCode.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (smsCode == null) {
                    // 获取验证码失败
                    showToast("发送失败,请稍后重试");
                    UmengUtils.onEvent("code_verifycode", finalLoginType + "- jsonError");
                    return;
                }
                String tipResult = LoginStateCodeUtils.codeToString(smsCode.getCode());
                // For type 7, code "406" only posts the phone-already-bound event and shows no
                // toast.
                if (StringUtils.equals(smsCode.getCode(), "406") && type == 7) {
                    EventBus.getDefault().post(new OnPhoneIsBindedEvent());
                    UmengUtils.onEvent("code_verifycode", finalLoginType + "-" + smsCode.getCode());
                    return;
                }
                // Text mapped from the reply code takes priority over the generic failure or
                // success messages.
                if (!TextUtils.isEmpty(tipResult)) {//根据code判断提示文字
                    showToast(tipResult);
                } else if (!StringUtils.equals(smsCode.getCode(), "200")) {
                    showToast("发送失败,请稍后重试");
                } else if (StringUtils.equals(smsCode.getCode(), "200")) {
                    showToast("短信验证码已发送");
                }

                // Both "200" and "409" post the send-success event so the flow moves on, but only
                // "200" records the success events, and "409" is also logged as a failure below.
                if (StringUtils.equals(smsCode.getCode(), "200")) {
                    UmengUtils.onEvent("login_verifycode_clicks", finalLoginType);
                    UmengUtils.onEvent("register_verifycode_clicks", finalLoginType + "-" + AppStateManager.getInstance().isNewUser());
                    EventBus.getDefault().post(new OnVerificationCodeSendSuccessEvent());
                } else if (StringUtils.equals(smsCode.getCode(), "409")) {
                    EventBus.getDefault().post(new OnVerificationCodeSendSuccessEvent());
                }

                if (!StringUtils.equals(smsCode.getCode(), "200")) {
                    UmengUtils.onEvent("code_verifycode", finalLoginType + "-" + smsCode.getCode());
                }
            }

            @Override
            public void onError(int what, String error) {
                // The countdown started in onStart is not stopped here.
                showToast("发送失败,请稍后重试");
            }
        });
    }

    public Activity getActivity() {
        if (activityWeakReference == null) {
            return null;
        }
        return activityWeakReference.get();
    }

    /**
     * The countdown is stopped first, unconditionally. The popup is dismissed only while the
     * activity exists and is not finishing.
     */
    public void onDestroy() {
        if (countDownSmsUtil != null) {
            countDownSmsUtil.stop();
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (verifyCodePopupWindow != null && verifyCodePopupWindow.isShowing()) {
            verifyCodePopupWindow.dismiss();
        }
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * A listener, when set, replaces the default Toast.
     */
    private void showToast(String msg) {
        if (toastListener != null) {
            toastListener.onReceivedMsg(msg);
        } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setToastListener(ToastListener toastListener) {
        this.toastListener = toastListener;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }
}
