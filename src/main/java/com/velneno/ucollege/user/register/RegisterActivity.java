/*
 * Hosts one registration form that is picked by the registerViewType intent extra: a password form
 * for phone registration, an SMS code form, or a password form for an account that was created
 * through a third party. The presenter is only assigned in setPresenter, and the form views are
 * handed that presenter when initData builds them. When the SMS switch is on, the password step
 * starts a second instance of this activity in code mode, carrying the phone, user id, area code
 * and password in the intent. The registration and append-password success callbacks both route to
 * the main activity and finish. Toast placement depends on keyboard state recorded by a
 * soft-keyboard listener.
 */
package com.velneno.ucollege.user.register;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.listener.SoftKeyBoardListener;
import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.umeng.statistics.UMAppCompatActivity;
import com.velneno.lib_coremodel.webview.CommonWebView;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.controller.InputMainView;
import com.velneno.ucollege.user.controller.RegisterPasswordView;
import com.velneno.ucollege.user.controller.RegisterPresenterImpl;
import com.velneno.ucollege.user.controller.RegisterVerifyCodeView;
import com.velneno.ucollege.user.utils.ToastUtils;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;

@Route(path = "/user/register")
public class RegisterActivity extends UMAppCompatActivity implements RegisterContract.view {


    private Context context;

    private RegisterContract.presenter presenter;
    private InputMainView<RegisterContract.presenter, RegisterContract.view> registerMainView;


    /**
     * 1 = phone password form, 2 = SMS code form, 3 = third-party password form; any other value
     * leaves the form area empty.
     */
    private int registerViewType;
    private int fromPage;
    private int loginType;
    /**
     * May be absent; each submit then falls back to the device manager's user id.
     */
    private String userId;
    private String phoneFromLogin;
    /**
     * Defaults to 86 and is used as the key into AreaCodeSelectPopupWindow.countryCodeMap to get
     * the phone-number pattern.
     */
    private int areaCode;

    /**
     * Only filled when this instance was started by gotoRegisterVerifyCode; code mode sends it
     * along with the SMS code.
     */
    private String password;
    private String newPhone;
    private ImageView ivRegisterBack;
    private TextView txtRegisterSubtitle;
    private TextView txtRegisterTitle;
    private ConstraintLayout layoutRegisterForm;
    private ImageView ivRegisterCat;
    private TextView txtRegisterType;
    private ImageView ivRegisterUserAgreement;
    private TextView tvRegisterUserAgreement;
    private LinearLayout llRegisterUserAgreement;
    private TextView txtRegisterThirdTitle;
    private ImageView ivRegisterWx;
    private ImageView ivRegisterQq;
    private LinearLayout layoutRegisterThirdParty;
    private ConstraintLayout layoutRegisterMain;


    private boolean isSelectedAgreement;
    ToastUtils toastUtils;

    private PopupWindowLoading popupWindowLoading;

    /**
     * Written by the soft-keyboard listener and read by showToast, which uses these values to keep
     * the toast above the keyboard.
     */
    private boolean isShowKeyBoard;
    private int toastMarginBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_register);

        // The presenter instance is not kept here, so this must run before initData, which passes
        // the presenter field to the form views.
        new RegisterPresenterImpl(this);
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The form view then closes its image-code popup and stops its pending auto-send.
        if (registerMainView != null) {
            registerMainView.onDestroy();
        }
    }

    private void initData() {
        // The registerViewType extra picks the form; the intent keys must match the ones written
        // in gotoRegisterVerifyCode.
        registerViewType = getIntent().getIntExtra("registerViewType", 1);
        fromPage = getIntent().getIntExtra("verifyCodeFromPage", 2);
        loginType = getIntent().getIntExtra("loginType", 0);
        userId = getIntent().getStringExtra("userId");
        phoneFromLogin = getIntent().getStringExtra("phone_num");

        areaCode = getIntent().getIntExtra("areaCode", 86);
        password = getIntent().getStringExtra("password");
        newPhone = getIntent().getStringExtra("new_phone_num");

        switch (registerViewType) {
            case 1:
                onSetPasswordView();
                break;
            case 2:
                onSetVerifyCode();
                break;
            case 3:
                onSetAppendPassword();
                break;
        }
    }

    @Override
    public void setPresenter(RegisterContract.presenter presenter) {
        this.presenter = presenter;
    }

    private void initView() {
        ivRegisterBack = findViewById(R.id.iv_register_back);
        txtRegisterSubtitle = findViewById(R.id.txt_register_subtitle);
        txtRegisterTitle = findViewById(R.id.txt_register_title);
        layoutRegisterForm = findViewById(R.id.layout_register_form);
        ivRegisterCat = findViewById(R.id.iv_register_cat);
        txtRegisterType = findViewById(R.id.txt_register_type);
        ivRegisterUserAgreement = findViewById(R.id.iv_register_user_agreement);
        tvRegisterUserAgreement = findViewById(R.id.tv_register_user_agreement);
        llRegisterUserAgreement = findViewById(R.id.ll_register_user_agreement);
        txtRegisterThirdTitle = findViewById(R.id.txt_register_third_title);
        ivRegisterWx = findViewById(R.id.iv_register_wx);
        ivRegisterQq = findViewById(R.id.iv_register_qq);
        layoutRegisterThirdParty = findViewById(R.id.layout_register_third_party);
        layoutRegisterMain = findViewById(R.id.layout_register_main);

        initListener();
        View view = LayoutInflater.from(RegisterActivity.this).inflate(R.layout.toast_login, null);
        // The toast uses a custom inflated layout with a 3000 ms duration, and showToast
        // repositions it each time.
        toastUtils = new ToastUtils(RegisterActivity.this, view, 3000);
        if (popupWindowLoading == null) {
            popupWindowLoading = new PopupWindowLoading(RegisterActivity.this);
        }
        ImmersionBar.with(this)
                .statusBarAlpha(1)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    private void initListener() {
        ivRegisterBack.setOnClickListener(view -> finish());

        //监听软键盘的弹起
        SoftKeyBoardListener.setListener(this, (isShow, keyboardHeight) -> {
            isShowKeyBoard = isShow;
            toastMarginBottom = getWindowManager().getDefaultDisplay().getHeight() - keyboardHeight - ResourceUtils.dp2px(context, 100);
        });
    }

    /**
     * 注册页面-设置密码
     */
    public void onSetPasswordView() {
        registerMainView = new RegisterPasswordView();
        registerMainView.createView(presenter, layoutRegisterForm);
        txtRegisterSubtitle.setText("点击更换手机号");
        txtRegisterTitle.setText(phoneFromLogin);

        OnlineParamUtil.getSwitch("switch_register_SMS");
        ((RegisterPasswordView) registerMainView).setClickListener(passwordView -> {

            // The switch is read on every click, so a changed online value takes effect without
            // reopening the screen.
            boolean isSMSOn = OnlineParamUtil.getSwitch("switch_register_SMS");
            if (TextUtils.isEmpty(phoneFromLogin)) {
                showToast("请输入手机号");
            } else {
                // The phone pattern is looked up from the countryCodeMap entry for areaCode.
                String userNameRegex = AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit();
                if (!InputCheckUtils.isMobile(phoneFromLogin, userNameRegex)) {
                    showToast("请输入正确的手机号");
                    return;
                }

                // In this form getPhoneNum returns the entered text, and that text is used as the
                // password.
                if (passwordView.getPhoneNum() != null) {
                    String passwordStr = passwordView.getPhoneNum();
                    if (TextUtils.isEmpty(passwordStr)) {
                        showToast("密码不能为空");
                        return;
                    }
                    // When the check fails, checkPassword supplies the message describing which
                    // rule was broken.
                    if (!InputCheckUtils.validPassword(passwordStr)) {
                        showToast(InputCheckUtils.checkPassword(passwordStr));
                        return;
                    }

                    PthUser user = new PthUser();
                    if (TextUtils.isEmpty(userId)) {
                        user.setUserId(DeviceDataManager.getInstance().getUserId());
                    } else {
                        user.setUserId(userId);
                    }
                    user.setPhone(phoneFromLogin);
                    user.setPassword(passwordStr);
                    //短信验证开启时先跳转验证码页面
                    if (isSMSOn) {
                        // The user object built above is not sent in this branch; the new
                        // code-mode instance builds its own from the intent extras and calls
                        // register.
                        gotoRegisterVerifyCode(passwordStr);
                    } else {
                        presenter.register(user, areaCode);
                    }

                }

            }
        });

        /**
         * 跳转手机号输入页面
         */
        txtRegisterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
    }

    /**
     * 注册页面-输入手机验证码
     */
    public void onSetVerifyCode() {
        // Code mode relies on phoneFromLogin, areaCode and password all arriving through the
        // intent, since the form has no field for them.
        registerMainView = new RegisterVerifyCodeView();
        registerMainView.createView(presenter, layoutRegisterForm);
        txtRegisterSubtitle.setText("点击更换手机号");
        txtRegisterTitle.setText(phoneFromLogin);
        ((RegisterVerifyCodeView) registerMainView).setFromPage(1);
        ((RegisterVerifyCodeView) registerMainView).setPhoneNum(phoneFromLogin, areaCode);
        ((RegisterVerifyCodeView) registerMainView).setLoginBtnClick(new InputMainView.onLoginBtnClickListener<RegisterVerifyCodeView>() {
            @Override
            public void onClick(RegisterVerifyCodeView mainView) {
                // Without a presenter or a code value the click does nothing, and no toast is
                // shown.
                if (presenter != null && mainView.getVerifyCode() != null) {
                    String verifyCode = mainView.getVerifyCode();
                    String userNameRegex = AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit();
                    if (!InputCheckUtils.isMobile(phoneFromLogin, userNameRegex)) {
                        showToast("请输入正确的手机号");
                        return;
                    }

                    if (TextUtils.isEmpty(verifyCode)) {
                        showToast("验证码不能为空");
                        return;
                    }

                    PthUser user = new PthUser();
                    if (TextUtils.isEmpty(userId)) {
                        user.setUserId(DeviceDataManager.getInstance().getUserId());
                    } else {
                        user.setUserId(userId);
                    }
                    user.setPhone(phoneFromLogin);
                    // This is the password carried over from the password step; it can be null if
                    // this mode was opened some other way.
                    user.setPassword(password);
                    user.setCode(verifyCode);

                    // The presenter decides what happens next and calls back registerSuccess on
                    // success.
                    presenter.register(user, areaCode);

                }


            }
        });

        /**
         * 跳转手机号输入页面
         */
        txtRegisterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 第三方注册页面-第一次提交登录的密码
     */
    public void onSetAppendPassword() {
        // The same password form is reused with different header text and button label, and it has
        // no phone validation because only a password is submitted.
        registerMainView = new RegisterPasswordView();
        registerMainView.createView(presenter, layoutRegisterForm);
        txtRegisterSubtitle.setText("为了您的账户安全");
        txtRegisterTitle.setText("请设置登录密码");
        ((RegisterPasswordView) registerMainView).setRegisterBtnText("完成密码设置");
        ((RegisterPasswordView) registerMainView).setClickListener(passwordView -> {
            if (passwordView.getPhoneNum() != null) {
                String passwordStr = passwordView.getPhoneNum();
                if (TextUtils.isEmpty(passwordStr)) {
                    showToast("密码不能为空");
                    return;
                }
                if (!InputCheckUtils.validPassword(passwordStr)) {
                    showToast(InputCheckUtils.checkPassword(passwordStr));
                    return;
                }

                // On success the presenter calls appendPasswordSuccess, which leaves for the main
                // activity.
                presenter.appendPassword(passwordStr);
            }
        });

        /**
         * 跳转手机号输入页面
         */
        txtRegisterTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // This replaces the back listener set in initListener, so in third-party mode back goes to
        // the main activity instead of the previous screen.
        ivRegisterBack.setOnClickListener(view -> {
            ARouter.getInstance()
                    .build("/main/main_activity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(RegisterActivity.this);
            finish();
        });

    }

    /**
     * 协议选择头部
     */
    private void initUserAgreement() {
        llRegisterUserAgreement.setVisibility(View.VISIBLE);
        // The span offsets below depend on the layout of the login_user_agreement string:
        // characters 0 to 2 toggle the checkbox, characters 2 to 10 open the user agreement, and
        // characters 11 to 17 open the privacy policy. Character 10 gets no span.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(context.getString(R.string.login_user_agreement));

        // UnderlineSpan is subclassed only to recolor its range and switch the underline off.
        UnderlineSpan blueSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.main_color));
                ds.setUnderlineText(false);
            }
        };

        UnderlineSpan graySpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(RegisterActivity.this, R.color.font_color_A4));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommonWebView.class);
                intent.putExtra("title", "用户注册协议");
                // The page URL comes from an online parameter, and the built-in address is used
                // when that parameter is absent.
                intent.putExtra("h5Url", OnlineParamUtil.getString("url_agreement", "http://www.vendor.example/agreement-canton.html"));
                startActivity(intent);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommonWebView.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("h5Url", OnlineParamUtil.getString("url_privacy", "http://www.vendor.example/privacy-canton.html"));
                startActivity(intent);
            }
        };

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Clearing the highlight stops the tapped range from flashing a selection color.
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                }
                isSelectedAgreement = !isSelectedAgreement;
                setAgreementSelected();
            }
        };

        spannableString.setSpan(clickableSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(graySpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(userAgreementSpan, 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blueSpan, 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(privacySpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blueSpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvRegisterUserAgreement.setText(spannableString);
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        tvRegisterUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterUserAgreement.setHighlightColor(Color.TRANSPARENT);
        // The starting checked state comes from an online switch instead of always starting
        // unchecked.
        isSelectedAgreement = OnlineParamUtil.getSwitch("login_btn_protocol_check");
        setAgreementSelected();

        llRegisterUserAgreement.setOnClickListener(view -> {
            isSelectedAgreement = !isSelectedAgreement;
            setAgreementSelected();
        });
    }

    /**
     * Only updates the checkbox image, and it must be called after every change to
     * isSelectedAgreement.
     */
    private void setAgreementSelected() {
        if (isSelectedAgreement) {
            ivRegisterUserAgreement.setBackgroundResource(R.drawable.login_btn_checkprivacy);
        } else {
            ivRegisterUserAgreement.setBackgroundResource(R.drawable.login_btn_uncheckprivacy);
        }
    }


    @Override
    public void showPopupWindow(boolean show) {
        if (show) {
            // The keyboard is hidden first so the loading popup is not shown over an open
            // keyboard.
            hideInput();
            if (popupWindowLoading != null) {
                popupWindowLoading.showPopupWindow();
            }
        } else {
            if (popupWindowLoading != null) {
                popupWindowLoading.dismiss();
            }
        }
    }

    @Override
    public void setCatIsOpenEyes(boolean isOpenEyes) {
        // The open-eyes or closed-eyes image is chosen by the flag from the caller.
        ivRegisterCat.setImageResource(isOpenEyes ? R.drawable.login_pic_catopen : R.drawable.login_pic_catcloase);
    }

    @Override
    public void registerSuccess() {
        ARouter.getInstance()
                .build("/main/main_activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(RegisterActivity.this);
        finish();

    }

    public void gotoRegisterVerifyCode(String password) {
        // This starts a fresh RegisterActivity on top of this one, and the registerViewType of 2
        // makes initData open the SMS code form.
        Intent intent = new Intent(RegisterActivity.this, RegisterActivity.class);
        intent.putExtra("registerType", 2);
        intent.putExtra("registerViewType", 2);
        intent.putExtra("phone_num", phoneFromLogin);
        intent.putExtra("userId", userId);
        intent.putExtra("password", password);
        intent.putExtra("areaCode", areaCode);

        startActivity(intent);
    }


    @Override
    public void appendPasswordSuccess() {
        ARouter.getInstance()
                .build("/main/main_activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(RegisterActivity.this);
        finish();
    }


    @Override
    public void showToast(String s) {
        // With the keyboard up, the toast is anchored to the top at the offset computed in the
        // keyboard listener; without it, the toast is centered.
        if (isShowKeyBoard) {
            toastUtils.getToast().setGravity(Gravity.TOP, 0, toastMarginBottom);
        } else {
            toastUtils.getToast().setGravity(Gravity.CENTER, 0, 0);
        }
        toastUtils.Short(RegisterActivity.this, s).show();
    }

    @Override
    public ConstraintLayout getRegisterMainView() {
        return layoutRegisterMain;
    }

    @Override
    public InputMainView<RegisterContract.presenter, RegisterContract.view> getMainView() {
        return registerMainView;
    }

    public boolean isSelectedAgreement() {
        return isSelectedAgreement;
    }


    private void hideInput() {
        //控制键盘收起
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The hide request is made only when a view has focus and the input method reports
            // itself active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
