/*
 * Wraps a plain Dialog that shows a ring progress view, a course icon, a message line and cancel
 * and confirm buttons. The constructor inflates the layout and looks up every view at once, so the
 * setters and updateProgress work whether or not the dialog is showing. Callers attach their own
 * click handling through getCancel and getBtnSure.
 */
package com.velneno.lib_coremodel.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.lib_coremodel.R;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

public class DownloadDialog {
    Dialog dialogDownload;
    ColorfulRingProgressView progressBar;
    ImageView iv_course_icon;
    Button cancel;
    Button btn_download_sure;
    TextView tv_first;

    public DownloadDialog(Context context) {
        dialogDownload = new Dialog(context, R.style.CustomDialog);
        dialogDownload.setContentView(R.layout.dialog_download_progress);
        progressBar = dialogDownload.findViewById(R.id.progress_download);
        iv_course_icon = dialogDownload.findViewById(R.id.iv_course_icon);
        cancel = dialogDownload.findViewById(R.id.btn_download_cancel);
        btn_download_sure = dialogDownload.findViewById(R.id.btn_download_sure);

        tv_first = dialogDownload.findViewById(R.id.tv_first);
    }

    public void show() {
        dialogDownload.show();
    }

    public void setText(CharSequence charSequence) {
        tv_first.setText(charSequence);
    }

    public void dismiss() {
        dialogDownload.dismiss();
    }

    /**
     * Passes the value unchanged to ColorfulRingProgressView.setPercent; nothing is scaled or
     * clamped here.
     */
    public void updateProgress(float curr) {
        progressBar.setPercent(curr);
    }

    public ColorfulRingProgressView getProgressBar() {
        return progressBar;
    }

    public Button getCancel() {
        return cancel;
    }

    /**
     * Only replaces the reference that getCancel returns; the button inside the dialog's layout is
     * unchanged.
     */
    public void setCancel(Button cancel) {
        this.cancel = cancel;
    }

    public Dialog getDialogDownload() {
        return dialogDownload;
    }

    public void setCourseIcon(int id) {
        iv_course_icon.setImageResource(id);
    }

    /**
     * 显示或隐藏确定按钮
     */
    public void showBtnSure(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        if (show) {
            btn_download_sure.setVisibility(View.VISIBLE);
        } else {
            btn_download_sure.setVisibility(View.GONE);
        }
    }

    public Button getBtnSure() {
        return btn_download_sure;
    }
}
