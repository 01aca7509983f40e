/*
 * PromptScreenshotDialog shows a fixed prompt layout with cancel and confirm buttons. Its cancel
 * button only closes the dialog. Its confirm button passes the tap to an optional
 * DialogClickListener.
 */
package com.velneno.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velneno.lib_common.R;
import com.velneno.lib_common.common.DialogClickListener;

public class PromptScreenshotDialog extends Dialog {
    private TextView txtPromptTitle;
    private TextView txtPromptContent;
    private TextView txtDialogCancel;
    private TextView txtDialogConfirm;
    private DialogClickListener clickListener;
    private LinearLayout llBottom;

    public PromptScreenshotDialog(@NonNull Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_prompt_screenshot);
        txtPromptTitle = (TextView) this.findViewById(R.id.txt_prompt_title);
        txtPromptContent = (TextView) this.findViewById(R.id.txt_prompt_content);
        txtDialogCancel = (TextView) this.findViewById(R.id.txt_dialog_cancel);
        txtDialogConfirm = (TextView) this.findViewById(R.id.txt_dialog_confirm);
        llBottom = (LinearLayout) this.findViewById(R.id.ll_bottom);

        // Cancel closes the dialog and never calls the listener, so cancelOnClick is not used by
        // this dialog.
        txtDialogCancel.setOnClickListener(v -> this.dismiss());
        // Confirm does not close the dialog; the listener's yesOnClick must dismiss it if needed.
        // Without a listener the tap does nothing.
        txtDialogConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.yesOnClick(v);
            }
        });
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
