/*
 * Builds a two-button confirmation dialog with a transparent style and forwards each button click
 * to an optional DialogClickListener. Cancel dismisses the dialog and then notifies the listener.
 * Confirm only notifies the listener and leaves the dialog open, so the listener must close it.
 */
package com.velneno.module_tone.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.module_tone.R;

public class QuizQuitDialog extends Dialog {

  private TextView toneConfirm;
  private TextView toneCancel;
  private DialogClickListener clickListener;

  public QuizQuitDialog(Context context) {
    super(context, R.style.TransparentDialog_Style);
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_quiz_quit, null);
    setContentView(view);
    toneConfirm = view.findViewById(R.id.txt_dialog_confirm);
    toneCancel = view.findViewById(R.id.txt_dialog_cancel);
    initView();
  }

  private void initView() {
    // Tapping outside closes the dialog without calling either listener method.
    setCanceledOnTouchOutside(true);

    toneCancel.setOnClickListener((view) -> {
      dismiss();
      if (clickListener != null) {
        clickListener.cancelOnClick(view);
      }
    });

    // Unlike cancel, confirm does not call dismiss.
    toneConfirm.setOnClickListener((view) -> {
      if (clickListener != null) {
        clickListener.yesOnClick(view);
      }
    });
  }

  /**
   * Can be set at any time after construction. While it is null, cancel still dismisses and
   * confirm does nothing.
   */
  public void setClickListener(DialogClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
