/*
 * Builds the change-password form: the user types an old and a new password, and on the button tap
 * both are checked before the presenter's resetPassword is called. The request is a PthUser
 * holding the phone number and new password, with the old password passed beside it. setPhoneNum
 * must be called before the tap, because the phone number is read only when the request is built.
 * Focus on either field changes its hint and calls setCatIsOpenEyes with the opposite of the focus
 * state.
 */
package com.velneno.ucollege.user.controller;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.setUserInfo.UserInfoContract;

public class RegisterResetPasswordView extends InputMainView<UserInfoContract.presenter, UserInfoContract.view> {
    private ClearEditText etLoginOldPassword;
    private ClearEditText etLoginPassword;
    private TextView txtLoginBtn;
    /**
     * Copied into the request; stays null until setPhoneNum is called.
     */
    private String phoneNum;

    @Override
    public void createView(UserInfoContract.presenter mPresenter, ConstraintLayout parent) {
        this.presenter = mPresenter;
        viewInter = mPresenter.getViewInter();

        // attachToRoot is true, so LayoutInflater adds the layout to parent and returns parent
        // itself; the lookups below then search the parent.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_reset_password, parent, true);

        etLoginOldPassword = (ClearEditText) view.findViewById(R.id.et_login_old_password);
        etLoginPassword = (ClearEditText) view.findViewById(R.id.et_login_password);
        txtLoginBtn = (TextView) view.findViewById(R.id.txt_login_btn);

        etLoginOldPassword.setOnFocusChangeListener((view, hasFocus) -> {
            // This field shows the same hint with or without focus; only the new-password field
            // switches hints.
            etLoginOldPassword.setHint("输入旧密码");
            viewInter.setCatIsOpenEyes(!hasFocus);
        });

        etLoginPassword.setOnFocusChangeListener((view, hasFocus) -> {
            etLoginPassword.setHint(hasFocus ? "请输入6位以上字母数字组合" : "输入新密码");
            viewInter.setCatIsOpenEyes(!hasFocus);
        });

        txtLoginBtn.setOnClickListener(v -> {
            // If the presenter, the host view or either text is null, the tap does nothing and
            // shows no message.
            if (presenter != null && viewInter != null && etLoginPassword.getText() != null && etLoginOldPassword.getText() != null) {
                String oldPassword = etLoginOldPassword.getText().toString();
                String newPassword = etLoginPassword.getText().toString();
                // Checks run in order (old password empty, new password empty, then format), and
                // the first failure shows its toast and returns, so no request is sent.
                if (StringUtils.isEmpty(oldPassword)) {
                    viewInter.showToast("旧密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    viewInter.showToast("新密码不能为空");
                    return;
                }
                if (!InputCheckUtils.validPassword(newPassword)) {
                    // When validPassword rejects the input, checkPassword supplies the toast text.
                    viewInter.showToast(InputCheckUtils.checkPassword(newPassword));
                    return;
                }
                PthUser pthUser = new PthUser();
                pthUser.setPhone(phoneNum);
                pthUser.setPassword(newPassword);

                // The call goes through the captured mPresenter argument, which createView also
                // stored in presenter.
                mPresenter.resetPassword(pthUser, oldPassword);
            }
        });
    }


    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public View getView() {
        return view;
    }
}
