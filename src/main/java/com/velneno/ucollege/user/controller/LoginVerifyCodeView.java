/*
 * Builds the SMS verify-code panel inside a given ConstraintLayout, requests a code for the phone
 * number set through setPhoneNum, and passes the login button click to a registered listener. The
 * resend control decides whether an image verify-code popup must be passed before
 * presenter.getSMSCode runs. It decides from a per-view tap counter plus a flag and timestamp
 * shared through AppStateManager. startCountdown locks the resend control for a period that grows
 * with that counter. createView must run first, because it assigns the widgets, presenter and
 * viewInter that every other method uses.
 */
package com.velneno.ucollege.user.controller;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.login.LoginContract;
import com.velneno.ucollege.user.utils.CountDownSmsUtil;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;
import com.velneno.ucollege.user.view.VerifyCodePopupWindow;
import com.hcreator.online_param.util.OnlineParamUtil;

public class LoginVerifyCodeView extends InputMainView<LoginContract.Presenter, LoginContract.View> {

    private VerifyCodePopupWindow verifyCodePopupWindow;
    private TextView txtLoginBtn;
    private ClearEditText etLoginVerifyCode;
    private TextView tvLoginResendTime;
    private onLoginBtnClickListener<LoginVerifyCodeView> clickListener;
    private CountDownSmsUtil countDownSmsUtil;
    private String phoneNum;

    @Override
    public void createView(LoginContract.Presenter presenter, ConstraintLayout viewGroup) {
        this.presenter = presenter;
        viewInter = presenter.getViewInter();

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_login_verifycode, viewGroup, true);
        etLoginVerifyCode = view.findViewById(R.id.et_login_verifyCode);
        tvLoginResendTime = view.findViewById(R.id.tv_login_resend_time);
        txtLoginBtn = view.findViewById(R.id.txt_login_btn);
        // The remote value is multiplied by 60 and compared against elapsed seconds, so it acts as
        // minutes; with the default of 60 the image-check window lasts 3600 seconds.
        verify_code_image_time_interval = 60 * OnlineParamUtil.getInt("verify_code_image_time_interval", 60);
        tvLoginResendTime.setOnClickListener(v -> {
            // areaCode stays 0 until setPhoneNum is called, so every tap before then gets this
            // toast.
            if (areaCode != 86){
                viewInter.showToast("暂不支持中国大陆以外的区域换绑手机，如有需要请联系客服");
                return;
            }

            boolean shouldShowImageVerifyCode = AppStateManager.getInstance().needShowImageVerifyCode();
            if (shouldShowImageVerifyCode){
                //判断是否过期
                long lastTime = AppStateManager.getInstance().getFirstShowImageVerifyCodePopup();
                // Despite its name, this holds seconds since the image check was first required,
                // not minutes.
                long mins = (System.currentTimeMillis() - lastTime) / 1000;
                // Once the window has passed, the shared flag is cleared so the request can go
                // straight to getCode.
                if ((int) mins > verify_code_image_time_interval){
                    AppStateManager.getInstance().setNeedShowImageVerifyCode(false);
                    shouldShowImageVerifyCode = false;
                }
            }

            // The counter counts resend taps on this view instance, not successful sends. From the
            // fourth tap on, the image check is always required, and the tap that turns the flag
            // on also records the start of a new window.
            useSMSCount++;
            if (useSMSCount > 3) {
                if (!shouldShowImageVerifyCode){
                    AppStateManager.getInstance().setNeedShowImageVerifyCode(true);
                    AppStateManager.getInstance().setFirstShowImageVerifyCode(System.currentTimeMillis());
                }
                getCodeAfterImageVerifyCode();
            } else {
                if (shouldShowImageVerifyCode){
                    getCodeAfterImageVerifyCode();
                }else {
                    getCode();
                }
            }
        });

        txtLoginBtn.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    public void setLoginBtnClick(onLoginBtnClickListener<LoginVerifyCodeView> listener) {
        this.clickListener = listener;
    }

    private int useSMSCount;
    private int verify_code_image_time_interval;
    /**
     * A new popup is created on every call and replaces the field, so onDestroy can only dismiss
     * the latest one. A correct answer dismisses it and proceeds to getCode; a wrong one clears
     * the input and leaves it open for another try.
     */
    private void getCodeAfterImageVerifyCode() {
        if (viewInter == null) {
            return;
        }

        UmengUtils.onEvent("login_graphcode_counts");
        verifyCodePopupWindow = new VerifyCodePopupWindow(view.getContext());
        verifyCodePopupWindow.showAtLocation(viewInter.getLoginMainView(), Gravity.CENTER, 0, 0);
        verifyCodePopupWindow.setOnCheckResult(b -> {
            if (b) {
                //验证成功，获取验证码
                verifyCodePopupWindow.dismiss();
                getCode();
            } else {
                verifyCodePopupWindow.clearInput();

                viewInter.showToast("输入错误，请重新输入");
            }
        });
    }

    private int areaCode;
    /**
     * The phone must be non-empty and pass the mobile check using the length limit stored for the
     * current area code in countryCodeMap. Only then is fromPage forwarded with it to the
     * presenter.
     */
    private void getCode() {
        if (TextUtils.isEmpty(phoneNum)) {
            viewInter.showToast("请输入手机号");
            return;
        }
        if (!InputCheckUtils.isMobile(phoneNum, AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit())) {
            viewInter.showToast("请输入正确的手机号");
            return;
        }
        presenter.getSMSCode(phoneNum, fromPage);
    }

    public void startCountdown() {
        if (viewInter == null || presenter == null) {
            return;
        }

        // The drawable set here marks the counting state; onFinish restores the other one.
        tvLoginResendTime.setBackgroundResource(R.drawable.shape_dadcdc_r2);
        // Created once with the resend TextView and a seconds format, then reused with a new
        // duration each time.
        if (countDownSmsUtil == null) {
            countDownSmsUtil = new CountDownSmsUtil(viewInter.getActivity(), tvLoginResendTime, "%s秒", 60);
        }

        // useSMSCount is already incremented by the time a request is made, so taps 1 and 2 lock
        // for 60 s, tap 3 for 120 s, and tap 4 onward for 300 s.
        if (useSMSCount < 3) {
            countDownSmsUtil.setRemainingSeconds(60);
        } else if (useSMSCount < 4) {
            countDownSmsUtil.setRemainingSeconds(2 * 60);
        } else {
            countDownSmsUtil.setRemainingSeconds(5 * 60);
        }
        countDownSmsUtil.start();
        countDownSmsUtil.setCountdownListener(new CountDownSmsUtil.CountdownListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onUpdate(int seconds) {

            }

            @Override
            public void onFinish() {
                // post queues the background change on the TextView's own thread rather than the
                // thread that finished the countdown.
                tvLoginResendTime.post(() -> tvLoginResendTime.setBackgroundResource(R.drawable.shape_main_r5));
            }
        });
    }

    public void setPhoneNum(String phoneNum, int areaCode) {
        this.phoneNum = phoneNum;
        this.areaCode = areaCode;
    }

    private int fromPage;
    public void setVerifyCodeFromPage(int from) {
        this.fromPage = from;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing image popup from staying attached after the panel is
        // torn down.
        super.onDestroy();
        if (verifyCodePopupWindow != null) {
            verifyCodePopupWindow.dismiss();
        }
    }

    /**
     * Returns null only when the field has no text object; an empty field gives an empty string.
     */
    public String getVerifyCode() {
        if (etLoginVerifyCode.getText() != null) {
            return etLoginVerifyCode.getText().toString();
        } else {
            return null;
        }
    }
}
