/*
 * Inflates a password-entry panel, relabels its button from a remote switch, and forwards the
 * button click to a registered listener. The click is forwarded only once presenter and the view
 * interface are set. createView assigns presenter and viewInter, inflates the layout, then calls
 * initView and initListener. Both of those depend on the widgets found just before them.
 */
package com.velneno.ucollege.user.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.register.RegisterContract;
import com.hcreator.online_param.util.OnlineParamUtil;

public class RegisterPasswordView extends InputMainView<RegisterContract.presenter, RegisterContract.view> {

    /**
     * This private field shadows the view field the other panels assign on the base class;
     * createView and getView here use only this one.
     */
    private View view;
    private ClearEditText etRegisterPassword;
    private TextView txtRegisterBtn;
    private InputMainView.onLoginBtnClickListener<RegisterPasswordView> clickListener;

    @Override
    public void createView(RegisterContract.presenter presenter, ConstraintLayout viewGroup) {
        this.presenter = presenter;
        viewInter = presenter.getViewInter();

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_regiseter_password, viewGroup, true);
        etRegisterPassword = view.findViewById(R.id.et_register_password);
        txtRegisterBtn = view.findViewById(R.id.txt_register_btn);

        initView();

        initListener();
    }

    @Override
    public View getView() {
        return view;
    }

    private void initView() {
        // When the remote switch is on, the button reads "next step" instead of its layout text,
        // since another step follows.
        if (OnlineParamUtil.getSwitch("switch_register_SMS")) {
            txtRegisterBtn.setText("下一步");
        }
    }

    private void initListener() {
        // The focus hint shows the password rule while the field is focused. setCatIsOpenEyes gets
        // the opposite of the focus state.
        etRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etRegisterPassword.setHint("请输入6位以上字母数字组合");
                } else {
                    etRegisterPassword.setHint("设置密码");
                }
                viewInter.setCatIsOpenEyes(!hasFocus);
            }
        });

        txtRegisterBtn.setOnClickListener(view1 -> {
            // Clicks are ignored until createView has assigned both presenter and viewInter.
            if (presenter == null || viewInter == null){
                return;
            }

            if (clickListener != null){
                clickListener.onClick(this);
            }
        });

    }

    public void setRegisterBtnText(String registerBtnText) {
        txtRegisterBtn.setText(registerBtnText);
    }

    public void setClickListener(InputMainView.onLoginBtnClickListener<RegisterPasswordView> listener) {
        this.clickListener = listener;
    }

    /**
     * Returns the password field's text, or null when the field has no text object.
     */
    public String getPhoneNum(){
        if (etRegisterPassword.getText() != null){
            return etRegisterPassword.getText().toString();
        }else {
            return null;
        }
    }
}
