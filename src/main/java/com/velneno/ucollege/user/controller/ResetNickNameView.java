/*
 * Builds a nickname form whose finish button switches between two backgrounds as the field becomes
 * empty or non-empty. On tap, the name is checked before it is sent to the presenter's
 * uploadNickName, and the checks stop at the first failure with a short toast.
 */
package com.velneno.ucollege.user.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.setUserInfo.UserInfoContract;

public class ResetNickNameView extends InputMainView<UserInfoContract.presenter, UserInfoContract.view> {

    private ClearEditText etNickName;
    private TextView txtFinish;

    @Override
    public void createView(UserInfoContract.presenter mPresenter, ConstraintLayout parent) {
        this.presenter = mPresenter;
        viewInter = mPresenter.getViewInter();

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_set_nickname, parent, true);

        etNickName = (ClearEditText) view.findViewById(R.id.et_nickname);
        txtFinish = (TextView) view.findViewById(R.id.txt_finish);

        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The background depends only on whether the field is empty; length and whitespace
                // are checked only on tap.
                if (editable.toString().length() != 0) {
                    txtFinish.setBackgroundResource(R.drawable.c_6_m_s);
                }else{
                    txtFinish.setBackgroundResource(R.drawable.c_6_d2_s);
                }
            }
        });

        txtFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = etNickName.getText().toString();
                // A name must be 1 to 10 characters long, so an 11-character name is rejected.
                // length() counts UTF-16 units, so a character outside the BMP counts as two.
                if(userName.length() == 0){
                    ToastUtils.showShortToast("请填写");
                    return;
                }
                if(userName.length()>10){
                    ToastUtils.showShortToast("用户名太长了，请缩减");
                    return;
                }
                // A name that StringUtils.isSpace accepts is rejected with the same toast text as
                // a taken name, not an empty-name message.
                if(StringUtils.isSpace(userName)){
                    ToastUtils.showShortToast("该用户名已被占用");
                    return;
                }

                // The text is sent as typed, with no trimming.
                mPresenter.uploadNickName(userName);
            }
        });
    }

    @Override
    public View getView() {
        return view;
    }
}
