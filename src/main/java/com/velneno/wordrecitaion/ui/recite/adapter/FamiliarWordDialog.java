/*
 * Shows a confirm/cancel dialog with a "no longer show" checkbox and passes both button taps to an
 * optional DialogClickListener. Cancel always dismisses the dialog before it notifies the
 * listener. Confirm leaves dismissal to the listener and, when the box is ticked, records the
 * choice in AppStateManager. Tapping outside the dialog also dismisses it.
 */
package com.velneno.wordrecitaion.ui.recite.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.wordrecitaion.R;

public class FamiliarWordDialog extends Dialog {
    private TextView toneConfirm;
    private TextView toneCancel;
    /**
     * The click handlers read this field at click time, so it can be set any time after
     * construction; while it is null, neither button notifies anyone.
     */
    private DialogClickListener clickListener;
    private CheckBox cbNoLongerShow;

    public FamiliarWordDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog_Style);
        View rootViews = LayoutInflater.from(context).inflate(R.layout.dialog_familiar_word, null);
        setContentView(rootViews);
        toneConfirm = rootViews.findViewById(R.id.txt_dialog_confirm);
        toneCancel = rootViews.findViewById(R.id.txt_dialog_cancel);
        cbNoLongerShow=rootViews.findViewById(R.id.cb_no_longer_show);
        initView();

    }

    private void initView() {
        setCanceledOnTouchOutside(true);//点击外部可dismiss
        toneCancel.setOnClickListener(v -> {
            dismiss();
            if (clickListener != null) {
                clickListener.cancelOnClick(v);
            }
        });
        toneConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.yesOnClick(v);
                // The preference is saved only when a listener exists, and only after that
                // listener has handled the confirm.
                if (cbNoLongerShow.isChecked()){
                    AppStateManager.getInstance().setNoLongerShowDialog();
                }
            }
        });
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
