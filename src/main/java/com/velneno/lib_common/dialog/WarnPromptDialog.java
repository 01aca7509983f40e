/*
 * A two-button prompt dialog with an icon, title and content text, all set by the caller after
 * construction. Clicks are reported through an optional DialogClickListener.
 */
package com.velneno.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.lib_common.R;
import com.velneno.lib_common.common.DialogClickListener;

public class WarnPromptDialog extends Dialog {

    private TextView txtPromptTitle, txtPromptContent;
    private TextView toneConfirm, toneCancel;
    private ImageView ivWarningSign;
    private DialogClickListener clickListener;

    public WarnPromptDialog(Context context) {
        super(context, R.style.TransparentDialog_Style);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_prompt, null);
        setContentView(view);
        ivWarningSign = view.findViewById(R.id.iv_warn);
        txtPromptTitle = view.findViewById(R.id.txt_prompt_title);
        txtPromptContent = view.findViewById(R.id.txt_prompt_content);
        toneConfirm = view.findViewById(R.id.txt_dialog_confirm);
        toneCancel = view.findViewById(R.id.txt_dialog_cancel);

        initView();
    }

    private void initView() {
        // Tapping outside the dialog cancels it without calling either listener method.
        setCanceledOnTouchOutside(true);
        // Cancel dismisses the dialog before notifying the listener.
        toneCancel.setOnClickListener(view -> {
            dismiss();
            if (clickListener != null) {
                clickListener.cancelOnClick(view);
            }
        });
        // Confirm does not dismiss the dialog; the listener must dismiss it if needed.
        toneConfirm.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.yesOnClick(view);
            }
        });
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /*
        设置提示框内容
     */
    public void setPromptContent(String promptTitle, String promptContent) {
        txtPromptTitle.setText(promptTitle);
        txtPromptContent.setText(promptContent);
    }

    /**
     * 设置按钮文字
     *
     * @param cancel  取消按钮文字
     * @param confirm 确认按钮文字
     */
    public void setBtnContent(String cancel, String confirm) {
        toneCancel.setText(cancel);
        toneConfirm.setText(confirm);
    }


    /**
     * 设置标题加粗显示
     */
    public void setTitleBold() {
        txtPromptTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
