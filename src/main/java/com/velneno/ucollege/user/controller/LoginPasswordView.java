/*
 * Runs the password step for a number that is already known. The phone number and area code are
 * not typed here; they arrive through setPhoneNum, which must be called before the user taps login
 * or forget. Otherwise both handlers stop with the "enter phone number" toast. The login button
 * checks the number and then the password, and calls the presenter with isUseLoginCode false. The
 * forget link checks only the number and hands it to viewInter.gotoForgetPassword. Focus on the
 * password field drives the view's cat-eyes state.
 */
package com.velneno.ucollege.user.controller;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.login.LoginContract;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;

public class LoginPasswordView extends InputMainView<LoginContract.Presenter, LoginContract.View>{

    private ClearEditText etLoginPassword;
    private TextView txtLoginBtn;
    private TextView txtLoginForget;
    /**
     * This private field hides the inherited view field of the same name, so the inflated
     * container is stored only here.
     */
    private View view;

    private String phoneNum;

    /**
     * Stays 0 until setPhoneNum runs. It is the key used to look up the phone length limit in
     * countryCodeMap.
     */
    private int areaCode;

    @Override
    public void createView(LoginContract.Presenter presenter, ConstraintLayout viewGroup) {
        this.presenter = presenter;
        this.viewInter = presenter.getViewInter();
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_login_password,viewGroup,true);

        etLoginPassword = view.findViewById(R.id.et_login_password);
        txtLoginBtn = view.findViewById(R.id.txt_login_btn);
        txtLoginForget = view.findViewById(R.id.txt_login_forget);

        etLoginPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // viewInter is copied from the presenter in createView, so it is checked before
                // use in this listener.
                if(viewInter != null){
                    // 密码框获得焦点时闭眼
                    viewInter.setCatIsOpenEyes(! hasFocus);
                }
            }
        });

        txtLoginBtn.setOnClickListener(view -> {
            if(this.presenter == null || viewInter == null ||
                    etLoginPassword.getText() == null)
                return;

            String password = etLoginPassword.getText().toString();

            // phoneNum comes only from setPhoneNum, so it is checked here, before the password,
            // with the same empty and format checks as the main view.
            if(StringUtils.isEmpty(phoneNum)){
                viewInter.showToast("请输入手机号");
                return;
            }

            //手机号格式验证
            boolean b = InputCheckUtils.isMobile(phoneNum,
                    AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit());

            if(! b){
                viewInter.showToast("请输入正确的手机号");
                return;
            }

            if(TextUtils.isEmpty(password)){
                viewInter.showToast("密码不能为空");
                return;
            }
            // The false flag makes the presenter put the text in the password field rather than
            // the SMS code field.
            presenter.loginWhitPhone(phoneNum,areaCode,password,false);
        });
        // 忘记密码
        txtLoginForget.setOnClickListener(view -> {
            // This handler runs the same empty and format checks on the stored number, but needs
            // no password.
            if(StringUtils.isEmpty(phoneNum)){
                viewInter.showToast("请输入手机号");
                return;
            }

            //手机号格式验证
            boolean b = InputCheckUtils.isMobile(phoneNum,
                    AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit());

            if(! b){
                viewInter.showToast("请输入正确的手机号");
                return;
            }

            viewInter.gotoForgetPassword(phoneNum,areaCode);
        });
    }

    /**
     * Must be called before either button is used, so both handlers validate and send the number
     * and code chosen on the earlier step.
     */
    public void setPhoneNum(String phoneNum,int areaCode) {
        this.phoneNum = phoneNum;
        this.areaCode = areaCode;
    }

    @Override
    public View getView() {
        return null;
    }
}
