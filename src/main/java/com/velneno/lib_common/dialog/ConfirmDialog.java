/*
 * ConfirmDialog is a two-button confirmation dialog built on a transparent style. The constructor
 * inflates the layout, caches its four text views and wires the buttons. Callers then set the
 * texts, button colours and backgrounds, and a DialogClickListener before showing it.
 */
package com.velneno.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.velneno.lib_common.R;
import com.velneno.lib_common.common.DialogClickListener;

public class ConfirmDialog extends Dialog {

    private TextView txtPromptTitle;
    private TextView txtPromptContent;
    private TextView toneConfirm;
    private TextView toneCancel;
    private DialogClickListener clickListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog_Style);
        // The layout is inflated with no parent, so the root's own layout params are not applied;
        // the dialog window sizes the view once setContentView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        txtPromptTitle = view.findViewById(R.id.txt_prompt_title);
        txtPromptContent = view.findViewById(R.id.txt_prompt_content);
        toneConfirm = view.findViewById(R.id.txt_dialog_confirm);
        toneCancel = view.findViewById(R.id.txt_dialog_cancel);
        initView();
    }

    private void initView() {
        // Touching outside the dialog cancels it without calling either listener method.
        setCanceledOnTouchOutside(true);
        // Cancel dismisses first and then notifies the listener, so the callback runs after the
        // dialog is already closing.
        toneCancel.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.cancelOnClick(v);
            }
        });
        // Confirm never dismisses by itself; the listener's yesOnClick must call dismiss, or the
        // dialog stays open after the tap.
        toneConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.yesOnClick(v);
            }
        });
    }

    /**
     * The listener is read when a button is tapped, so it can be set after construction or even
     * after show.
     */
    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPromptContent(String title, String context) {
        txtPromptTitle.setText(title);
        txtPromptContent.setText(context);
    }

    public void setBtnContent(String cancelStr, String confrimStr) {
        toneCancel.setText(cancelStr);
        toneConfirm.setText(confrimStr);
    }

    /**
     * Both arguments are drawable resource ids applied as the button backgrounds, cancel first and
     * then confirm.
     */
    public void setBtnBackground(int cancel, int confirm) {
        toneCancel.setBackgroundResource(cancel);
        toneConfirm.setBackgroundResource(confirm);
    }

    /**
     * Both arguments are colour resource ids, resolved through the dialog's context when this is
     * called; cancel is the first argument.
     */
    public void setBtnColor(@ColorRes int cancel, @ColorRes int confirm) {
        toneCancel.setTextColor(getContext().getResources().getColor(cancel));
        toneConfirm.setTextColor(getContext().getResources().getColor(confirm));
    }

    public void setTitleBold() {
        txtPromptTitle.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
