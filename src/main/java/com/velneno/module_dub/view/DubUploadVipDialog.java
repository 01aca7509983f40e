/*
 * A prompt dialog with title, content and two buttons, inflated from a layout in a transparent
 * style. Callers register a DialogClickListener and may replace the title, content and button
 * texts or make the title bold. Cancel dismisses the dialog and then notifies the listener, while
 * confirm only notifies it and leaves dismissal to the caller; a touch outside also closes it but
 * calls neither listener method.
 */
package com.velneno.module_dub.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.module_dub.R;

public class DubUploadVipDialog extends Dialog {

    private TextView txtPromptTitle;
    private TextView txtPromptContent;

    private TextView toneCancel;
    private TextView toneConfirm;

    private DialogClickListener clickListener;




    public DubUploadVipDialog(Context context) {
        super(context, R.style.TransparentDialog_Style);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dub_upload_vip, null);
        setContentView(view);

        txtPromptTitle = view.findViewById(R.id.txt_prompt_title);
        txtPromptContent = view.findViewById(R.id.txt_prompt_content);
        toneConfirm = view.findViewById(R.id.txt_dialog_confirm);
        toneCancel = view.findViewById(R.id.txt_dialog_cancel);

        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(true);
        // Dismisses first, so the dialog closes even when no listener is set.
        toneCancel.setOnClickListener(v -> {
            dismiss();
            if (null != clickListener) {
                clickListener.cancelOnClick(v);
            }
        });
        toneConfirm.setOnClickListener(v -> {
            if (null != clickListener) {
                clickListener.yesOnClick(v);
            }
        });
    }



    /**
     * The field is read at click time, so the listener can be set or replaced after construction;
     * without one the buttons only do their own dismissal, if any.
     */
    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @param title：提示框标题
     * @param content：提示框内容
     */
    public void setPromptContent(String title, String content) {
        txtPromptTitle.setText(title);
        txtPromptContent.setText(content);
    }

    /**
     * @param cancel：取消按钮文案
     * @param confirm：确认按钮文案
     */
    public void setBtnContent(String cancel, String confirm) {
        toneCancel.setText(cancel);
        toneConfirm.setText(confirm);
    }

    /**
     * 标题加粗
     */
    public void setTitleBold() {
        txtPromptTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }

}
