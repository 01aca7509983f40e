/*
 * RequestPermissionDialog is a popup that explains permissions before they are requested. The
 * first constructor shows one row for each requested permission group. Its confirm button sends
 * the user to the app settings page if the permission was permanently denied. Otherwise it calls a
 * custom click listener or asks for the permissions through XXPermissions. The single-argument
 * constructor shows a clipboard row with agree and cancel listeners instead.
 */
package com.velneno.lib_common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneno.lib_common.R;
import com.velneno.lib_common.listener.SimpleClickListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import razerdp.basepopup.BasePopupWindow;

public class RequestPermissionDialog extends BasePopupWindow {

    private TextView txtAudio, txtFile;
    private RelativeLayout rlAudio, rlWriteFile, rlCamera;
    private SimpleClickListener clickListener;
    private SimpleClickListener cancelListener;
    private Context context;
    /**
     * When this is true, the dialog sends the user to system settings instead of requesting the
     * permissions again, because asking again would not show a system prompt.
     */
    private boolean isAlwaysDenied;
    private TextView txtDialogCancel, txtDialogConfirm;

    public RequestPermissionDialog(Context context, boolean isAlwaysDenied, OnPermissionCallback callback, String... permissions) {
        super(context);
        // The flag is set before setupView, because setupView reads it to choose the confirm label
        // and the click behaviour.
        this.isAlwaysDenied = isAlwaysDenied;
        setupView(context, callback, permissions);
    }

    /**
     * This variant only shows the clipboard row; the permission rows keep whatever visibility the
     * layout gives them.
     */
    public RequestPermissionDialog(Context context) {
        super(context);
        this.context = context;

        RelativeLayout rlClipboard = findViewById(R.id.rl_clipboard);
        txtDialogCancel = findViewById(R.id.txt_dialog_cancel);
        txtDialogConfirm = findViewById(R.id.txt_dialog_confirm);
        rlClipboard.setVisibility(View.VISIBLE);
        // The confirm button's text is replaced with a fixed label for this variant.
        txtDialogConfirm.setText("同意");
        // Cancel calls the cancel listener first and then dismisses.
        txtDialogCancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.itemClick(v);
            dismiss();
        });
        // Confirm does nothing unless a click listener is set. When one is set, the popup is
        // dismissed before the listener runs.
        txtDialogConfirm.setOnClickListener(v -> {
            if (clickListener != null) {
                dismiss();
                clickListener.itemClick(v);
            }
        });

    }

    private void setupView(Context context, OnPermissionCallback callback, String... permissions) {
        txtAudio = findViewById(R.id.txt_audio);
        rlAudio = findViewById(R.id.rl_audio);
        txtFile = findViewById(R.id.txt_file);
        rlWriteFile = findViewById(R.id.rl_write_file);
        rlCamera = findViewById(R.id.rl_camera);
        txtDialogCancel = findViewById(R.id.txt_dialog_cancel);
        txtDialogConfirm = findViewById(R.id.txt_dialog_confirm);

        // Read and write storage share one row. Repeated permissions only set the same row visible
        // again, and permissions not listed here add no row.
        for (String permission : permissions) {
            switch (permission) {
                case Permission.WRITE_EXTERNAL_STORAGE:
                case Permission.READ_EXTERNAL_STORAGE:
                    rlWriteFile.setVisibility(View.VISIBLE);
                    break;
                case Permission.CAMERA:
                    rlCamera.setVisibility(View.VISIBLE);
                    break;
                case Permission.RECORD_AUDIO:
                    rlAudio.setVisibility(View.VISIBLE);
                    break;
            }
        }

        txtDialogCancel.setOnClickListener(v -> dismiss());
        // The label depends on isAlwaysDenied: one text for opening settings, another for
        // requesting permissions.
        txtDialogConfirm.setText(isAlwaysDenied ? "去设置" : "申请权限");
        if (txtDialogConfirm != null) {
            txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permanently denied: send the user to the app's system settings page
                    if (isAlwaysDenied) {
                        dismiss();
                        // The settings intent is opened on a package URI built from this app's
                        // package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        // Only an Activity context starts the settings screen; with any other
                        // context the popup just closes.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivity(intent);
                        }
                        return;
                    }
                    // A click listener set by the caller takes the place of the built-in
                    // permission request, and the popup is dismissed after it runs.
                    if (clickListener != null) {
                        clickListener.itemClick(v);
                        dismiss();
                    } else {
                        // The popup closes before the request starts. No request is made unless
                        // the context is an Activity and a callback was passed in.
                        dismiss();
                        if (context instanceof Activity && callback != null) {
                            requestPermission((Activity) context, callback, permissions);
                        }
                    }
                }
            });
        }
    }

    private void requestPermission(Activity activity, OnPermissionCallback callback, String... permissions) {
        // XXPermissions asks for all the listed permissions together and reports the grant and
        // denial results to the callback.
        XXPermissions.with(activity)
                .permission(permissions)
                .request(callback);
    }

    public void setClickListener(SimpleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCancelListener(SimpleClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public View onCreateContentView() {
        // This supplies the layout used by both constructors; their findViewById calls look up
        // views inside it.
        return createPopupById(R.layout.dialog_request_premission);
    }
}
