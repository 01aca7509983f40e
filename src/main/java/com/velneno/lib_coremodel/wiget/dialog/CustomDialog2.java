/*
 * An alert built on the SweetAlert AnimDialog, with a main line, a sub line, an icon and confirm
 * and cancel buttons. Setters store values in fields. onCreate inflates custom_dialog_new, finds
 * the views, applies the two text colors, wires both buttons to this dialog's onClick and then
 * calls initView to apply the rest. Setters must therefore be called before the dialog is first
 * shown. A button click goes to the stored listener or, if there is none, dismisses the dialog.
 */
package com.velneno.lib_coremodel.wiget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.AnimDialog;
import cn.pedant.SweetAlert.R;
import cn.pedant.SweetAlert.StringUtil;

public class CustomDialog2 extends AnimDialog {
    private TextView txtMainContent;
    private TextView txtSubContent;
    private String mainContent;
    private String subContent;
    private int iconRes;
    private ImageView mainIcon;
    private int sureBtnBgRes;
    private Button btnSure;
    private boolean isChangeToOneBtn;
    private Button btnCancel;
    private String mainContentColorString;
    private String subContentColorString;
    /**
     * 取消按钮文本颜色
     **/
    private String cancelButtonTxtColorString;
    /**
     * 确定按钮文本颜色
     **/
    private String sureButtonTxtColorString;


    public CustomDialog2(Context context) {
        super(context);
    }

    /**
     * Always uses the alert_dialog style from the SweetAlert resources.
     */
    public CustomDialog2(Context context, int type) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE lets the dialog window resize when the soft keyboard appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setContentView(R.layout.custom_dialog_new);

        txtMainContent = (TextView) findViewById(R.id.mainContent);
        txtSubContent = (TextView) findViewById(R.id.subContent);


        // The two line colors are applied here, before initView, while the button colors are
        // applied inside initView.
        if (null != mainContentColorString) {
            txtMainContent.setTextColor(Color.parseColor(mainContentColorString));
        }

        if (null != subContentColorString) {
            txtSubContent.setTextColor(Color.parseColor(subContentColorString));
        }

        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        mainIcon = (ImageView) findViewById(R.id.icon);

        // Both buttons share this dialog's onClick, which tells them apart by view id.
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Must run after all views are looked up, since initView uses each of them.
        initView();
    }


    public CustomDialog2 setMainContent(String content) {
        this.mainContent = content;
        return this;
    }

    public CustomDialog2 setSubContent(String content) {
        this.subContent = content;
        return this;
    }


    public CustomDialog2 setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }


    @Override
    public void initView() {
        // The superclass setup runs first, then this class's stored values are applied over it.
        super.initView();
        // Blank main or sub text hides its TextView entirely, so the dialog shows only the lines
        // actually given.
        if (!StringUtil.isBlank(mainContent)) {
            txtMainContent.setText(mainContent);
        } else {
            txtMainContent.setVisibility(View.GONE);
        }

        if (!StringUtil.isBlank(subContent)) {
            txtSubContent.setText(subContent);
        } else {
            txtSubContent.setVisibility(View.GONE);
        }

        // Only a positive resource id is applied; 0 keeps the layout's default.
        if (iconRes > 0) {
            mainIcon.setImageResource(iconRes);
        }
        if (sureBtnBgRes > 0) {
            btnSure.setBackgroundResource(sureBtnBgRes);
        }

        if (!StringUtil.isBlank(mCancelText)) {
            btnCancel.setText(mCancelText);
        }

        if (!StringUtil.isBlank(mConfirmText)) {
            btnSure.setText(mConfirmText);
        }

        // One-button mode hides confirm and gives cancel the btn_cancle_color; a cancel text color
        // set below still overrides it.
        if (isChangeToOneBtn) {
            btnSure.setVisibility(View.GONE);
            btnCancel.setTextColor(context.getResources().getColor(R.color.btn_cancle_color));
        }

        if (!StringUtil.isBlank(cancelButtonTxtColorString)) {
            btnCancel.setTextColor(Color.parseColor(cancelButtonTxtColorString));
        }

        if (!StringUtil.isBlank(sureButtonTxtColorString)) {
            btnSure.setTextColor(Color.parseColor(sureButtonTxtColorString));
        }
    }

    @Override
    public void onClick(View v) {
        // While a listener is set, the dialog is not dismissed here, so the listener must dismiss
        // it.
        if (v.getId() == R.id.btn_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(CustomDialog2.this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn_sure) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(CustomDialog2.this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Overrides the AnimDialog setter to return CustomDialog2, so a chain can continue with this
     * class's own setters.
     */
    @Override
    public CustomDialog2 setCancelText(String text) {
        this.mCancelText = text;
        return this;
    }

    public CustomDialog2 setSureText(String text) {
        this.mConfirmText = text;
        return this;
    }

    public CustomDialog2 setIsChangeToOneBtn(boolean isChangeToOneBtn) {
        this.isChangeToOneBtn = isChangeToOneBtn;
        return this;
    }

    public CustomDialog2 setSureBtnBgRes(int res) {
        this.sureBtnBgRes = res;
        return this;
    }

    @Override
    public CustomDialog2 setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;

        return this;
    }

    @Override
    public CustomDialog2 setConfirmClickListener(OnSweetClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    /**
     * Stores a text color string for the main line, not its text; onCreate applies it.
     */
    public CustomDialog2 setTxtMainContent(String stringColor) {
        mainContentColorString = stringColor;
        return this;
    }

    /**
     * Stores the sub line's text color string.
     */
    public CustomDialog2 setTxtSubContent(String stringColor) {
        subContentColorString = stringColor;
        return this;
    }

    /**
     * 设置取消按钮文本颜色
     **/
    public CustomDialog2 setCancelButtonTxtColor(String stringColor) {
        cancelButtonTxtColorString = stringColor;
        return this;
    }

    /**
     * 设置确定按钮文本颜色
     **/
    public CustomDialog2 setSureButtonTxtColor(String stringColor) {
        sureButtonTxtColorString = stringColor;
        return this;
    }

    /**
     * Progress callback that receives the dialog, the current value and its maximum.
     */
    public interface ProgressListener {
        void onProgress(CustomDialog2 dialog, float progress, float progressMax);
    }
}
