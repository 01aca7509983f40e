/*
 * PromptDialog is a two-button prompt with a title and a message on a transparent style. The
 * constructor inflates the layout, caches the views and wires the buttons, and callers fill in the
 * texts and a DialogClickListener. It behaves like ConfirmDialog, but it uses a different layout
 * and has no colour or background setters.
 */
package com.velneno.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velneno.lib_common.R;
import com.velneno.lib_common.common.DialogClickListener;

public class PromptDialog extends Dialog {

    private TextView txtPromptTitle;
    private TextView txtPromptContent;
    private TextView toneConfirm;
    private TextView toneCancel;
    private DialogClickListener clickListener;

    public PromptDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog_Style);
        // The layout is inflated without a parent view and then becomes the dialog's content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        setContentView(view);
        txtPromptTitle = view.findViewById(R.id.txt_prompt_title);
        txtPromptContent = view.findViewById(R.id.txt_prompt_content);
        toneConfirm = view.findViewById(R.id.txt_dialog_confirm);
        toneCancel = view.findViewById(R.id.txt_dialog_cancel);
        initView();
    }

    private void initView() {
        // Tapping outside the dialog closes it without telling the listener.
        setCanceledOnTouchOutside(true);
        // Cancel closes the dialog before calling cancelOnClick.
        toneCancel.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.cancelOnClick(v);
            }
        });
        // Confirm leaves the dialog open; closing it is up to the listener's yesOnClick.
        toneConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.yesOnClick(v);
            }
        });
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The second argument is the message body shown under the title, not a Context.
     */
    public void setPromptContent(String title, String context) {
        txtPromptTitle.setText(title);
        txtPromptContent.setText(context);
    }

    public void setBtnContent(String cancelStr, String confrimStr) {
        toneCancel.setText(cancelStr);
        toneConfirm.setText(confrimStr);
    }

    /**
     * This only sets the typeface to bold; the title text stays as it is.
     */
    public void setTitleBold() {
        txtPromptTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
