/*
 * Verification-code input view shared by several flows. createView inflates the layout into a
 * given container and wires two buttons: resend asks the presenter for a code, and the login
 * button is handed to an external listener. setFromPage must be called after createView, because
 * it writes to the button found there. The resend text also serves as the countdown, which the
 * presenter starts once a request begins. Repeated sends lengthen the countdown, and after the
 * third they go through an image-verification popup. Part of that popup's state is kept in
 * AppStateManager so it carries across instances.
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
import com.velneno.ucollege.user.setUserInfo.UserInfoContract;
import com.velneno.ucollege.user.utils.CountDownSmsUtil;
import com.velneno.ucollege.user.view.VerifyCodePopupWindow;
import com.hcreator.online_param.util.OnlineParamUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 功能: 输入验证码, 这个页面在注册, 更改密码用到
 */

public class UserInfoVerifyCodeView extends InputMainView<UserInfoContract.presenter,
        UserInfoContract.view>  {

    private int fromPage;//来自哪个页面
    private String phoneNum;
    private int areaCode;

    private TextView tvLoginResendTime;// 重新发送 , 这个同时也是一个倒计时的文本
    /**
     * Created on the first countdown and reused for every later one.
     */
    private CountDownSmsUtil countDownSmsUtil;//重新发送倒计时的工具类
    private ClearEditText etLoginVerifyCode;
    private TextView txtLoginBtn;//登录按钮
    private onLoginBtnClickListener<UserInfoVerifyCodeView> clickListener;

    // 当前短信多少次避免要加载图形验证码
    private int useSMSCount;
    //向远程获取的修改图形验证码的最小时间间隔
    private int verify_code_image_time_interval;

    private VerifyCodePopupWindow verifyCodePopupWindow;
    /**
     * Holds the autoSendMsg timer so onDestroy can cancel it.
     */
    private Disposable d;

    @Override
    public View getView() {
        return null;
    }

    /**
     * 创建View
     */
    @Override
    public void createView(UserInfoContract.presenter p, ConstraintLayout viewGroup) {
        presenter = p;
        // Taken from the presenter, so the presenter must already be bound to its view.
        viewInter = p.getViewInter();
        // 绑定布局
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_login_verifycode, viewGroup, true);

        etLoginVerifyCode = view.findViewById(R.id.et_login_verifyCode);
        tvLoginResendTime = view.findViewById(R.id.tv_login_resend_time);
        txtLoginBtn = view.findViewById(R.id.txt_login_btn);

        //读取图形验证码的时间间隔
        verify_code_image_time_interval =
                OnlineParamUtil.getInt("verify_code_image_time_interval", 60);

        //重新发送 \ 获取验证码
        tvLoginResendTime.setOnClickListener(v -> {
            if(viewInter.getActivity() == null)
                return;
            // Only area code 86 may request a code here.
            if (areaCode != 86) {
                viewInter.showToast("暂不支持中国大陆以外的区域换绑手机，如有需要请联系客服");
                return;
            }

            boolean needShowImageVerifyCode = AppStateManager.getInstance()
                    .needShowImageVerifyCode();
            long firstTime = AppStateManager.getInstance().getFirstShowImageVerifyCodePopup();
            // Minutes since the image check was first required. Past the remote limit (default 60)
            // the requirement is cleared. For example, a start 90 minutes ago gives 90 > 60, so
            // the stored flag no longer forces the popup.
            int interval = (int) ((System.currentTimeMillis() - firstTime)/1000/60);
            if (interval > verify_code_image_time_interval) {
                AppStateManager.getInstance().setNeedShowImageVerifyCode(false);
                needShowImageVerifyCode = false;
            }
            // The count belongs to this view instance. Sends 1 to 3 go straight to the presenter
            // unless the stored flag is set. The 4th and later always show the image check, and
            // the first of those records a start time when the flag was not already set.
            ++useSMSCount;
            if (useSMSCount > 3) {
                if (!needShowImageVerifyCode) {
                    AppStateManager.getInstance().setNeedShowImageVerifyCode(true);
                    AppStateManager.getInstance().setFirstShowImageVerifyCode(
                            System.currentTimeMillis());
                }
                getCodeAfterImageVerifyCode();
            } else if (needShowImageVerifyCode) {
                getCodeAfterImageVerifyCode();
            } else {
                p.getCode(phoneNum, fromPage);
            }
        });

        //登录按钮
        txtLoginBtn.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the popup and disposing the timer keeps neither acting on this view after it
        // is destroyed.
        if (verifyCodePopupWindow != null) {
            verifyCodePopupWindow.dismiss();
        }
        if (d != null) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
    }


    /**
     * 出现图形验证码
     */
    private void getCodeAfterImageVerifyCode() {
        if (viewInter != null) {
            UmengUtils.onEvent("login_graphcode_counts");
            // Any earlier popup is dismissed before the new one replaces it.
            if (verifyCodePopupWindow != null) {
                verifyCodePopupWindow.dismiss();
            }
            verifyCodePopupWindow = new VerifyCodePopupWindow(view.getContext());
            verifyCodePopupWindow.showAtLocation(
                    viewInter.getRegisterMainView(), Gravity.CENTER, 0, 0);
            // A correct answer closes the popup and sends the code. A wrong answer clears the
            // input and keeps the popup open.
            verifyCodePopupWindow.setOnCheckResult(result -> {
                if (result) {
                    verifyCodePopupWindow.dismiss();
                    presenter.getCode(phoneNum, fromPage);
                } else {
                    verifyCodePopupWindow.clearInput();
                    viewInter.showToast("输入错误，请重新输入");
                }
            });
        }
    }

    public void startCountdown() {
        // Called from the presenter's request onStart. It does nothing until createView has set
        // the presenter and view.
        if (viewInter != null && presenter != null) {
            tvLoginResendTime.setBackgroundResource(R.drawable.shape_dadcdc_r2);
            if (countDownSmsUtil == null) {
                countDownSmsUtil = new CountDownSmsUtil(viewInter.getActivity(),
                        tvLoginResendTime,
                        "%s秒", 60);
            }
            // The length depends on the send count already raised by the click: 0 to 2 give 60 s,
            // 3 gives 120 s, and 4 or more give 300 s. For example, the fourth click makes
            // useSMSCount 4, so the wait is 300 s.
            if (useSMSCount < 3) {
                countDownSmsUtil.setRemainingSeconds(60);
            } else if (useSMSCount < 4) {
                countDownSmsUtil.setRemainingSeconds(120);
            } else {
                countDownSmsUtil.setRemainingSeconds(300);
            }
            countDownSmsUtil.start();
            // The listener is attached after start(). onFinish posts to the TextView so the
            // background swap runs on its UI thread.
            countDownSmsUtil.setCountdownListener(new CountDownSmsUtil.CountdownListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onUpdate(int seconds) {

                }

                @Override
                public void onFinish() {
                    tvLoginResendTime.post(() ->
                            tvLoginResendTime.setBackgroundResource(R.drawable.shape_main_r5));
                }
            });
        }
    }

    /**
     * Performs a resend click after 500 ms, so it passes the same area-code, counting and
     * image-check rules as a tap.
     */
    private void autoSendMsg() {
        // 延时500毫秒后自动发送短信验证码
        d = Observable.timer(500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.compose())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                tvLoginResendTime.performClick();
                            }
                        }
                );
    }

    /**
     * 设置来自哪个页面
     */
    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
        String btnName = "";
        // Page 5 and any unlisted value leave the button text empty.
        switch (fromPage) {
            case 0:
                btnName = "登录";
                break;
            case 1:
                btnName = "注册";
                break;
            case 2:
                btnName = "修改密码";
                break;
            case 3:
                btnName = "完成";
                break;
            case 4:
                btnName = "第三方绑定";
                break;
            case 6:
                btnName = "完成换绑";
                break;
            case 7:
                btnName = "完成绑定";
                break;
            default:
                btnName = "";
                break;
        }
        txtLoginBtn.setText(btnName);
    }

    /**
     * 设置手机号
     */
    public void setPhoneNum(String phoneNum, int areaCode) {
        this.phoneNum = phoneNum;
        this.areaCode = areaCode;
    }

    /**
     * 获取验证码
     */
    public String getVerifyCode() {
        // Returns the raw input, which may be empty. It returns null only when the editor has no
        // text object.
        if(etLoginVerifyCode.getText() != null) {
            String str = etLoginVerifyCode.getText().toString();
            return str;
        } else {
            return null;
        }
    }

    /**
     * 注册 设置登录按钮
     */
    public void setLoginBtnClick(onLoginBtnClickListener<UserInfoVerifyCodeView> listener) {
        this.clickListener = listener;
    }

}
