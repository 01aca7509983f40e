/*
 * Inflates a phone-and-password form into the given layout, with a country-code picker, a password
 * hint that changes on focus, and a button whose click goes to a registered listener. The chosen
 * area code is kept here. Whoever handles the click reads it back through getAreaCode, together
 * with the typed phone and password. createView must run first, because the getters and
 * setLoginBtnText rely on the widgets it looks up.
 */
package com.velneno.ucollege.user.controller;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.setUserInfo.UserInfoContract;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;

public class RegisterBindingView extends InputMainView<UserInfoContract.presenter, UserInfoContract.view> {

    private ClearEditText etLoginPhone;
    private ClearEditText etLoginPassword;
    private TextView txtLoginBtn;
    private TextView tvLoginCountryCode;
    private AreaCodeSelectPopupWindow countryCodePop;
    private InputMainView.onLoginBtnClickListener<RegisterBindingView> clickListener;

    /**
     * Starts at 86 until the user picks a country; the label text changes only after a pick.
     */
    private int areaCode = 86;

    @Override
    public void createView(UserInfoContract.presenter presenter, ConstraintLayout viewGroup) {
        this.presenter = presenter;
        viewInter = presenter.getViewInter();

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_phone_password, viewGroup, true);
        tvLoginCountryCode = view.findViewById(R.id.tv_login_country_code);
        etLoginPhone = view.findViewById(R.id.et_login_phone);
        etLoginPassword = view.findViewById(R.id.et_login_password);
        txtLoginBtn = view.findViewById(R.id.txt_login_btn);

        tvLoginCountryCode.setOnClickListener(view1 -> {
            // presenter is assigned in createView, so taps before that do nothing.
            if (this.presenter == null) {
                return;
            }
            // The picker is built once and reused. Its callback stores the chosen code, shows it
            // on the label as "+code", and dismisses the window; it opens at the bottom of the
            // register main view.
            if (countryCodePop == null) {
                countryCodePop = new AreaCodeSelectPopupWindow(viewGroup.getContext(), (window, countryCode) -> {
                    areaCode = countryCode.getCode();
                    tvLoginCountryCode.setText("+" + areaCode);
                    window.dismiss();
                });

            }

            countryCodePop.showAtLocation(viewInter.getRegisterMainView(), Gravity.BOTTOM, 0, 0);
        });

        // While the password field has focus, the hint states the password rule and
        // setCatIsOpenEyes receives false; when focus leaves, the short hint returns and it
        // receives true.
        etLoginPassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (viewInter == null){
                return;
            }

            if (hasFocus) {
                etLoginPassword.setHint("请输入6位以上字母数字组合");
            } else {
                etLoginPassword.setHint("设置密码");
            }

            viewInter.setCatIsOpenEyes(!hasFocus);
        });

        txtLoginBtn.setOnClickListener(view1 -> {
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        });
    }

    public void setClickListener(InputMainView.onLoginBtnClickListener<RegisterBindingView> listener) {
        this.clickListener = listener;
    }


    @Override
    public View getView() {
        return view;
    }

    /**
     * Both getters return null only when the field has no text object, so callers must handle null
     * as well as empty.
     */
    public String getEditedPhone() {
        if (etLoginPhone.getText() != null) {
            return etLoginPhone.getText().toString();
        } else {
            return null;
        }
    }

    public String getEditedPassword() {
        if (etLoginPassword.getText() != null) {
            return etLoginPassword.getText().toString();
        } else {
            return null;
        }
    }

    /**
     * Exposes the raw fields so callers can change them directly, beyond reading their text.
     */
    public ClearEditText getEtLoginPhone() {
        return etLoginPhone;
    }

    public ClearEditText getEtLoginPassword() {
        return etLoginPassword;
    }

    public void setLoginBtnText(String btnText) {
        txtLoginBtn.setText(btnText);
    }

    public int getAreaCode() {
        return areaCode;
    }
}
