/*
 * A two-button dialog configured through chained setters that only store values in fields.
 * onCreate inflates the layout, applies the text colors, makes the dialog the click handler for
 * both buttons, and then calls initView to apply text, icon, backgrounds and visibility. Settings
 * are read in onCreate and initView, so they must be set before the dialog is first shown. onClick
 * sends each button to its registered listener, or dismisses when none is set.
 */
package com.velneno.lib_coremodel.wiget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.AnimDialog;
import cn.pedant.SweetAlert.StringUtil;

public class USchoolDialog extends AnimDialog {

    private TextView txtMainContent;
    private TextView txtSubContent;

    private Button btnSure;
    private Button btnCancel;

    private ImageView mainIcon;

    private String mainContent;
    private String subContent;

    private String mainContentColorString; //字体颜色
    private String subContentColorString;
    private String cancelButtonTxtColorString; //取消按钮字体颜色
    private String sureButtonTxtColorString; //确定按钮字体颜色

    private int sureBtnBgRes; //确定按钮背景资源
    private int cancelBtnBgRes; //取消按钮背景资源

    private boolean showCancelLine;
    private int iconRes;

    private boolean isChangeToOneBtn;

    public USchoolDialog(Context context) {
        super(context);
    }

    /**
     * Creates the dialog with the library's alert_dialog style.
     */
    public USchoolDialog(Context context, int alertType) {
        super(context, com.velneno.lib_coremodel.R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window when the soft keyboard opens, so the content is not hidden behind it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(com.velneno.lib_coremodel.R.layout.dialog_new);

        txtMainContent = (TextView)findViewById(com.velneno.lib_coremodel.R.id.mainContent);
        txtSubContent = (TextView)findViewById(com.velneno.lib_coremodel.R.id.subContent);

        // Only null is skipped here, so any non-null string goes to Color.parseColor, which throws
        // on a value it cannot read, such as "red1".
        if (mainContentColorString != null) {
            txtMainContent.setTextColor(Color.parseColor(mainContentColorString));
        }
        if (subContentColorString != null) {
            txtSubContent.setTextColor(Color.parseColor(subContentColorString));
        }

        btnSure = (Button) this.findViewById(com.velneno.lib_coremodel.R.id.btn_sure);
        btnCancel = (Button) this.findViewById(com.velneno.lib_coremodel.R.id.btn_cancel);
        mainIcon = (ImageView) this.findViewById(com.velneno.lib_coremodel.R.id.icon);


        // The dialog handles both clicks itself; onClick tells the buttons apart by view id.
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Must come after the view lookups above, because initView uses every one of them.
        this.initView();
    }


    public USchoolDialog setMainContent(String mainContent) {
        this.mainContent = mainContent;
        return this;
    }

    public USchoolDialog setSubContent(String subContent) {
        this.subContent = subContent;
        return this;
    }

    public USchoolDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }


    /**
     * Blank texts hide their view instead of showing an empty line. Resource fields apply only
     * when above 0, so the default 0 keeps the layout's own icon or background.
     */
    public void initView() {
        super.initView();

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

        if (iconRes > 0) {
            mainIcon.setImageResource(iconRes);
        }

        if (sureBtnBgRes > 0) {
            btnSure.setBackgroundResource(sureBtnBgRes);
        }

        // mCancelText and mConfirmText come from the parent class and are set through
        // setCancelText and setSureText.
        if (!StringUtil.isBlank(mCancelText)) {
            btnCancel.setText(mCancelText);
        }

        if (!StringUtil.isBlank(mConfirmText)) {
            btnSure.setText(mConfirmText);
        }

        //更改为单按钮
        if (isChangeToOneBtn) {
            // Despite the name, this hides the confirm button and leaves only cancel.
            btnSure.setVisibility(View.GONE);
        }

        if (!StringUtil.isBlank(cancelButtonTxtColorString)) {
            btnCancel.setTextColor(Color.parseColor(cancelButtonTxtColorString));
        }
        if (!StringUtil.isBlank(sureButtonTxtColorString)) {
            btnSure.setTextColor(Color.parseColor(sureButtonTxtColorString));
        }

        // showCancelLine defaults to false, so the divider between the buttons is hidden unless
        // setShowCancelLine(true) is called.
        if (!showCancelLine) {
            findViewById(com.velneno.lib_coremodel.R.id.btn_dialog_new_cancel_line).setVisibility(View.GONE);
        }

        if (cancelBtnBgRes > 0) {
            btnCancel.setBackgroundResource(cancelBtnBgRes);
        }
    }


    @Override
    public void onClick(View v) {
        // When a listener is set, the dialog does not dismiss itself; the listener gets this
        // dialog and must call dismiss if it should close.
        if (v.getId() == com.velneno.lib_coremodel.R.id.btn_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == com.velneno.lib_coremodel.R.id.btn_sure) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Overrides the parent setter so chained calls keep the USchoolDialog type.
     */
    @Override
    public USchoolDialog setCancelText(String text) {
        this.mCancelText = text;
        return this;
    }

    public USchoolDialog setSureText(String text) {
        this.mConfirmText = text;

        return this;
    }

    //是否更改为单一按钮
    public USchoolDialog setIsChangeToOneBtn(boolean isChangeToOneBtn) {
        this.isChangeToOneBtn = isChangeToOneBtn;
        return this;
    }

    public USchoolDialog setSureBtnBgRes(int sureBtnBgRes) {
        this.sureBtnBgRes = sureBtnBgRes;
        return this;
    }

    @Override
    public USchoolDialog setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    @Override
    public USchoolDialog setConfirmClickListener(OnSweetClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    /**
     * Takes a color string such as "#333333", not text; it is applied to the main text in
     * onCreate.
     */
    public USchoolDialog setTxtMainContent(String stringColor) {
        mainContentColorString = stringColor;
        return this;
    }

    /**
     * Color string for the sub text, checked only for null before parsing.
     */
    public USchoolDialog setTxtSubContent(String stringColor) {
        subContentColorString = stringColor;
        return this;
    }

    /**
     * 取消按钮字体颜色设置
     */
    public USchoolDialog setCancelButtonTxtColor(String stringColor) {
        cancelButtonTxtColorString = stringColor;
        return this;
    }

    public USchoolDialog setSureButtonTxtColor(String stringColor) {
        sureButtonTxtColorString = stringColor;
        return this;
    }

    /**
     * A value of 0 or below keeps the layout's cancel background.
     */
    public USchoolDialog setCancelBgRes(int cancelBtnBgRes) {
        this.cancelBtnBgRes = cancelBtnBgRes;

        return this;
    }

    /**
     * 是否显示取消和确定之间的竖线
     */
    public USchoolDialog setShowCancelLine(boolean showCancelLine) {
        this.showCancelLine = showCancelLine;

        return this;
    }
}
