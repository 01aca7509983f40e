/*
 * Asks for a new password in the forgot-password flow. The phone number and area code are not
 * typed here: they are supplied through setPhoneNum. createView inflates the layout into the given
 * ConstraintLayout and takes viewInter from the presenter. The button checks phone and password
 * and then calls viewInter.gotoForgetVerifyCode. The presenter, viewInter and view fields come
 * from InputMainView.
 */
package com.velneno.ucollege.user.controller;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.setUserInfo.UserInfoContract;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;

public class LoginForgetView extends InputMainView<UserInfoContract.presenter, UserInfoContract.view> {

    private String phoneNum;
    /**
     * areaCode stays 0 until setPhoneNum is called, and it is the key used to look up the phone
     * limit.
     */
    private int areaCode;
    private ClearEditText etLoginPassword;
    private TextView txtLoginBtn ;

    @Override
    public void createView(UserInfoContract.presenter presenter, ConstraintLayout viewGroup) {
        this.presenter = presenter;
        this.viewInter = presenter.getViewInter();
        // Because attachToRoot is true, inflate returns viewGroup itself. view and getView
        // therefore refer to the container, not the inflated layout's root.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_register_binding, viewGroup, true);
        etLoginPassword = (ClearEditText) view.findViewById(R.id.et_login_password);
        txtLoginBtn = (TextView) view.findViewById(R.id.txt_login_btn);
        txtLoginBtn.setText("下一步");

        // Nothing happens without viewInter. Otherwise the hint shows the password rule while the
        // field has focus, and the cat is told to close its eyes.
        etLoginPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (viewInter != null) {
                etLoginPassword.setHint(hasFocus ? "请输入6位以上字母数字组合" : "设置密码");
                viewInter.setCatIsOpenEyes(!hasFocus);
            }
        });

        txtLoginBtn.setOnClickListener(view ->{
            // The click does nothing at all when the presenter, viewInter or the field text is
            // missing.
            if(this.presenter != null && viewInter != null && etLoginPassword.getText()!=null){
                String password = etLoginPassword.getText().toString();

                //校验手机号
                if (TextUtils.isEmpty(phoneNum)) {
                    viewInter.showToast( "请输入手机号");
                    return;
                } else if (!InputCheckUtils.isMobile(phoneNum, AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit())) {
                    viewInter.showToast("请输入正确的手机号");
                    return;
                }
                //校验密码
                if (TextUtils.isEmpty(password)) {
                    viewInter.showToast("密码不能为空");
                    return;
                } else if (!InputCheckUtils.validPassword(password)) {
                    viewInter.showToast((InputCheckUtils.checkPassword(password)));
                    return;
                }

                // After both checks pass, the phone, area code and password go to viewInter, which
                // takes the flow to the verify-code step.
                viewInter.gotoForgetVerifyCode(phoneNum, areaCode, password);
            }
        });

    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * setPhoneNum must be called before the button is clicked. It only stores the two values and
     * does not touch any view.
     */
    public void setPhoneNum(String phoneNum, int areaCode) {
        this.phoneNum = phoneNum;
        this.areaCode = areaCode;
    }

}
