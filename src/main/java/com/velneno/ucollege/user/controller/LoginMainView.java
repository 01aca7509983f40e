/*
 * Runs the first login step: the phone-entry layout goes into the supplied container, a popup lets
 * the user pick a country calling code, and the number is validated before the presenter is asked
 * whether it belongs to a registered account. areaCode starts at 86 and is replaced by the popup's
 * choice. That value sets the text of the code label and picks the per-country length limit used
 * in validation. getView returns the inherited view field, which createView assigns, so it returns
 * null until createView has run.
 */
package com.velneno.ucollege.user.controller;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.SoftKeyboasdStateHelper;
import com.velneno.lib_common.widget.ClearEditText;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.login.LoginContract;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;

public class LoginMainView extends InputMainView<LoginContract.Presenter, LoginContract.View> {

    private TextView tvLoginCountryCode;
    private ClearEditText etLoginPhone;
    private TextView txtLoginBtn;

    private AreaCodeSelectPopupWindow countryCodePop;
    
    /**
     * Default code used until the popup reports another. It must be a key of
     * AreaCodeSelectPopupWindow.countryCodeMap, because the login click looks up its phone limit
     * there.
     */
    private int areaCode = 86;

    @Override
    public void createView(LoginContract.Presenter presenter, ConstraintLayout viewGroup) {
        this.presenter = presenter;
        this.viewInter = presenter.getViewInter();
        // With attachToRoot true, inflate adds the layout to viewGroup and returns viewGroup
        // itself. The findViewById calls below therefore search the whole container.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_login_main,viewGroup,true);
        tvLoginCountryCode = view.findViewById(R.id.tv_login_country_code);
        etLoginPhone = view.findViewById(R.id.et_login_phone);
        txtLoginBtn = view.findViewById(R.id.txt_login_btn);

        // 选择国家区号
        tvLoginCountryCode.setOnClickListener(view -> {
            if (this.presenter == null) return;
            // The popup is built on the first tap and reused after that. Its callback keeps
            // writing areaCode and the label for the life of this view.
            if (countryCodePop == null) {
                countryCodePop = new AreaCodeSelectPopupWindow(viewGroup.getContext(),
                        (window, code) -> {
                    areaCode = code.getCode();
                    // For example, picking code 44 sets areaCode to 44 and the label to "+44".
                    tvLoginCountryCode.setText("+"+areaCode);
                    window.dismiss();
                });
            }

            countryCodePop.showAtLocation(viewInter.getLoginMainView(), Gravity.BOTTOM, 0, 0);
        });

        txtLoginBtn.setOnClickListener(view -> {
            if (this.presenter == null || viewInter == null) return;
            // 是否显示用户协议
            boolean needShow = LoginCheckUtils.needShowAgreement(view.getContext(), ()-> viewInter.agree());
            if(! needShow) return;


            if(! viewInter.isSelectedAgreement()){
                // The keyboard for the current focus is hidden before the agreement toast appears
                // and the click stops.
                SoftKeyboasdStateHelper.hideKeyboardForCurrentFocus(presenter.getViewInter().getActivity());
                viewInter.showToast("请先勾选页面下方“同意《用户注册协议》和《隐私政策》”");
                return;
            }

            if(etLoginPhone.getText() == null) return;

            String phoneNum = etLoginPhone.getText().toString();

            if(TextUtils.isEmpty(phoneNum)){
                viewInter.showToast("请输入手机号");
                return;
            }

            /* 判断手机号格式 */
            boolean b = InputCheckUtils.isMobile(phoneNum, AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit());

            if(!b){
                viewInter.showToast("请输入正确的手机号");
                return;
            }

            //进行登录或注册
            presenter.checkIsLoginOrRegister(areaCode, phoneNum);
        });
    }

    @Override
    public View getView() {
        return view;
    }
}
