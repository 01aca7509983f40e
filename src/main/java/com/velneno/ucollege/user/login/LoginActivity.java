/*
 * Hosts the login flow for the LoginContract presenter: onCreate wires the presenter, binds the
 * header, form and agreement views, then fills the form container with the input view chosen by
 * the intent extras. The presenter calls back through the View methods to read the agreement tick
 * and password flag, to move to another step by relaunching this screen with new extras, to route
 * to register, forgot-password or phone-binding screens, and to end the flow after login. The form
 * view is released in onDestroy.
 */
package com.velneno.ucollege.user.login;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.korean.ui.welcome.SyncDataActivity;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.util.umeng.statistics.UMAppCompatActivity;
import com.velneno.lib_coremodel.utils.shareUtil.ShareChannel;
import com.velneno.lib_coremodel.utils.shareUtil.ShareUtil;
import com.velneno.lib_coremodel.wiget.popup.PopupWindowLoading;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.controller.InputMainView;
import com.velneno.ucollege.user.controller.LoginMainView;
import com.velneno.ucollege.user.controller.LoginPasswordView;
import com.velneno.ucollege.user.controller.LoginPresenterImpl;
import com.velneno.ucollege.user.controller.LoginVerifyCodeView;
import com.hcreator.online_param.util.OnlineParamUtil;

/**
 * Login screen. The "login_type" extra picks the form: 1 (default) enters the phone, 2 the
 * password, 3 the SMS code; "phoneNum" and "areaCode" carry the phone between the steps, each of
 * which is a new instance of this screen. After a login the user data is synced (SyncDataActivity),
 * which opens the main screen.
 */
@Route(path = "/user/login")
public class LoginActivity extends UMAppCompatActivity implements LoginContract.View {

    /**
     * Assigned only through setPresenter; nothing else in this class sets it.
     */
    private LoginContract.Presenter presenter;
    /**
     * The form inflated into layoutLoginForm; its concrete type follows login_type and is cast
     * back in the password and code cases for their extra setup.
     */
    private InputMainView<LoginContract.Presenter, LoginContract.View> loginMainView;
    private PopupWindowLoading popupWindowLoading;

    private String phoneNum;
    private int areaCode;
    private boolean isHasPassword;
    /**
     * Agreement tick, read by the presenter through isSelectedAgreement; the agreement row toggles
     * it and agree forces it on.
     */
    private boolean isSelectedAgreement;

    private TextView txtLoginSubtitle;
    private TextView txtLoginTitle;
    private ConstraintLayout layoutLoginForm;
    private ConstraintLayout layoutLoginMain;
    private ImageView ivLoginCat;
    private TextView txtLoginType;
    private ImageView ivLoginUserAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The presenter field is set only in setPresenter, so initLogin on the next line depends
        // on the LoginPresenterImpl constructor having passed itself in.
        new LoginPresenterImpl(this);
        presenter.initLogin(this);
        // initView has to run before initData, which writes to the title, subtitle and type views
        // found there.
        initView();
        initData();
    }

    private void initView() {
        txtLoginSubtitle = findViewById(R.id.txt_login_subtitle);
        txtLoginTitle = findViewById(R.id.txt_login_title);
        layoutLoginForm = findViewById(R.id.layout_login_form);
        layoutLoginMain = findViewById(R.id.layout_login_main);
        ivLoginCat = findViewById(R.id.iv_login_cat);
        txtLoginType = findViewById(R.id.txt_login_type);
        ivLoginUserAgreement = findViewById(R.id.iv_login_user_agreement);
        findViewById(R.id.iv_login_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_login_wx).setOnClickListener(v -> presenter.loginWX(this));
        findViewById(R.id.iv_login_qq).setOnClickListener(v -> presenter.loginQQ(this));
        // 默认勾选状态取自在线参数
        isSelectedAgreement = OnlineParamUtil.getSwitch("login_btn_protocol_check");
        setAgreementSelected();
        findViewById(R.id.ll_login_user_agreement).setOnClickListener(v -> {
            isSelectedAgreement = !isSelectedAgreement;
            setAgreementSelected();
        });
    }

    private void initData() {
        phoneNum = getIntent().getStringExtra("phoneNum");
        // Missing extras fall back to area code 86, an account with a password and login_type 1,
        // so a plain launch shows the phone-entry form.
        areaCode = getIntent().getIntExtra("areaCode", 86);
        isHasPassword = getIntent().getBooleanExtra("isHasPassword", true);
        switch (getIntent().getIntExtra("login_type", 1)) {
            case 2:
                txtLoginSubtitle.setText(phoneNum);
                txtLoginTitle.setText("请输入密码");
                loginMainView = new LoginPasswordView();
                loginMainView.createView(presenter, layoutLoginForm);
                ((LoginPasswordView) loginMainView).setPhoneNum(phoneNum, areaCode);
                txtLoginType.setVisibility(View.VISIBLE);
                txtLoginType.setText("使用验证码登录");
                // Switching to code login opens a new step with hasPassword true, so that code
                // form uses from-page 0.
                txtLoginType.setOnClickListener(v -> startLogin(3, phoneNum, areaCode, true));
                break;
            case 3:
                txtLoginSubtitle.setText("验证码将发送到 " + phoneNum);
                txtLoginTitle.setText("请输入验证码");
                loginMainView = new LoginVerifyCodeView();
                loginMainView.createView(presenter, layoutLoginForm);
                LoginVerifyCodeView codeView = (LoginVerifyCodeView) loginMainView;
                codeView.setPhoneNum(phoneNum, areaCode);
                // 0: 正常登录, 5: 无密码用户登录
                codeView.setVerifyCodeFromPage(isHasPassword ? 0 : 5);
                codeView.setLoginBtnClick(view -> {
                    String code = view.getVerifyCode();
                    // An empty or missing code stops here with a toast, before any request is
                    // made.
                    if (code == null || code.isEmpty()) {
                        showToast("请输入验证码");
                        return;
                    }
                    // The SMS code goes in the password argument, and the true flag marks it as a
                    // login code.
                    presenter.loginWhitPhone(phoneNum, areaCode, code, true);
                });
                break;
            default:
                txtLoginSubtitle.setText("欢迎使用");
                txtLoginTitle.setText("手机号登录/注册");
                loginMainView = new LoginMainView();
                loginMainView.createView(presenter, layoutLoginForm);
                break;
        }
    }

    private void setAgreementSelected() {
        ivLoginUserAgreement.setBackgroundResource(isSelectedAgreement ?
                R.drawable.login_btn_checkprivacy : R.drawable.login_btn_uncheckprivacy);
    }

    /**
     * Each step is a new LoginActivity started on top of the current one; this instance is not
     * finished here.
     */
    private void startLogin(int loginType, String phone, int areaCode, boolean hasPassword) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("login_type", loginType);
        intent.putExtra("phoneNum", phone);
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("isHasPassword", hasPassword);
        startActivity(intent);
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ConstraintLayout getLoginMainView() {
        return layoutLoginMain;
    }

    @Override
    public InputMainView<LoginContract.Presenter, LoginContract.View> getMainView() {
        return loginMainView;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The popup to show comes in as the argument; null shows nothing.
     */
    @Override
    public void showLoadStartPopupWindow(PopupWindowLoading popupWindowLoading) {
        if (popupWindowLoading != null) popupWindowLoading.showPopupWindow();
    }

    @Override
    public void setCatIsOpenEyes(boolean isOpen) {
        ivLoginCat.setImageResource(isOpen ? R.drawable.login_pic_catopen : R.drawable.login_pic_catcloase);
    }

    @Override
    public boolean isSelectedAgreement() {
        return isSelectedAgreement;
    }

    /** 在用户协议弹窗里点了同意：勾上页面下方的同意 */
    @Override
    public void agree() {
        isSelectedAgreement = true;
        setAgreementSelected();
    }

    @Override
    public boolean isHasPassword() {
        return isHasPassword;
    }

    @Override
    public void gotoLoginByPassword(String phone, int areaCode) {
        startLogin(2, phone, areaCode, true);
    }

    @Override
    public void gotoLoginByVerifyCodeWithoutPassword(String phone, int areaCode) {
        // The code step with hasPassword false, which the code form turns into from-page 5.
        startLogin(3, phone, areaCode, false);
    }

    @Override
    public void gotoForgetPassword(String phone, int areaCode) {
        // Forgot-password is the userinfo screen in mode 4, pre-filled with the phone and area
        // code.
        ARouter.getInstance().build("/user/userinfo").withInt("registerViewType", 4)
                .withString("phone_num", phone).withInt("areaCode", areaCode).navigation(this);
    }

    @Override
    public void gotoRegister(String phone, int areaCode) {
        // The register screen in mode 1, pre-filled with the phone and area code.
        ARouter.getInstance().build("/user/register").withInt("registerViewType", 1)
                .withString("phone_num", phone).withInt("areaCode", areaCode).navigation(this);
    }

    /** 用验证码登录了没有密码的账户：已登录，先去设置登录密码 */
    @Override
    public void gotoAppendPassword() {
        // The logged-in flag is set before routing, so the mode-3 register screen opens for a user
        // already logged in.
        AppStateManager.getInstance().setLoggedIn(true);
        ARouter.getInstance().build("/user/register").withInt("registerViewType", 3).navigation(this);
        finish();
    }

    /** 第三方账号还没绑定手机：去绑定 */
    @Override
    public void toBindingPhone(int loginType, String userId) {
        // Mode 6 of the userinfo screen, given the third-party login type and user id.
        ARouter.getInstance().build("/user/userinfo").withInt("registerViewType", 6)
                .withInt("loginType", loginType).withString("userId", userId).navigation(this);
    }

    @Override
    public void loginSuccess(PthUser user) {
        // The flag is set before SyncDataActivity starts; FLAG_ACTIVITY_CLEAR_TOP removes
        // activities above an existing SyncDataActivity in the task if one is there.
        AppStateManager.getInstance().setLoggedIn(true);
        Intent intent = new Intent(this, SyncDataActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void deleteOauth(ShareChannel channel) {
        // Drops the stored authorization for that channel through ShareUtil.
        ShareUtil.getInstance().logout(this, channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to ShareUtil so the QQ and WeChat login flows started with this
        // activity receive their results.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The form view then closes its image-code popup.
        if (loginMainView != null) {
            loginMainView.onDestroy();
        }
    }
}
