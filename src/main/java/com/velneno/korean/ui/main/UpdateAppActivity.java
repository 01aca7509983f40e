/*
 * UpdateAppActivity shows UpdateAppDialog outside MainActivity, restoring a download error or the
 * install step from the intent extras, and closes when the dialog is dismissed.
 */
package com.velneno.korean.ui.main;

import android.app.Activity;
import android.os.Bundle;

import com.velneno.korean.R;
import com.velneno.lib_common.dialog.UpdateAppDialog;
import com.velneno.lib_common.model.UpdateAppModel;

public class UpdateAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);
        UpdateAppModel appModel = getIntent().getParcelableExtra("update_app_model");
        String filePath = getIntent().getStringExtra("file_path");
        boolean downloadError = getIntent().getBooleanExtra("download_error", false);
        UpdateAppDialog updateAppDialog = new UpdateAppDialog(this, appModel);
        updateAppDialog.show();
        // Without the "download_error" flag, the "file_path" extra is passed to the install step;
        // it is null if the extra was not set.
        if (downloadError) {
            updateAppDialog.downloadError();
        } else {
            updateAppDialog.showStartInstall(filePath);
        }
        // The activity finishes when the dialog is dismissed.
        updateAppDialog.setOnDismissListener(dialog -> finish());
    }
}
