/*
 * TitlePromptDialog is a one-button notice on a transparent style that shows only a title. Its
 * confirm button closes the dialog and then notifies an optional DialogClickListener.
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

public class TitlePromptDialog extends Dialog {

    private TextView txtPromptTitle;
    private TextView txtDialogConfirm;
    private DialogClickListener clickListener;

    public TitlePromptDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog_Style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title_prompt, null);
        setContentView(view);
        // This looks the title up through the dialog rather than the inflated view; both work
        // because setContentView has already attached the view.
        txtPromptTitle = (TextView) findViewById(R.id.txt_prompt_title);
        txtDialogConfirm = view.findViewById(R.id.txt_dialog_confirm);
        initView();
    }

    private void initView() {
        // Tapping outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        // The dialog is dismissed before yesOnClick runs, so the listener never has to close it.
        txtDialogConfirm.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.yesOnClick(v);
            }
        });
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPromptContent(String title) {
        txtPromptTitle.setText(title);
    }

    public void setTitleBold() {
        txtPromptTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
