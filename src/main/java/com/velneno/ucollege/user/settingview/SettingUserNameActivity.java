/*
 * Nickname editing screen built on the BaseFindActivity lifecycle. The layout is chosen before
 * super.onCreate, bindView looks up the views, and setupView wires the back button, the text
 * watcher and the submit button. A submitted name is checked locally and then sent with
 * PthUserModel.uploadNickName. Server codes are turned into toasts, and only code 200 returns
 * RESULT_OK and closes the screen.
 */
package com.velneno.ucollege.user.settingview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.velneno.lib_common.common.BaseFindActivity;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.ToastUtils;
import com.velneno.lib_common.util.networkUtil.OnRequestListener;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.ucollege.user.R;
import com.lijiankun24.shadowlayout.ShadowLayout;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 修改昵称
 */
public class SettingUserNameActivity extends BaseFindActivity {

    private ImageView ivRegisterBack;
    private TextView txtRegisterSubtitle;
    private TextView txtRegisterTitle;
    private ClearEditText etLoginPassword;
    private TextView txtLoginBtn;
    private ConstraintLayout layoutRegisterForm;
    private ShadowLayout slRegisterForm;
    private ImageView ivRegisterCat;
    private TextView txtRegisterType;
    private ImageView ivRegisterUserAgreement;
    private TextView tvRegisterUserAgreement;
    private LinearLayout llRegisterUserAgreement;
    private ConstraintLayout layoutRegisterMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is assigned before super.onCreate runs.
        layoutID = R.layout.activity_setting_user_name;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindView() {
        super.bindView();
        ivRegisterBack = findViewById(R.id.iv_register_back);
        txtRegisterSubtitle = findViewById(R.id.txt_register_subtitle);
        txtRegisterTitle = findViewById(R.id.txt_register_title);
        etLoginPassword = findViewById(R.id.et_login_password);
        txtLoginBtn = findViewById(R.id.txt_login_btn);
        layoutRegisterForm = findViewById(R.id.layout_register_form);
        slRegisterForm = findViewById(R.id.sl_register_form);
        ivRegisterCat = findViewById(R.id.iv_register_cat);
        txtRegisterType = findViewById(R.id.txt_register_type);
        ivRegisterUserAgreement = findViewById(R.id.iv_register_user_agreement);
        tvRegisterUserAgreement = findViewById(R.id.tv_register_user_agreement);
        llRegisterUserAgreement = findViewById(R.id.ll_register_user_agreement);
        layoutRegisterMain = findViewById(R.id.layout_register_main);
    }

    @Override
    protected void setupView() {
        super.setupView();
        initImmerseStatusBar(ivRegisterBack,true);
        ivRegisterBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isEmpty = StringUtils.isEmpty(s.toString());
                // The background only changes the look: c_6_g_s for empty text and c_6_m_s
                // otherwise. The button stays clickable, so the click handler checks again.
                txtLoginBtn.setBackgroundResource(isEmpty ? R.drawable.c_6_g_s : R.drawable.c_6_m_s);
            }
        });

        txtLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name is rejected locally when it is empty or when StringUtils.length reports
                // more than 11. A 12-character name, for example, never reaches the server.
                String name = etLoginPassword.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShortToast("昵称不能为空");
                } else if (StringUtils.length(name) > 11) {
                    ToastUtils.showShortToast("用户名太长了，请缩减");
                } else {
                    postUserName(name);
                }
            }
        });
    }

    private void postUserName(String name) {
        PthUserModel.getInstance().uploadNickName(name, new OnRequestListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onCompleted(int what, Response response) {
                try {
                    // A missing "code" unboxes null and throws, and a body that isn't JSON also
                    // throws. Both are caught, printed and shown as a failed request.
                    int code = JSON.parseObject(response.get().toString()).getInteger("code");

                    // On success, the keyboard is hidden before RESULT_OK is set and the screen
                    // closes. Codes other than 200, 403, 405 and 411 show no message and leave the
                    // screen open.
                    if (code == 200) {
                        ToastUtils.showShortToast("昵称修改成功");
                        //设置结果
                        hideKeyboardForCurrentFocus();//隐藏当前输入法显示
                        setResult(RESULT_OK);
                        finish();
                    } else if (code == 403) {
                        ToastUtils.showShortToast("该用户名已被占用");
                    } else if (code == 405) {
                        ToastUtils.showShortToast("用户名太长了，请缩减");
                    } else if (code == 411) {
                        ToastUtils.showShortToast("用户名中包含敏感词");
                        // This clears only the input method's composing state, and the entered
                        // text stays in the field.
                        etLoginPassword.clearComposingText();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast("请求失败，请稍后重试");
                }
            }

            @Override
            public void onError(int what, String msg) {
                // A transport error shows the same message as an unreadable response, and the
                // screen stays open so the user can retry.
                ToastUtils.showShortToast("请求失败，请稍后重试");
            }
        });
    }

}
