/*
 * A SweetAlert AnimDialog variant with main and sub text, an icon and confirm and cancel buttons.
 * It inflates this module's my_dialog layout but finds views by SweetAlert ids. Setters only store
 * values; onCreate looks up the views, applies the two text colors and wires both buttons to
 * onClick. initView then applies text, icon, background and one-button mode, so setters must come
 * before the first show. Confirm text comes from the inherited mConfirmText.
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

public class MyDialog extends AnimDialog {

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


    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, int alertType) {
        // Always uses SweetAlert's alert_dialog style.
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The layout comes from this module's resources but the ids below come from SweetAlert's
        // R, so my_dialog must declare views with those ids for the lookups to find them.
        setContentView(com.velneno.lib_coremodel.R.layout.my_dialog);

        txtMainContent = (TextView) findViewById(R.id.mainContent);
        txtSubContent = (TextView) findViewById(R.id.subContent);


        // Color.parseColor throws on a malformed string, and it does so when the dialog is
        // created, not when the setter is called.
        if (null != mainContentColorString) {
            txtMainContent.setTextColor(Color.parseColor(mainContentColorString));
        }

        if (null != subContentColorString) {
            txtSubContent.setTextColor(Color.parseColor(subContentColorString));
        }

        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        mainIcon = (ImageView) findViewById(R.id.icon);

        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        initView();
    }


    public MyDialog setMainContent(String content) {
        this.mainContent = content;
        return this;
    }

    public MyDialog setSubContent(String content) {
        this.subContent = content;
        return this;
    }


    public MyDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }


    @Override
    public void initView() {
        super.initView();
        // Blank text hides its line instead of showing an empty row.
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
        // Only a positive resource id replaces the icon; 0 keeps the layout's image.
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
        // In one-button mode only the cancel button remains, recolored with btn_cancle_color.
        if (isChangeToOneBtn) {
            btnSure.setVisibility(View.GONE);
            btnCancel.setTextColor(context.getResources().getColor(R.color.btn_cancle_color));
        }

    }

    @Override
    public void onClick(View v) {
        // While a listener is set, the dialog stays open until the listener dismisses it; without
        // a listener, a click just dismisses.
        if (v.getId() == R.id.btn_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(MyDialog.this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn_sure) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(MyDialog.this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Overridden to return MyDialog so a chain can continue with this class's setters.
     */
    @Override
    public MyDialog setCancelText(String text) {
        this.mCancelText = text;
        return this;
    }

    public MyDialog setIsChangeToOneBtn(boolean isChangeToOneBtn) {
        this.isChangeToOneBtn = isChangeToOneBtn;
        return this;
    }

    public MyDialog setSureBtnBgRes(int res) {
        this.sureBtnBgRes = res;
        return this;
    }

    @Override
    public MyDialog setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;

        return this;
    }

    @Override
    public MyDialog setConfirmClickListener(OnSweetClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    /**
     * Stores a color string for the main line, not its text.
     */
    public MyDialog setTxtMainContent(String stringColor) {
        mainContentColorString = stringColor;
        return this;
    }

    /**
     * Stores a color string for the sub line, not its text.
     */
    public MyDialog setTxtSubContent(String stringColor) {
        subContentColorString = stringColor;
        return this;
    }

}
