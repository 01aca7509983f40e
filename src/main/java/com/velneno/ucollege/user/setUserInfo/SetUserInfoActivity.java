/*
 * Drives one screen that hosts several account forms: phone binding, verify code, forgotten
 * password, password reset, phone change and nickname. initData reads an integer view type from
 * the launching intent and picks one form controller, which is inflated into layoutRegisterForm.
 * Each form's button handler validates input and builds a PthUser. It then either calls the
 * presenter or starts this same activity again with another view type and forwarded extras, so a
 * multi-step flow is a chain of instances. The presenter calls back through the view interface to
 * show the loading popup and toasts, and to navigate on success.
 */
package com.velneno.ucollege.user.setUserInfo;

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
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.listener.SoftKeyBoardListener;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.SoftKeyboasdStateHelper;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.deviceUtil.DeviceDataManager;
import com.velneno.lib_common.util.umeng.statistics.UMAppCompatActivity;
import com.velneno.lib_coremodel.webview.CommonWebView;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.controller.ForeignPhoneView;
import com.velneno.ucollege.user.controller.InputMainView;
import com.velneno.ucollege.user.controller.LoginForgetView;
import com.velneno.ucollege.user.controller.RegisterBindingView;
import com.velneno.ucollege.user.controller.RegisterResetPasswordView;
import com.velneno.ucollege.user.controller.ResetNickNameView;
import com.velneno.ucollege.user.controller.ResetPasswordVerifyCodeView;
import com.velneno.ucollege.user.controller.UserInfoPresenterImpl;
import com.velneno.ucollege.user.controller.UserInfoVerifyCodeView;
import com.velneno.ucollege.user.login.LoginActivity;
import com.velneno.ucollege.user.utils.ToastUtils;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;
import com.gyf.immersionbar.ImmersionBar;
import com.hcreator.online_param.util.OnlineParamUtil;

/**
 * The ARouter path by which other modules open this screen without referring to the class.
 */
@Route(path = "/user/userinfo")
public class SetUserInfoActivity extends UMAppCompatActivity implements UserInfoContract.view {
    /**
     * Built in initView from the toast_login layout; showToast moves it above the keyboard or to
     * the centre before each show.
     */
    ToastUtils toastUtils;
    private Context context;
    /**
     * Selects the form in initData. Only 4 to 12 are handled; any other value, including the
     * default 1, leaves the form area empty and userInfoMainView null.
     */
    private int registerViewType;
    private int fromPage;
    private String userId;
    /**
     * In the binding and forgotten-password steps this is the phone the code is checked against.
     * In the phone-change steps it is the old phone sent to resetPhone.
     */
    private String phoneFromLogin;//登录页跳转来时
    /**
     * Only filled on view type 11, where gotoResetPhoneVerifyCode passes the new number separately
     * from phone_num.
     */
    private String newPhone;
    /**
     * Defaults to 86 when the extra is absent. It is used as the key into
     * AreaCodeSelectPopupWindow.countryCodeMap for phone-length checks.
     */
    private int areaCode;
    /**
     * Password carried from the previous step's intent; the verify-code handlers put it into the
     * PthUser they send.
     */
    private String password;
    private PopupWindowLoading popupWindowLoading;

    /**
     * Assigned only through setPresenter; every button handler checks it for null before use.
     */
    private UserInfoContract.presenter presenter;

    /**
     * The one form controller for this instance, chosen by registerViewType; getMainView exposes
     * it to the presenter and onDestroy releases it.
     */
    private InputMainView<UserInfoContract.presenter, UserInfoContract.view> userInfoMainView;
    private int loginType;

    private ImageView ivRegisterBack;
    private TextView txtRegisterSubtitle;
    private TextView txtRegisterTitle;
    private ConstraintLayout layoutRegisterForm;
    private ImageView ivRegisterCat;
    private TextView txtRegisterType;
    private ImageView ivRegisterUserAgreement;
    private TextView tvRegisterUserAgreement;
    private LinearLayout llRegisterUserAgreement;
    private LinearLayout layoutRegisterThirdParty;
    private ConstraintLayout layoutRegisterMain;

    /**
     * Set from an online switch only when initUserAgreement runs; on forms without the agreement
     * row it stays false and is never checked.
     */
    private boolean isSelectedAgreement;
    /**
     * Kept current by the soft-keyboard listener so showToast can choose where to place the toast.
     */
    private boolean isShowKeyBoard;
    /**
     * Defaults to true when the extra is missing, which shows the switch back to old-password
     * reset on view type 9.
     */
    private boolean isHasPassword;//老手机号是否有密码
    /**
     * Vertical offset in pixels for the toast while the keyboard is open, recomputed on every
     * keyboard change.
     */
    private int toastMarginBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_set_user_info);
        // The presenter is created before initView and initData because the back button and every
        // form controller built in initData use the presenter field.
        new UserInfoPresenterImpl(this);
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
        if (userInfoMainView != null) {
            userInfoMainView.onDestroy();
        }
    }


    private void initData() {
        // Every extra has a default, so a bare launch still runs; registerViewType 1 then falls
        // through the switch below.
        registerViewType = getIntent().getIntExtra("registerViewType", 1);
        fromPage = getIntent().getIntExtra("verifyCodeFromPage", 2);
        loginType = getIntent().getIntExtra("loginType", 0);
        userId = getIntent().getStringExtra("userId");
        phoneFromLogin = getIntent().getStringExtra("phone_num");
        areaCode = getIntent().getIntExtra("areaCode", 86);
        password = getIntent().getStringExtra("password");
        newPhone = getIntent().getStringExtra("new_phone_num");
        isHasPassword = getIntent().getBooleanExtra("isHasPassword", true);
        // Each case builds the titles and one controller. Steps that chain forward start this
        // activity again with a different value here.
        switch (registerViewType) {
            case 4:
                onSetForget();
                break;
            case 5:
                onSetForgetVerifyCode();
                break;
            case 6:
                onSetBinding();
                break;
            case 7:
                onSetBindingVerifyCode();
                break;
            case 8:
                onResetPassword();
                break;
            case 9:
                onResetPasswordVerifyCode();
                break;
            case 10:
                onResetPhone();
                break;
            case 11:
                onResetPhoneVerifyCode();
                break;
            case 12:
                onResetNickName();
                break;
        }
    }

    @Override
    public void setPresenter(UserInfoContract.presenter presenter) {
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
        layoutRegisterThirdParty = findViewById(R.id.layout_register_third_party);
        layoutRegisterMain = findViewById(R.id.layout_register_main);
        initListener();
        // Inflated with no parent because the view only serves as the custom toast content.
        View toast = LayoutInflater.from(this).inflate(R.layout.toast_login, null);
        toastUtils = new ToastUtils(this, toast, 3000);
        // Guards against creating a second loading popup if initView ever runs again on the same
        // instance.
        if (popupWindowLoading == null) {
            popupWindowLoading = new PopupWindowLoading(this);
        }
        // Light status bar with dark icons, with the content kept clear of the system bars.
        ImmersionBar.with(this)
                .statusBarColor("#f8f8fa")
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    private void initListener() {
        ivRegisterBack.setOnClickListener(v -> {
            // Hides the keyboard through the presenter before closing so it does not linger over
            // the previous screen.
            presenter.hideInput();
            finish();
        });
        SoftKeyBoardListener.setListener(this, (isShowKeyBoard, keyboardHeight) -> {
            this.isShowKeyBoard = isShowKeyBoard;
            // Offset equals screen height minus keyboard height minus 100dp. Example: 2000px
            // screen, 800px keyboard and 3x density (100dp = 300px) give 900, so a toast placed at
            // the top with that offset sits just above the keyboard.
            toastMarginBottom = getWindowManager().getDefaultDisplay().getHeight() -
                    keyboardHeight - ResourceUtils.dp2px(context,100);
        });

    }

    public void onSetBinding() {
        txtRegisterSubtitle.setText("为了您的账户安全");
        txtRegisterTitle.setText("请绑定手机号");
        userInfoMainView = new RegisterBindingView();
        userInfoMainView.createView(presenter, layoutRegisterForm);
        // With SMS registration off, binding completes on this form and the agreement row is
        // required. With it on, the button only moves to the code step, and the agreement is asked
        // for there.
        if (!OnlineParamUtil.getSwitch("switch_register_SMS")) {
            initUserAgreement();
            ((RegisterBindingView) userInfoMainView).setLoginBtnText("完成绑定");
        } else {
            ((RegisterBindingView) userInfoMainView).setLoginBtnText("下一步");
        }
        ((RegisterBindingView) userInfoMainView).setClickListener(
                new InputMainView.onLoginBtnClickListener<RegisterBindingView>() {
                    @Override
                    public void onClick(RegisterBindingView mainView) {
                        if (presenter != null) {
                            // The switch is read again on each click, so the decision follows its
                            // current value rather than the one used to build the form.
                            boolean isSetRegisterSMSSwitch = OnlineParamUtil.getSwitch("switch_register_SMS");//判断验证码注册开关
                            if (!isSetRegisterSMSSwitch) {
                                if (!isSelectedAgreement) {
                                    SoftKeyboasdStateHelper.hideKeyboardForCurrentFocus(SetUserInfoActivity.this);
                                    showToast("请先勾选页面下方“同意《用户注册协议》和《隐私政策》”");
                                    return;
                                }
                            }
                            // Null getters end the click silently; empty strings instead get a
                            // toast below.
                            if (mainView.getEditedPassword() == null || mainView.getEditedPhone() == null) {
                                return;
                            }
                            String phone = mainView.getEditedPhone();
                            String password = mainView.getEditedPassword();
                            if (TextUtils.isEmpty(phone)) {
                                showToast("请输入手机号");
                                return;
                            }
                            // The phone is checked against the length limit of the country code
                            // currently chosen in the form.
                            if (!InputCheckUtils.isMobile(phone, AreaCodeSelectPopupWindow.countryCodeMap.get(mainView.getAreaCode()).getPhoneLimit())) {
                                showToast("请输入正确的手机号");
                                return;
                            }
                            if (TextUtils.isEmpty(password)) {
                                showToast("密码不能为空");
                                return;
                            }
                            if (!InputCheckUtils.validPassword(password)) {
                                // checkPassword supplies the message explaining which password
                                // rule failed.
                                showToast(InputCheckUtils.checkPassword(password));
                                return;
                            }
                            PthUser pthUser = new PthUser();
                            pthUser.setUserId(userId);
                            pthUser.setPhone(phone);
                            pthUser.setPassword(password);
                            // The PthUser is built in both branches, but only the direct-register
                            // branch uses it; the SMS branch forwards the raw values to view type
                            // 7.
                            if (isSetRegisterSMSSwitch) {
                                gotoBindingVerifyCode(phone, mainView.getAreaCode(), password);
                            } else {
                                presenter.register(pthUser, mainView.getAreaCode());
                            }
                        }
                    }
                });
    }

    /**
     * Second binding step, reached from gotoBindingVerifyCode with phone, area code, password and
     * userId in the extras.
     */
    public void onSetBindingVerifyCode() {
        userInfoMainView = new UserInfoVerifyCodeView();
        userInfoMainView.createView(presenter, layoutRegisterForm);
        txtRegisterSubtitle.setText("验证码将发送到您的手机");
        txtRegisterTitle.setText("请您输入验证码");
        initUserAgreement();
        ((UserInfoVerifyCodeView) userInfoMainView).setFromPage(7);
        ((UserInfoVerifyCodeView) userInfoMainView).setPhoneNum(phoneFromLogin, areaCode);
        ((UserInfoVerifyCodeView) userInfoMainView)
                .setLoginBtnClick(new InputMainView.onLoginBtnClickListener<UserInfoVerifyCodeView>() {
                    @Override
                    public void onClick(UserInfoVerifyCodeView mainView) {
                        if (presenter != null) {
                            if (!isSelectedAgreement) {
                                showToast("请先勾选页面下方“同意《用户注册协议》和《隐私政策》”");
                                return;
                            }
                            // Binding by code here is refused for any area code other than 86.
                            if (areaCode != 86) {
                                showToast("暂不支持中国大陆以外的区域换绑手机，如有需要请联系客服");
                                return;
                            }
                            if (mainView.getVerifyCode() == null) {
                                return;
                            }
                            String code = mainView.getVerifyCode();

                            // phoneFromLogin comes from the intent, not from user input, so this
                            // check guards against a bad value handed over by the previous step.
                            if (!InputCheckUtils.isMobile(phoneFromLogin,AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit())) {
                                showToast("请输入正确的手机号");
                                return;
                            }
                            if (TextUtils.isEmpty(code)) {
                                showToast("验证码不能为空");
                                return;
                            }
                            PthUser pthUser = new PthUser();
                            // gotoBindingVerifyCode forwards the "userId" extra. When it is
                            // empty, the device-level user id is used.
                            if (TextUtils.isEmpty(userId)) {
                                pthUser.setUserId(DeviceDataManager.getInstance().getUserId());
                            } else {
                                pthUser.setUserId(userId);
                            }
                            pthUser.setPhone(phoneFromLogin);
                            pthUser.setPassword(SetUserInfoActivity.this.password);
                            pthUser.setCode(code);
                            // Registration is sent with phone, password from the previous step,
                            // and the code.
                            presenter.register(pthUser, areaCode);
                        }
                    }
                });
    }

    /**
     * Forgotten-password form; the known phone and area code are preset in the controller.
     */
    public void onSetForget() {
        txtRegisterSubtitle.setText("请输入您的");
        txtRegisterTitle.setText("新密码");
        userInfoMainView = new LoginForgetView();
        userInfoMainView.createView(presenter, layoutRegisterForm);
        ((LoginForgetView) userInfoMainView).setPhoneNum(phoneFromLogin, areaCode);
    }

    public void onSetForgetVerifyCode() {
        // Only area code 86 gets the SMS-code form. Other regions get a static form that asks the
        // user to wait for customer service, with no button handler.
        if (areaCode == 86) {
            txtRegisterSubtitle.setText("验证码将发送到您的手机");
            txtRegisterTitle.setText("请您输入验证码");
            userInfoMainView = new UserInfoVerifyCodeView();
            userInfoMainView.createView(presenter, layoutRegisterForm);
            ((UserInfoVerifyCodeView) userInfoMainView).setPhoneNum(phoneFromLogin, areaCode);
            ((UserInfoVerifyCodeView) userInfoMainView).setFromPage(3);
            ((UserInfoVerifyCodeView) userInfoMainView)
                    .setLoginBtnClick(mainView -> {
                        if (presenter != null) {
                            if (mainView.getVerifyCode() == null) {
                                return;
                            }
                            String code = mainView.getVerifyCode().toString();
                            if (!InputCheckUtils.isMobile(phoneFromLogin,AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit())) {
                                showToast("请输入正确的手机号");
                                return;
                            }
                            if (TextUtils.isEmpty(code)) {
                                showToast("验证码不能为空");
                                return;
                            }
                            PthUser pthUser = new PthUser();
                            pthUser.setPhone(phoneFromLogin);
                            pthUser.setPassword(password);
                            pthUser.setCode(mainView.getVerifyCode());
                            // The new password comes from the previous step's extras, and the
                            // phone and code come from this form; the second argument is passed as
                            // null.
                            presenter.resetPassword(pthUser, null);
                        }
                    });
        } else {
            txtRegisterSubtitle.setText("对不起");
            txtRegisterTitle.setText("请等待客服处理");
            userInfoMainView = new ForeignPhoneView();
            userInfoMainView.createView(presenter, layoutRegisterForm);
        }
    }

    public void onResetPassword() {
        txtRegisterSubtitle.setText("请输入");
        txtRegisterTitle.setText("旧密码和新密码");
        userInfoMainView = new RegisterResetPasswordView();
        userInfoMainView.createView(presenter, layoutRegisterForm);
        ((RegisterResetPasswordView) userInfoMainView).setPhoneNum(phoneFromLogin);
        // When the online switch is on, a link under the form starts the code-based reset (view
        // type 9) and closes this screen.
        if (OnlineParamUtil.getSwitch("switch_reset_password_SMS")) {//重置密码短信验证码开关
            txtRegisterType.setVisibility(View.VISIBLE);
            txtRegisterType.setText("使用验证码修改");
            txtRegisterType.setOnClickListener(v -> gotoResetPasswordVerifyCode(phoneFromLogin, areaCode));
        }
    }

    public void onResetPasswordVerifyCode() {
        txtRegisterSubtitle.setText("请输入");
        txtRegisterTitle.setText("验证码和新密码");
        userInfoMainView = new ResetPasswordVerifyCodeView();
        userInfoMainView.createView(presenter, layoutRegisterForm);
        ((ResetPasswordVerifyCodeView) userInfoMainView).setFromPage(2);
        ((ResetPasswordVerifyCodeView) userInfoMainView).setPhoneNum(phoneFromLogin);
        // The reverse link back to old-password reset appears only when the account is known to
        // have a password.
        if (isHasPassword) {//账号有密码
            txtRegisterType.setVisibility(View.VISIBLE);
            txtRegisterType.setText("使用旧密码修改");
            txtRegisterType.setOnClickListener(v -> gotoResetPassword(phoneFromLogin, areaCode));
        }
    }

    //更换手机号页面
    public void onResetPhone() {
        txtRegisterSubtitle.setText("请输入您的");
        txtRegisterTitle.setText("新手机号和密码");
        userInfoMainView = new RegisterBindingView();
        userInfoMainView.createView(presenter, layoutRegisterForm);
        ((RegisterBindingView) userInfoMainView).getEtLoginPhone().setHint("输入新手机号码");
        ((RegisterBindingView) userInfoMainView).getEtLoginPassword().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((RegisterBindingView) userInfoMainView).getEtLoginPassword().setHint(hasFocus ?
                        "请输入6位以上字母数字组合" : "登录密码");
                setCatIsOpenEyes(!hasFocus);
            }
        });
        // The button label follows the same online switch that the click handler reads again
        // below.
        if (OnlineParamUtil.getSwitch("switch_change_phone_SMS")) {//更换手机号短信验证码开关
            ((RegisterBindingView) userInfoMainView).setLoginBtnText("下一步");
        } else {
            ((RegisterBindingView) userInfoMainView).setLoginBtnText("完成换绑");
        }
        ((RegisterBindingView) userInfoMainView).setClickListener(mainView -> {
            if (presenter != null) {
                String newPhoneNum = mainView.getEditedPhone();
                if (TextUtils.isEmpty(newPhoneNum)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!InputCheckUtils.isMobile(newPhoneNum, AreaCodeSelectPopupWindow.countryCodeMap.get(mainView.getAreaCode()).getPhoneLimit())) {
                    showToast("请输入正确的手机号");
                    return;
                }
                String newPassword = mainView.getEditedPassword();
                if (TextUtils.isEmpty(newPassword)) {
                    showToast("请输入登录密码");
                    return;
                }
                // With SMS on, the new phone and password move to view type 11. Otherwise the
                // change is sent at once, with the user id taken from AppStateManager.
                if (OnlineParamUtil.getSwitch("switch_change_phone_SMS")) {//更换手机号短信验证码开关
                    gotoResetPhoneVerifyCode(newPhoneNum, newPassword, mainView.getAreaCode());
                } else {
                    PthUser pthUser = new PthUser();
                    pthUser.setPhone(newPhoneNum);
                    pthUser.setPassword(newPassword);
                    pthUser.setUserId(AppStateManager.getInstance().getUserId());
                    // The old phone goes as a separate argument so the presenter has both the old
                    // and the new number.
                    presenter.resetPhone(pthUser, phoneFromLogin, mainView.getAreaCode());
                }
            }
        });
    }

    //更换手机号验证码页面
    public void onResetPhoneVerifyCode() {
        txtRegisterSubtitle.setText("验证码将发送到您的手机");
        txtRegisterTitle.setText("请您输入验证码");
        userInfoMainView = new UserInfoVerifyCodeView();
        userInfoMainView.createView(presenter, layoutRegisterForm);
        ((UserInfoVerifyCodeView) userInfoMainView).setFromPage(6);
        ((UserInfoVerifyCodeView) userInfoMainView).setPhoneNum(newPhone, areaCode);
        ((UserInfoVerifyCodeView) userInfoMainView).setLoginBtnClick(
                new InputMainView.onLoginBtnClickListener<UserInfoVerifyCodeView>() {
                    @Override
                    public void onClick(UserInfoVerifyCodeView mainView) {
                        if (presenter != null) {
                            if (mainView.getVerifyCode() == null) {
                                return;
                            }
                            String code = mainView.getVerifyCode();
                            if (StringUtils.isEmpty(code)) {
                                showToast("请输入验证码");
                                return;
                            }
                            PthUser pthUser = new PthUser();
                            pthUser.setPhone(newPhone);
                            pthUser.setPassword(password);
                            pthUser.setCode(code);
                            // The area code comes from the extras set by the first phone-change
                            // step.
                            presenter.resetPhone(pthUser, phoneFromLogin, areaCode);
                        }
                    }
                });
    }

    public void onResetNickName() {
        txtRegisterSubtitle.setText("请输入您的");
        txtRegisterTitle.setText("用户名");
        userInfoMainView = new ResetNickNameView();
        userInfoMainView.createView(presenter, layoutRegisterForm);
    }

    /**
     * Both branches tolerate a null popup, although initView always creates one.
     */
    @Override
    public void showPopupWindow(boolean isShow) {
        if (isShow) {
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
    public void setCatIsOpenEyes(boolean isOpen) {
        // The cat picture has two states: eyes open, or eyes closed while a password is being
        // typed.
        ivRegisterCat.setImageResource(isOpen ? R.drawable.login_pic_catopen : R.drawable.login_pic_catcloase);
    }

    //注册成功
    @Override
    public void registerSuccess() {
        // CLEAR_TOP removes the screens above the main activity if it is already in the task, then
        // this screen finishes.
        ARouter.getInstance().build("/main/main_activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(context);
        finish();
    }

    @Override
    public void resetPasswordSuccess() {
        // Opens login in mode 2 with the phone and area code preset, so the user signs in with the
        // new password.
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("login_type",2);
        intent.putExtra("phoneNum",phoneFromLogin);
        intent.putExtra("areaCode",areaCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void resetPhoneSuccess() {
        // Same navigation as registerSuccess: back to the main activity with the stack above it
        // cleared.
        ARouter.getInstance().build("/main/main_activity")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        finish();
    }

    //发送手机验证码成功,跳转到发送验证码页面
    @Override
    public void gotoForgetVerifyCode(String phone, int areaCode, String password) {
        // Starts the forgotten-password code step. This screen is not finished, so back returns to
        // the password form.
        Intent intent = new Intent(this, SetUserInfoActivity.class);
        intent.putExtra("registerViewType", 5);
        intent.putExtra("phone_num", phone);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("password", password);
        startActivity(intent);
    }

    @Override
    public void onUploadNickNameSuccess(String nickName) {
        // Returns the new nickname to the caller as an OK result before closing.
        Intent intent = new Intent();
        intent.putExtra("nickname", nickName);
        setResult(RESULT_OK, intent);
        presenter.hideInput();
        finish();
    }


    /**
     * Forwards userId so the code step can send it. This screen stays open underneath.
     */
    public void gotoBindingVerifyCode(String phone, int areaCode, String password) {
        Intent intent = new Intent(this, SetUserInfoActivity.class);
        intent.putExtra("registerViewType", 7);
        intent.putExtra("userId", userId);
        intent.putExtra("phone_num", phone);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("password", password);
        startActivity(intent);
    }

    /**
     * Starts the old-password reset form; it does not finish, unlike gotoResetPasswordVerifyCode.
     */
    public void gotoResetPassword(String phone, int areaCode) {
        Intent intent = new Intent(this, SetUserInfoActivity.class);
        intent.putExtra("registerViewType", 8);
        intent.putExtra("phone_num", phone);
        intent.putExtra("areaCode", areaCode);
        startActivity(intent);
    }

    public void gotoResetPhoneVerifyCode(String newPhone, String password, int areaCode) {
        Intent intent = new Intent(this, SetUserInfoActivity.class);
        intent.putExtra("registerViewType", 11);
        // phone_num keeps the old phone, and the new one travels in new_phone_num.
        intent.putExtra("phone_num", phoneFromLogin);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("new_phone_num", newPhone);
        intent.putExtra("password", password);
        startActivity(intent);
        // Finishing here means back from the code step skips the first phone-change form.
        finish();
    }

    /**
     * Switches to the code-based reset and finishes, so the two reset forms replace each other
     * instead of stacking.
     */
    public void gotoResetPasswordVerifyCode(String phone, int areaCode) {
        Intent intent = new Intent(this, SetUserInfoActivity.class);
        intent.putExtra("registerViewType", 9);
        intent.putExtra("phone_num", phone);
        intent.putExtra("areaCode", areaCode);
        startActivity(intent);
        finish();
    }

    @Override
    public void showToast(String msg) {
        // With the keyboard up the toast is placed from the top at toastMarginBottom so it stays
        // visible; otherwise it is centred.
        if (isShowKeyBoard) {
            toastUtils.getToast().setGravity(Gravity.TOP, 0, toastMarginBottom);
        } else {
            toastUtils.getToast().setGravity(Gravity.CENTER, 0, 0);
        }
        toastUtils.Short(this, msg).show();
    }

    /**
     * 用户使用协议相关
     */
    private void initUserAgreement() {
        llRegisterUserAgreement.setVisibility(View.VISIBLE);
        // The span ranges below are character offsets into the login_user_agreement string.
        // Offsets 0 to 2 toggle the checkbox, 2 to 10 open the agreement and 11 to 17 open the
        // privacy page, so changing that text means changing these offsets.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(
                context.getString(R.string.login_user_agreement));
        // Only the text colour is changed; the underline is switched off, so these spans just
        // colour the link text.
        UnderlineSpan underlineSpanMainColor = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.main_color));
                ds.setUnderlineText(false);
            }
        };
        UnderlineSpan underlineSpanGray = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.font_color_A4));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {    //设置协议点击事件
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, CommonWebView.class);
                intent.putExtra("title", "用户注册协议");
                // The page address is an online parameter, with a built-in default when the
                // parameter is missing.
                intent.putExtra("h5Url", OnlineParamUtil.getString("url_agreement",
                        "http://www.site.example/agreement-canton.html"));
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {    //设置隐私政策点击事件
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, CommonWebView.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("h5Url", OnlineParamUtil.getString("url_privacy",
                        "http://www.site.example/privacy-canton.html"));
                startActivity(intent);
            }
        };
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) { //设置图片切换点击事件
                // Clears the highlight that LinkMovementMethod would otherwise leave on the tapped
                // range.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                }
                isSelectedAgreement = !isSelectedAgreement;
                setAgreementSelected();
            }
        }, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString
                .setSpan(underlineSpanGray, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置多种不同点击文字的颜色
        spannableString
                .setSpan(clickableSpanAgreement, 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // wrap makes a separate span object, because the same underlineSpanMainColor instance is
        // also attached at 11 to 17, and setting one instance twice would only move it.
        spannableString.setSpan(CharacterStyle.wrap(underlineSpanMainColor),
                2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString
                .setSpan(clickableSpanPrivacy, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(underlineSpanMainColor,
                11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRegisterUserAgreement.setText(spannableString);
        // ClickableSpan receives taps only when the TextView uses a link movement method.
        tvRegisterUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvRegisterUserAgreement.setHighlightColor(Color.TRANSPARENT);//设置点击后的颜色为透明，否则会一直出现高亮

        //默认勾选状态取自在线参数
        isSelectedAgreement = OnlineParamUtil.getSwitch("login_btn_protocol_check");
        // Syncs the check image with the default state before the user touches anything.
        setAgreementSelected();
        // Taps on the whole row toggle too, in addition to the clickable first two characters.
        llRegisterUserAgreement.setOnClickListener(v -> {
            isSelectedAgreement = !isSelectedAgreement;
            setAgreementSelected();
        });
    }

    /**
     * The image is the only display of isSelectedAgreement, so every toggle must call this.
     */
    private void setAgreementSelected() {
        if (isSelectedAgreement) {
            ivRegisterUserAgreement.setBackgroundResource(R.drawable.login_btn_checkprivacy);
        } else {
            ivRegisterUserAgreement.setBackgroundResource(R.drawable.login_btn_uncheckprivacy);
        }
    }

    /**
     * Exposes the root layout to the presenter.
     */
    @Override
    public ConstraintLayout getRegisterMainView() {
        return layoutRegisterMain;
    }

    @Override
    public InputMainView<UserInfoContract.presenter, UserInfoContract.view> getMainView() {
        // Null when no form matched registerViewType.
        return userInfoMainView;
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter the activity for context-based work.
        return this;
    }
}
