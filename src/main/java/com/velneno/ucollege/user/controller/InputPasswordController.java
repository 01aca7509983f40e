/*
 * Runs a phone-and-password form for registering or binding a phone number. createView inflates
 * the layout and sets up the agreement text. It adapts the form to the current SMS mode and
 * installs listeners. When the button is clicked, the input is checked and an
 * OnInputPasswordCompletedEvent is posted on the default EventBus. The needSMS flag is shared by
 * the area-code popup callback, setInputStyle and the click handler. setPhone may be called before
 * or after createView.
 */
package com.velneno.ucollege.user.controller;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velneno.lib_common.util.InputCheckUtils;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.webview.CommonWebView;
import com.velneno.ucollege.user.R;
import com.velneno.ucollege.user.adapter.ToastListener;
import com.velneno.ucollege.user.event.OnInputPasswordCompletedEvent;
import com.velneno.ucollege.user.view.AreaCodeSelectPopupWindow;
import com.hcreator.online_param.util.OnlineParamUtil;

import org.greenrobot.eventbus.EventBus;

public class InputPasswordController {
    private View view;
    private ViewGroup container;
    private EditText mEtRegisterPhone;
    private EditText mEtRegisterPassword;
    private EditText mEtRegisterPasswordAgain;
    private Button mBtnRegister;
    private LinearLayout mLayoutRegisterForm;
    private TextView mTvRegisterSubtitle1;
    private TextView mTvRegisterSubtitle2;
    private View mStrokeRegisterPasswordAgain;
    private ImageView iv_input_password_mascot;
    private TextView tv_register_delete;
    private String phoneFromLogin;
    private ToastListener toastListener;
    private int position;
    private TextView tv_register_country_code;
    /**
     * useSMS is the caller's choice and never changes. needSMS is the mode in effect, and it is
     * true only while useSMS holds and the area code is 86.
     */
    private boolean useSMS;
    private boolean needSMS;
    /**
     * A type of 4 shows the delete link and the binding subtitles. A type of 6 hides the link and
     * sets the same subtitles. Any other value keeps the layout's defaults.
     */
    private final int type;
    /**
     * Two controls toggle this flag: the checkbox row and the first two characters of the
     * agreement text. Its starting value comes from an online switch in initUserAgreement.
     */
    private boolean isSelectedAgreement = false;
    private LinearLayout ll_register_user_agreement;
    private TextView tv_register_user_agreement;
    private ImageView iv_register_user_agreement;

    /**
     * The constructor only stores arguments, and no view exists until createView runs. needSMS can
     * start equal to useSMS because areaCode starts at 86.
     */
    public InputPasswordController(ViewGroup container, boolean useSMS, int type) {
        this.container = container;
        this.position = position;
        this.useSMS = useSMS;
        this.needSMS = this.useSMS;
        this.type = type;
    }



    /**
     * The order matters here. Views are looked up first because initUserAgreement, setInputStyle
     * and initListener all dereference them.
     */
    public View createView() {
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.include_input_password, container, false);
        tv_register_country_code = view.findViewById(R.id.tv_register_country_code);
        mEtRegisterPhone = view.findViewById(R.id.et_register_phone);
        mEtRegisterPassword = view.findViewById(R.id.et_register_password);
        mEtRegisterPasswordAgain = view.findViewById(R.id.et_register_password_again);
        mBtnRegister = view.findViewById(R.id.btn_register);
        mLayoutRegisterForm = view.findViewById(R.id.layout_register_form);
        mTvRegisterSubtitle1 = view.findViewById(R.id.tv_register_subtitle1);
        mTvRegisterSubtitle2 = view.findViewById(R.id.tv_register_subtitle2);
        mStrokeRegisterPasswordAgain = view.findViewById(R.id.stroke_register_password_again);
        iv_input_password_mascot = view.findViewById(R.id.iv_input_password_mascot);
        tv_register_delete = view.findViewById(R.id.tv_register_delete);
        ll_register_user_agreement = view.findViewById(R.id.ll_register_user_agreement);
        tv_register_user_agreement = view.findViewById(R.id.tv_register_user_agreement);
        iv_register_user_agreement = view.findViewById(R.id.iv_register_user_agreement);

        initUserAgreement();

        // The final visibility of the confirm field is decided by setInputStyle further down,
        // which hides it when SMS is needed.
        mEtRegisterPasswordAgain.setVisibility(View.GONE);
        mEtRegisterPasswordAgain.setVisibility(View.VISIBLE);
        if (type == 4) {
            //显示注销按钮
            tv_register_delete.setVisibility(View.VISIBLE);
            tv_register_delete.setOnClickListener(v -> {
                ARouter.getInstance().build("/user/userDetail").withString("type", "local").navigation(container.getContext());
            });
            mTvRegisterSubtitle1.setText("为了您的账户安全");
            mTvRegisterSubtitle2.setText("请绑定手机号");
        } else if (type == 6) {
            //隐藏注销按钮
            tv_register_delete.setVisibility(View.GONE);
            mTvRegisterSubtitle1.setText("为了您的账户安全");
            mTvRegisterSubtitle2.setText("请绑定手机号");
        }
        // A phone passed to setPhone before this method ran is applied here, because the EditText
        // did not exist at that time.
        if (!TextUtils.isEmpty(phoneFromLogin)) {
            mEtRegisterPhone.setText(phoneFromLogin);
        }

        setInputStyle();
        initListener();
        return view;
    }

    private void initUserAgreement() {
        // The spans use fixed character offsets into the string resource, so they only line up
        // while that text keeps the same layout. Characters 0 to 2 toggle the agreement, 2 to 10
        // open the user agreement, and 11 to 17 open the privacy policy. Character 10 gets no
        // span.
        SpannableStringBuilder builder = new SpannableStringBuilder(container.getContext().getString(R.string.login_user_agreement));
        //颜色样式
        UnderlineSpan mainColorUnderlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(container.getContext(), R.color.main_color));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        UnderlineSpan grayUnderlineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(container.getContext(), R.color.font_color_A4));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };

        //点击事件
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(container.getContext(), CommonWebView.class);
                intent.putExtra("title", "用户注册协议");
                // The page address comes from the online parameter "url_agreement", with the
                // built-in address used when that parameter has no value.
                intent.putExtra("h5Url", OnlineParamUtil.getString("url_agreement","http://www.learning.example/agreement-kr.html"));
                container.getContext().startActivity(intent);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(container.getContext(), CommonWebView.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("h5Url", OnlineParamUtil.getString("url_privacy","http://www.learning.example/privacy-kr.html"));
                container.getContext().startActivity(intent);
            }
        };
        ClickableSpan clickAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Clearing the highlight stops the tapped range from flashing a selection
                // background.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                }
                // This performs the same toggle as the row's click listener, so tapping the text
                // and tapping the row act alike.
                isSelectedAgreement = !isSelectedAgreement;
                setAgreementSelected();
            }
        };
        builder.setSpan(clickAgreement, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(grayUnderlineSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(userAgreementSpan, 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(mainColorUnderlineSpan, 2, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacySpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Calling setSpan again with the same span object would move it rather than add a second
        // copy. CharacterStyle.wrap creates a distinct span, so both ranges keep main_color.
        builder.setSpan(CharacterStyle.wrap(mainColorUnderlineSpan), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_register_user_agreement.setText(builder);
        // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod as its
        // movement method.
        tv_register_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_register_user_agreement.setHighlightColor(Color.TRANSPARENT);

        // The initial checked state comes from an online switch, and setAgreementSelected then
        // makes the icon match it.
        isSelectedAgreement = OnlineParamUtil.getSwitch("switch_login_agreement_selected");
        setAgreementSelected();
        ll_register_user_agreement.setOnClickListener(v -> {
            isSelectedAgreement = !isSelectedAgreement;
            setAgreementSelected();
        });
    }

    /**
     * This method only swaps the checkbox drawable. The state itself lives in isSelectedAgreement.
     */
    private void setAgreementSelected() {
        if (isSelectedAgreement) {
            iv_register_user_agreement.setBackgroundResource(R.drawable.login_btn_checkprivacy);
        } else {
            iv_register_user_agreement.setBackgroundResource(R.drawable.login_btn_uncheckprivacy);
        }
    }

    //设置样式
    private void setInputStyle() {
        // setInputStyle runs from createView and again after every area-code pick. With SMS, the
        // button reads "下一步" and the confirm field and its stroke are hidden. Without SMS, the
        // button reads "完成" and both are shown.
        if (needSMS) {
            mBtnRegister.setText("下一步");
            mEtRegisterPasswordAgain.setVisibility(View.GONE);
            mStrokeRegisterPasswordAgain.setVisibility(View.GONE);
        } else {
            mBtnRegister.setText("完成");
            mEtRegisterPasswordAgain.setVisibility(View.VISIBLE);
            mStrokeRegisterPasswordAgain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * areaCode starts at 86 and is used as the key into AreaCodeSelectPopupWindow.countryCodeMap
     * when the phone is validated.
     */
    int areaCode = 86;
    AreaCodeSelectPopupWindow popupWindow;

    //设置各类监听器
    private void initListener() {
        // The popup is built on the first tap and reused after that. Picking code 1 sets needSMS
        // to false, so the confirm field appears. Picking 86 again with useSMS true hides it once
        // more.
        tv_register_country_code.setOnClickListener(v -> {
            if (popupWindow == null) {
                popupWindow = new AreaCodeSelectPopupWindow(container.getContext(), ((window, countryCodeBean) -> {
                    areaCode = countryCodeBean.getCode();
                    tv_register_country_code.setText("+" + areaCode);
                    needSMS = (areaCode == 86  && useSMS);
                    setInputStyle();
                    window.dismiss();
                }));
            }
            popupWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
        });
        // While the password field has focus, the hint describes the password rule and the mascot
        // shows its closed-eye image. On blur, the short hint and the open-eye image return.
        mEtRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEtRegisterPassword.setHint("请输入6位以上字母数字组合");
                    iv_input_password_mascot.setImageResource(R.drawable.login_pic_catcloase);
                } else {
                    mEtRegisterPassword.setHint("设置密码");
                    iv_input_password_mascot.setImageResource(R.drawable.login_pic_catopen);
                }
            }
        });

        mEtRegisterPasswordAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_input_password_mascot.setImageResource(R.drawable.login_pic_catcloase);
                } else {
                    iv_input_password_mascot.setImageResource(R.drawable.login_pic_catopen);
                }
            }
        });

        // Checks run in a fixed order: empty phone, phone format, empty password, password rule,
        // confirmation when SMS is not used, then the agreement. The first failure shows its
        // message and returns. The event is posted only when every check passes.
        mBtnRegister.setOnClickListener(v -> {
            String phone = mEtRegisterPhone.getText().toString();
            //校验手机号
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号");
                return;
            } else if (!InputCheckUtils.isMobile(phone,AreaCodeSelectPopupWindow.countryCodeMap.get(areaCode).getPhoneLimit())) {
                showToast("请输入正确的手机号");
                return;
            }

            String password = mEtRegisterPassword.getText().toString();
            //校验密码
            if (TextUtils.isEmpty(password)) {
                showToast( "密码不能为空");
                return;
            } else if (!InputCheckUtils.validPassword(password)) {
                showToast("密码长度6~18位，且仅限于字母和数字");
                return;
            }

            //不用验证码，校验密码是否一致
            if(!needSMS){
                String passwordAgain = mEtRegisterPasswordAgain.getText().toString();
                if (TextUtils.isEmpty(passwordAgain)) {
                    showToast("请再次输入密码");
                    return;
                } else if (!TextUtils.equals(password, passwordAgain)) {
                    showToast("两次密码输入不一致，请重新输入");
                    return;
                }
            }

            if(!isSelectedAgreement){
                // This message goes straight to Toast with the container's context instead of
                // through showToast, so a registered toastListener does not receive it.
                Toast.makeText(container.getContext(),"请先勾选页面下方“同意《用户注册协议》和《隐私政策》”",Toast.LENGTH_SHORT).show();
                return;
            }

            // The event carries areaCode, phone, password, needSMS and type. Whoever subscribes
            // decides the next step, and nothing here waits for a result.
            OnInputPasswordCompletedEvent event = new OnInputPasswordCompletedEvent(areaCode, phone, password, needSMS, type);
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
     * setPhone updates the field right away once the view exists. Otherwise the value is stored
     * and applied later in createView.
     */
    public void setPhone(String phone) {
        this.phoneFromLogin = phone;
        if (null != mEtRegisterPhone) {
            mEtRegisterPhone.setText(phone);
        }
    }
}
