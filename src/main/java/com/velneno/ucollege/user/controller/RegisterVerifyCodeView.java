/*
 * Shows the SMS code step shared by several account flows. setFromPage stores the flow id and sets
 * the button label, setPhoneNum supplies the number and area code, and tapping the resend view
 * asks the presenter for a code. From the fourth resend in this view, or while a shared
 * AppStateManager flag is inside its configured window, the request first passes a picture-code
 * popup. startCountdown changes the resend view's background and runs a timer whose length grows
 * with the resend count. The confirm button hands this view to the registered listener, which can
 * read the typed code through getVerifyCode.
 */
package com.velneno.ucollege.user.controller;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.RxSchedulers;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.register.RegisterContract;
import com.velneno.ucollege.user.utils.CountDownSmsUtil;
import com.velneno.ucollege.user.view.VerifyCodePopupWindow;
import com.hcreator.online_param.util.OnlineParamUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 注册/登陆/忘记密码  输入短信验证码界面
 */
public class RegisterVerifyCodeView extends InputMainView<RegisterContract.presenter, RegisterContract.view> {
    private ClearEditText etLoginVerifyCode;
    private TextView tvLoginResendTime;
    private TextView txtLoginBtn;
    private CountDownSmsUtil countDownSmsUtil;
    private VerifyCodePopupWindow verifyCodePopupWindow;

    /**
     * Flow id passed to getCode; setFromPage gives labels for 0 to 4, 6 and 7.
     */
    private int fromPage;
    /**
     * Timer subscription from autoSendMsg; onDestroy disposes it if it is still live.
     */
    private Disposable d;
    private String phoneNum;
    /**
     * Checked before every resend, and only 86 may request an SMS here.
     */
    private int areaCode;
    //使用短信验证码的次数
    private int useSMSCount;
    //从配置表获取的单位时间内生成的图形验证码有效时间
    private int verify_code_image_time_interval;

    @Override
    public void createView(RegisterContract.presenter mPresenter, ConstraintLayout parent) {
        this.presenter = mPresenter;

        viewInter = mPresenter.getViewInter();

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_login_verifycode, parent, true);


        etLoginVerifyCode = (ClearEditText) view.findViewById(R.id.et_login_verifyCode);
        tvLoginResendTime = (TextView) view.findViewById(R.id.tv_login_resend_time);
        txtLoginBtn = (TextView) view.findViewById(R.id.txt_login_btn);

        // The config value is in minutes, as the elapsed whole minutes it is compared with below.
        verify_code_image_time_interval = OnlineParamUtil.getInt("verify_code_image_time_interval", 60);

        tvLoginResendTime.setOnClickListener(v -> {
            if (viewInter.getActivity() != null) {
                if (areaCode != 86) {
                    viewInter.showToast("暂不支持中国大陆以外的区域换绑手机，如有需要请联系客服");
                    return;
                }

                boolean show_image_verify_code = AppStateManager.getInstance().needShowImageVerifyCode();
                long firsShowTimeMills = AppStateManager.getInstance().getFirstShowImageVerifyCodePopup();
                // Whole minutes since the flag was first set. For example, if it was set 90
                // minutes ago and the default interval of 60 applies, 90 > 60, so the flag is
                // cleared and this tap skips the popup unless the count rule below applies.
                int timeDifference = (int) ((System.currentTimeMillis() - firsShowTimeMills) / 1000 / 60);
                if (timeDifference > verify_code_image_time_interval) {
                    AppStateManager.getInstance().setNeedShowImageVerifyCode(false);
                    show_image_verify_code = false;
                }

                // The pre-increment counts this tap. Taps 1 to 3 go straight to getCode unless the
                // flag is active, and tap 4 onward always shows the popup. The window start is
                // stamped only when the flag is off, so a running window keeps its start time.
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
            // The button checks nothing itself; any validation is up to the listener.
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are torn down here so neither the popup nor the timer outlives the view.
        if (verifyCodePopupWindow != null) {
            verifyCodePopupWindow.dismiss();
        }

        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    /**
     * 图形验证码通过 回到getCode()
     */
    private void getCodeAfterImageVerifyCode() {
        if (viewInter != null) {
            UmengUtils.onEvent("login_graphcode_counts");

            // A new popup is made on each call, and the field keeps only the latest one, which is
            // the one onDestroy dismisses.
            verifyCodePopupWindow = new VerifyCodePopupWindow(view.getContext());
            verifyCodePopupWindow.showAtLocation(viewInter.getRegisterMainView(), Gravity.CENTER, 0, 0);
            // On a wrong picture code the popup stays open with its input cleared for another try;
            // only a pass requests the SMS.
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
            // useSMSCount is the number of resend taps so far: 0 to 2 give 60 s, 3 gives 120 s,
            // and 4 or more give 300 s. For example, after the fourth tap the count is 4, so the
            // timer runs 300 s.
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

    /**
     * 自动发送短信
     */
    private void autoSendMsg() {
        // Waits 500 ms and then simulates a tap on the resend view, so the area-code and
        // picture-code checks run just as for a real tap.
        d = Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.<Long>compose())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        tvLoginResendTime.performClick();
                    }
                });
    }

    public void setFromPage(int from) {
        this.fromPage = from;
        // Any other value leaves the label empty, but the value is still stored for getCode.
        String button_text = "";
        switch (from) {
            case 0:
                button_text = "登录";
                break;
            case 1:
                button_text = "注册";
                break;
            case 2:
                button_text = "修改密码";
                break;
            case 3:
                button_text = "忘记密码";
                break;
            case 4:
                button_text = "第三方绑定";
                break;
            case 6:
                button_text = "完成换绑";
                break;
            case 7:
                button_text = "完成绑定";
                break;
        }
        // createView must have run first, since the button is looked up there.
        txtLoginBtn.setText(button_text);
    }

    public void setPhoneNum(String phoneNum, int areaCode) {
        this.phoneNum = phoneNum;
        this.areaCode = areaCode;
    }

    public String getVerifyCode() {
        // Returns the typed text, which may be empty; the method returns null only if the field
        // has no Editable.
        if (etLoginVerifyCode.getText() != null) {
            String code = etLoginVerifyCode.getText().toString();
            return code;
        }
        return null;
    }


    /**
     * Receives this view when the confirm button is tapped; the tap is ignored while this is null.
     */
    private onLoginBtnClickListener<RegisterVerifyCodeView> clickListener;

    public void setLoginBtnClick(onLoginBtnClickListener<RegisterVerifyCodeView> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView() {
        return null;
    }
}
