// Stand-in for the SweetAlert fork's cn.pedant.SweetAlert.SweetAlertDialog: a title/content dialog with a
// type mark (success, error, warning or a custom image) and confirm/cancel buttons, on layout sweetalert_dialog.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;

    private int alertType;
    private String titleText, contentText, cancelText, confirmText;
    private boolean showCancel;
    private int customImage, confirmBg, cancelBg;
    private OnSweetClickListener cancelListener, confirmListener;
    private boolean created;

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        this.alertType = alertType;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    /**
     * No scale-in or fade-out runs in this stub, while the library's SweetAlertDialog animates the
     * dialog in from onStart and offers dismissWithAnimation().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sweetalert_dialog);
        findViewById(R.id.sweetalert_confirm).setOnClickListener(this);
        findViewById(R.id.sweetalert_cancel).setOnClickListener(this);
        created = true;
        refresh();
    }

    private void refresh() {
        if (!created) return;
        ((TextView) findViewById(R.id.sweetalert_title)).setText(titleText);
        TextView content = (TextView) findViewById(R.id.sweetalert_content);
        content.setText(contentText);
        content.setVisibility(contentText == null ? View.GONE : View.VISIBLE);
        Button confirm = (Button) findViewById(R.id.sweetalert_confirm);
        Button cancel = (Button) findViewById(R.id.sweetalert_cancel);
        if (confirmText != null) confirm.setText(confirmText);
        if (cancelText != null) cancel.setText(cancelText);
        if (confirmBg != 0) confirm.setBackgroundResource(confirmBg);
        if (cancelBg != 0) cancel.setBackgroundResource(cancelBg);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        ImageView image = (ImageView) findViewById(R.id.sweetalert_image);
        TextView mark = (TextView) findViewById(R.id.sweetalert_mark);
        image.setVisibility(alertType == CUSTOM_IMAGE_TYPE && customImage != 0 ? View.VISIBLE : View.GONE);
        if (customImage != 0) image.setImageResource(customImage);
        mark.setVisibility(alertType == ERROR_TYPE || alertType == SUCCESS_TYPE || alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        if (alertType == ERROR_TYPE) {
            // The mark is a plain coloured character here; the library draws an animated cross for
            // errors and an animated tick for success.
            mark.setText("✕");
            mark.setTextColor(getContext().getResources().getColor(R.color.sweetalert_error));
        } else if (alertType == SUCCESS_TYPE) {
            mark.setText("✓");
            mark.setTextColor(getContext().getResources().getColor(R.color.sweetalert_success));
        } else {
            mark.setText("!");
            mark.setTextColor(getContext().getResources().getColor(R.color.sweetalert_warning));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sweetalert_cancel) {
            if (cancelListener != null) cancelListener.onClick(this);
            else dismiss();
        } else if (v.getId() == R.id.sweetalert_confirm) {
            if (confirmListener != null) confirmListener.onClick(this);
            else dismiss();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        refresh();
        return this;
    }

    public SweetAlertDialog setCustomImage(int res) {
        customImage = res;
        refresh();
        return this;
    }

    public SweetAlertDialog setCustomConfirmButton(int bgRes) {
        confirmBg = bgRes;
        refresh();
        return this;
    }

    public SweetAlertDialog setCustomCancleButton(int bgRes) {
        cancelBg = bgRes;
        refresh();
        return this;
    }

    public SweetAlertDialog changeAlertType(int type) {
        alertType = type;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }
}
