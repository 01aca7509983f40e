/*
 * Shows a transparent-styled confirm/cancel dialog and forwards the button clicks to an optional
 * DialogClickListener.
 */
package com.velneno.wordrecitaion.ui.result;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.wordrecitaion.R;

public class ResultRecordDialog extends Dialog {
    private DialogClickListener clickListener;
    private TextView toneConfirm;
    private TextView toneCancel;

    public ResultRecordDialog(Context context) {
        super(context, R.style.TransparentDialog_Style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_result_record, null);
        setContentView(view);
        toneConfirm = view.findViewById(R.id.txt_dialog_confirm);
        toneCancel = view.findViewById(R.id.txt_dialog_cancel);
        initView();
    }

    private void initView() {
        // A touch outside dismisses the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
        // Cancel closes the dialog itself before notifying the listener.
        toneCancel.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.cancelOnClick(v);
            }
        });
        // Confirm does not dismiss, which leaves closing to the listener's yesOnClick; with no
        // listener set, the click does nothing.
        toneConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.yesOnClick(v);
            }
        });
    }


    public void  setClickListener(DialogClickListener clickListener){
        this.clickListener = clickListener;
    }


}
