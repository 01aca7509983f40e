/*
 * Builds the overseas-phone form inside the given container, stores the presenter and its view in
 * the inherited fields, and wires the form's button to open the feedback screen.
 */
package com.velneno.ucollege.user.controller;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_coremodel.utils.FeedBackUtils;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.setUserInfo.UserInfoContract;

/**
 * 中国大陆以外的手机号找回密码：不发验证码，只请用户联系客服（点一下打开反馈页）
 */
public class ForeignPhoneView extends InputMainView<UserInfoContract.presenter, UserInfoContract.view> {

    @Override
    public void createView(UserInfoContract.presenter presenter, ConstraintLayout container) {
        this.presenter = presenter;
        this.viewInter = presenter.getViewInter();
        // With attachToRoot true, inflate returns the container itself, so view and getView refer
        // to the container now holding the inflated layout.
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_foreign_phone, container, true);
        view.findViewById(R.id.txt_login_btn).setOnClickListener(v -> FeedBackUtils.startFeedBackActivity());
    }

    @Override
    public View getView() {
        return view;
    }
}
