/*
 * Builds the forgot-password step, where the user requests an SMS code and then submits it
 * together with a new password. Resend follows the same rule as the register code screen: up to
 * three requests go straight to the presenter unless a shared AppStateManager flag is inside its
 * configured window, and later requests pass a picture-code popup first. startCountdown picks 60,
 * 120 or 300 seconds from the request count. The submit button packs the phone, new password and
 * code into a PthUser and calls resetPassword with a null old password.
 */
package com.velneno.ucollege.user.controller;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.setUserInfo.UserInfoContract;
import com.velneno.ucollege.user.utils.CountDownSmsUtil;
import com.velneno.ucollege.user.view.VerifyCodePopupWindow;

public class ResetPasswordVerifyCodeView extends InputMainView<UserInfoContract.presenter, UserInfoContract.view> {

    private ClearEditText etVerifyCode;
    private TextView tvLoginResendTime;
    private ClearEditText etRegisterPassword;
    private TextView txtLoginBtn;

    /**
     * Passed to getCode unchanged; on this screen no button label depends on it.
     */
    private int fromPage;
    private String phoneNum;
    private CountDownSmsUtil countDownSmsUtil;
    private VerifyCodePopupWindow verifyCodePopupWindow;
    //使用短信验证码的次数
    private int useSMSCount;
    //从配置表获取的单位时间内生成的图形验证码有效时间
    private int verify_code_image_time_interval;

    @Override
    public void createView(UserInfoContract.presenter mPresenter, ConstraintLayout parent) {
        this.presenter = mPresenter;
        viewInter = mPresenter.getViewInter();
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_resetpassword_verifycode, parent, true);

        etVerifyCode = (ClearEditText) view.findViewById(R.id.et_verifyCode);
        tvLoginResendTime = (TextView) view.findViewById(R.id.tv_login_resend_time);
        etRegisterPassword = (ClearEditText) view.findViewById(R.id.et_register_password);
        txtLoginBtn = (TextView) view.findViewById(R.id.txt_login_btn);

        // The config value is in minutes, as the elapsed whole minutes it is compared with below.
        verify_code_image_time_interval = OnlineParamUtil.getInt("verify_code_image_time_interval", 60);

        // Swaps the hint on focus and calls setCatIsOpenEyes with the opposite of the focus state.
        etRegisterPassword.setOnFocusChangeListener((view, hasFocus) -> {
            etRegisterPassword.setHint(hasFocus ? "请输入6位以上字母数字组合" : "输入新密码");
            viewInter.setCatIsOpenEyes(!hasFocus);
        });

        tvLoginResendTime.setOnClickListener(v -> {
            // There is no area-code check here; whatever number setPhoneNum stored is sent.
            if (viewInter.getActivity() != null) {
                boolean show_image_verify_code = AppStateManager.getInstance().needShowImageVerifyCode();
                long firsShowTimeMills = AppStateManager.getInstance().getFirstShowImageVerifyCodePopup();
                // For example, if the flag was set 30 minutes ago and the default 60 applies, 30
                // is not greater than 60, so the flag stays on and even the first tap shows the
                // popup.
                int timeDifference = (int) ((System.currentTimeMillis() - firsShowTimeMills) / 1000 / 60);
                if (timeDifference > verify_code_image_time_interval) {
                    AppStateManager.getInstance().setNeedShowImageVerifyCode(false);
                    show_image_verify_code = false;
                }

                // From tap 4 onward the popup always appears. The shared start time is stamped
                // only when the flag was off, so tapping inside an open window does not extend it.
                if (++useSMSCount > 3) {
                    if (!show_image_verify_code) {
                        AppStateManager.getInstance().setNeedShowImageVerifyCode(true);
                        AppStateManager.getInstance().setFirstShowImageVerifyCode(System.currentTimeMillis());
                    }
                    getCodeAfterImageVerifyCode();
                } else {
                    if (show_image_verify_code) {
                        getCodeAfterImageVerifyCode();
                    } else {
                        mPresenter.getCode(phoneNum, fromPage);
                    }
                }
            }
        });

        txtLoginBtn.setOnClickListener(v -> {
            if (presenter != null && viewInter != null && etVerifyCode.getText() != null && etRegisterPassword.getText() != null) {
                // Checks run in order (code empty, password empty, then format), and the first
                // failure shows a toast and sends nothing.
                String casCode = etVerifyCode.getText().toString();
                String newPassword = etRegisterPassword.getText().toString();
                if (TextUtils.isEmpty(casCode)) {
                    viewInter.showToast("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    viewInter.showToast("新密码不能为空");
                    return;
                }
                if (!InputCheckUtils.validPassword(newPassword)) {
                    viewInter.showToast(InputCheckUtils.checkPassword(newPassword));
                    return;
                }

                PthUser pthUser = new PthUser();
                pthUser.setPhone(phoneNum);
                pthUser.setPassword(newPassword);
                pthUser.setCode(casCode);

                // Passes null where the change-password form passes the old password; here the SMS
                // code travels inside PthUser instead.
                mPresenter.resetPassword(pthUser, null);
            }
        });
    }

    /**
     * 图形验证码通过 回到getCode()
     */
    private void getCodeAfterImageVerifyCode() {
        if (viewInter != null) {
            UmengUtils.onEvent("login_graphcode_counts");

            // A new popup is made on each call, and only the latest is kept for onDestroy to
            // dismiss.
            verifyCodePopupWindow = new VerifyCodePopupWindow(view.getContext());
            verifyCodePopupWindow.showAtLocation(viewInter.getRegisterMainView(), Gravity.CENTER, 0, 0);
            // A wrong picture code clears the popup's input and keeps it open; only a pass
            // requests the SMS.
            verifyCodePopupWindow.setOnCheckResult(isValidate -> {
                if (isValidate) {
                    verifyCodePopupWindow.dismiss();
                    presenter.getCode(phoneNum, fromPage);
                } else {
                    verifyCodePopupWindow.clearInput();
                    viewInter.showToast("输入错误，请重新输入");
                }
            });
        }
    }

    /**
     * 没收到短信，开始倒计时
     */
    public void startCountdown() {
        if (viewInter != null && presenter != null) {

            tvLoginResendTime.setBackgroundResource(R.drawable.shape_dadcdc_r2);
            //120s(2分钟) 可以重试 300s（5分钟）倒计时结束后 可重试
            if (countDownSmsUtil == null)
                countDownSmsUtil = new CountDownSmsUtil(viewInter.getActivity(), tvLoginResendTime, "%s秒", 60);
            // Counts 0 to 2 give 60 s, 3 gives 120 s, and 4 or more give 300 s. For example, on
            // the third tap the count becomes 3, so the timer runs 120 s.
            if (useSMSCount < 3) {
                countDownSmsUtil.setRemainingSeconds(60);
            } else if (useSMSCount < 4) {
                countDownSmsUtil.setRemainingSeconds(120);
            } else {
                countDownSmsUtil.setRemainingSeconds(300);
            }
            countDownSmsUtil.start();
            countDownSmsUtil.setCountdownListener(new CountDownSmsUtil.CountdownListener() {
                @Override
                public void onUpdate(int seconds) {
                }

                @Override
                public void onFinish() {
                    // post queues the background change on the view's UI thread.
                    tvLoginResendTime.post(() -> {
                        tvLoginResendTime.setBackgroundResource(R.drawable.shape_main_r5);
                    });
                }

                @Override
                public void onStart() {
                }
            });
        }
    }


    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setFromPage(int from) {
        this.fromPage = from;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the most recent popup so it does not stay on screen after the view is
        // destroyed.
        if (verifyCodePopupWindow != null) {
            verifyCodePopupWindow.dismiss();
        }
    }
}
