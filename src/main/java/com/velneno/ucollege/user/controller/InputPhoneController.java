/*
 * Runs a password form, with an optional phone row, that confirms a change or removal of an
 * account binding. createView inflates the layout, and setInputStyle adapts it to type, bindType
 * and changeType. On click, the input is checked and an OnChangeBindInputEvent is posted on the
 * default EventBus. areaCode is shared between the popup callback and the click handler.
 */
package com.velneno.ucollege.user.controller;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.adapter.ToastListener;
import com.velneno.ucollege.user.event.OnChangeBindInputEvent;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;

import org.greenrobot.eventbus.EventBus;

public class InputPhoneController {
    private View view;
    private ViewGroup container;
    private LinearLayout layout_input_phone;
    private TextView tv_input_phone_country_code;
    private EditText et_input_phonePhone;
    private EditText et_input_phonePassword;
    private Button btn_input_phone;
    private LinearLayout layout_input_phoneForm;
    private TextView tv_input_phoneSubtitle1;
    private TextView tv_input_phoneSubtitle2;
    private View stroke_change_bind_phone;
    private ImageView iv_input_phone_mascot;
    private String phoneFromLogin;
    private ToastListener toastListener;
    private int position;
    private final int type;
    private int bindType;
    private int changeType;

    /**
     * With this type, the phone row is hidden and only the password is asked for.
     */
    public final static int TYPE_INPUT_PHONE_CHANGE_BING_THIRD = 10;

    /**
     * The constructor only stores the mode values. No view exists until createView runs.
     */
    public InputPhoneController(ViewGroup container, int type, int bindType, int changeType) {
        this.container = container;
        this.position = position;
        this.type = type;
        this.bindType = bindType;
        this.changeType = changeType;
    }

    public View createView() {
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.include_input_phone, container, false);
        layout_input_phone = view.findViewById(R.id.layout_input_phone);
        tv_input_phone_country_code = view.findViewById(R.id.tv_input_phone_country_code);
        et_input_phonePhone = view.findViewById(R.id.et_input_phone_phone);
        et_input_phonePassword = view.findViewById(R.id.et_input_phone_password);
        btn_input_phone = view.findViewById(R.id.btn_input_phone);
        iv_input_phone_mascot = view.findViewById(R.id.iv_input_phone_mascot);
        layout_input_phoneForm = view.findViewById(R.id.layout_input_phone_form);
        tv_input_phoneSubtitle1 = view.findViewById(R.id.tv_input_phone_subtitle1);
        tv_input_phoneSubtitle2 = view.findViewById(R.id.tv_input_phone_subtitle2);
        stroke_change_bind_phone = view.findViewById(R.id.stroke_change_bind_phone);
        // A phone passed to setPhone before the view existed is applied here.
        if (!TextUtils.isEmpty(phoneFromLogin)) {
            et_input_phonePhone.setText(phoneFromLogin);
        }
        setInputStyle();
        initListener();
        return view;
    }

    //设置样式
    private void setInputStyle() {
        // For type 10, the phone row and its stroke are hidden and the subtitle changes. The
        // password field gets a 33dp top margin, converted to pixels for the screen density. The
        // cast to LinearLayout.LayoutParams requires the field's parent to be a LinearLayout.
        switch (type) {
            case TYPE_INPUT_PHONE_CHANGE_BING_THIRD:
                //隐藏手机号输入，只输入密码
                layout_input_phone.setVisibility(View.GONE);
                stroke_change_bind_phone.setVisibility(View.GONE);
                tv_input_phoneSubtitle2.setText("登录密码");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_input_phonePassword.getLayoutParams();
                layoutParams.topMargin = DisplayUtil.dip2px(view.getContext(), 33f);
                et_input_phonePassword.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }

        // When changeType is 0, the button reads "解除…绑定", with "QQ" when bindType is 2 and "微信"
        // otherwise. For example, bindType 2 with changeType 0 gives "解除QQ绑定". Any other
        // changeType gives "完成绑定".
        if (changeType == 0) {
            //解绑
            btn_input_phone.setText(String.format("解除%s绑定", bindType == 2 ? "QQ" : "微信"));
        } else {
            //修改绑定
            btn_input_phone.setText("完成绑定");
        }

    }

    int areaCode = 86;
    AreaCodeSelectPopupWindow popupWindow;

    //设置各类监听器
    private void initListener() {
        // The popup is built once and reused. Its callback updates areaCode and the label, then
        // re-runs setInputStyle, which depends only on type, bindType and changeType.
        tv_input_phone_country_code.setOnClickListener(v -> {
            if (popupWindow == null) {
                popupWindow = new AreaCodeSelectPopupWindow(container.getContext(), ((window, countryCodeBean) -> {
                    areaCode = countryCodeBean.getCode();
                    tv_input_phone_country_code.setText("+" + areaCode);
                    setInputStyle();
                    window.dismiss();
                }));
            }
            popupWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        });
        // While the password field has focus, the hint shows the password rule and the mascot
        // closes its eyes. Both revert on blur.
        et_input_phonePassword.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                et_input_phonePassword.setHint("请输入6位以上字母数字组合");
                iv_input_phone_mascot.setImageResource(R.drawable.login_pic_catcloase);
            } else {
                et_input_phonePassword.setHint("设置密码");
                iv_input_phone_mascot.setImageResource(R.drawable.login_pic_catopen);
            }
        });

        btn_input_phone.setOnClickListener(v -> {
            String phone = et_input_phonePhone.getText().toString();
            // The phone is checked only while its row is visible. For type 10, whatever the phone
            // field holds, possibly a prefilled value, is still sent unchecked.
            if (layout_input_phone.getVisibility() == View.VISIBLE) {
                //校验手机号
                if (TextUtils.isEmpty(phone)) {
                    showToast( "请输入手机号");
                    return;
                } else if (!InputCheckUtils.isMobile(phone,AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit())) {
                    showToast("请输入正确的手机号");
                    return;
                }
            }
            String password = et_input_phonePassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showToast("密码不能为空");
                return;
            } else if (!InputCheckUtils.validPassword(password)) {
                // The message shown comes from InputCheckUtils.checkPassword rather than a fixed
                // text.
                showToast(InputCheckUtils.checkPassword(password));
                return;
            }
            // type is included in the event so that subscribers can tell the password-only mode
            // from the full form.
            OnChangeBindInputEvent event = new OnChangeBindInputEvent(areaCode, phone, password, type);
            EventBus.getDefault().post(event);
        });
    }

    /**
     * A message goes to toastListener when one is set. Otherwise it is shown as a Toast using
     * Utils.getContext().
     */
    private void showToast(String msg) {
        if (null != toastListener) {
            toastListener.onReceivedMsg(msg);
        } else {
            Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void setToastListener(ToastListener toastListener) {
        this.toastListener = toastListener;
    }

    /**
     * setPhone works before or after createView. A value set early is applied there.
     */
    public void setPhone(String phone) {
        this.phoneFromLogin = phone;
        if (null != et_input_phonePhone) {
            et_input_phonePhone.setText(phone);
        }
    }

}
