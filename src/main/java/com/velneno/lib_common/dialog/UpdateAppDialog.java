/*
 * Shows an app-update prompt filled from an UpdateAppModel: the version name, HTML release notes,
 * and close and skip controls whose visibility depends on the update type. The update button first
 * only forwards clicks to a DownloadUpdateListener. The caller then drives the download state
 * through showDownloadProgress, setDownloadProgress, and finally either downloadError or
 * showStartInstall, which rebinds the same button. Installing checks the unknown-sources
 * permission on Android O and later. It prompts once to open settings, then falls back to an app
 * market or the download URL. If a matching cached APK already exists when the dialog is built, it
 * opens straight in the install state.
 */
package com.velneno.lib_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.velneno.lib_common.R;
import com.velneno.lib_common.common.DialogClickListener;
import com.velneno.lib_common.model.UpdateAppModel;
import com.velneno.lib_common.util.AppStoreUtils;
import com.velneno.lib_common.util.AppUtils;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_common.util.StringUtils;
import com.velneno.lib_common.util.UpdateAppUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

public class UpdateAppDialog extends Dialog {

    private View itemView;

    private UpdateAppModel appModel;

    private TextView txtUpdateTitle;
    private ImageView ivClose;
    private TextView txtUpdateContent;
    private TextView txtUpdate;
    private ScrollView svUpdateContent;
    private TextView txtFinishLog;
    private LinearLayout llBtn;

    private TextView txtNotUpdate;
    private TextView txtUpdateVersionName;
    private ProgressBar pbDownload;

    /**
     * Read only at click time, so it can be set after the constructor has run.
     */
    private DownloadUpdateListener updateListener;

    public void setUpdateListener(DownloadUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Makes the close icon visible even under a forced update, where setupView had made it
     * invisible.
     */
    public void showDownloadProgress() {
        pbDownload.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
    }

    // 开始安装
    public void showStartInstall(final String filePath) {
        Logger.d(filePath);
        txtNotUpdate.setVisibility(View.GONE);
        pbDownload.setVisibility(View.GONE);
        txtUpdate.setVisibility(View.VISIBLE);
        txtFinishLog.setVisibility(View.VISIBLE);
        txtUpdate.setBackgroundResource(R.drawable.c_18_green_s);
        txtUpdate.setText("安装");
        // Replaces the download handler set in setupView. Each click rechecks that the file
        // exists, and a click does nothing if the file is gone.
        txtUpdate.setOnClickListener(v -> {
            File targetFile = new File(filePath);
            if (targetFile.exists()) {
                // canRequestPackageInstalls exists only from API 26, hence the version guard;
                // older versions go straight to installApk.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        && !getContext().getPackageManager().canRequestPackageInstalls()) {
                    // The flag is set before the prompt shows, so only the first click without
                    // permission prompts. Later clicks while permission is still off use the
                    // market or browser fallback. Once permission is granted, clicks install.
                    if (!isTryRequestPermission) {
                        isTryRequestPermission = true;
                        final PromptDialog dialog = new PromptDialog(getContext());
                        dialog.setPromptContent("安装应用需要打开未知来源权限", "请去设置中开启权限");
                        dialog.setBtnContent("取消", "去设置");
                        dialog.show();
                        dialog.setClickListener(new DialogClickListener() {
                            @Override
                            public void yesOnClick(View view) {
                                startInstallPermissionSettingActivity();
                                dialog.dismiss();
                            }

                            @Override
                            public void cancelOnClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                    // 已提示过权限仍未开启，改为跳转应用市场或浏览器下载
                    try {
                        List<String> list = AppStoreUtils.getInstallAppMarkets(getContext());
                        if (list.size() > 0) {
                            String packageName = AppUtils.getAppPackageName(getContext());
                            // Opens this app's own page in the first market in the returned list.
                            AppStoreUtils.launchAppDetail(getContext(), packageName, list.get(0));
                        } else {
                            // With no market installed, the model's download URL is handed to any
                            // app that can view it, such as a browser.
                            Uri uri = Uri.parse(appModel.getDownloadUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                installApk(targetFile);
            }
        });
    }

    /**
     * Kept per dialog instance and never reset, so a new dialog prompts again.
     */
    private boolean isTryRequestPermission;

    // 下载出错
    public void downloadError() {
        pbDownload.setVisibility(View.GONE);
        txtNotUpdate.setVisibility(View.GONE);
        ivClose.setVisibility(View.VISIBLE);
        // After an error the button only dismisses the dialog; it offers no retry here.
        txtUpdate.setText("网络中断");
        txtUpdate.setOnClickListener(view -> dismiss());
    }

    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        getContext().startActivity(intent);
    }

    private void installApk(File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                uri = FileProvider.getUriForFile(getContext(), "com.velneno.korean.fileprovider", apkFile);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apkFile);
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UpdateAppDialog(Context context, UpdateAppModel appModel) {
        // The constructor steps run in a fixed order: inflate, set the content, bind the views,
        // then setupView, which needs both the bound views and appModel.
        super(context, R.style.alert_dialog);
        this.appModel = appModel;
        itemView = LayoutInflater.from(context).inflate(R.layout.dialog_update_app, null);
        setContentView(itemView);
        initView();
        setupView();
    }

    private void initView() {
        ivClose = itemView.findViewById(R.id.iv_close);
        txtUpdateContent = itemView.findViewById(R.id.txt_update_content);
        txtUpdate = itemView.findViewById(R.id.txt_update);
        txtUpdateTitle = itemView.findViewById(R.id.txt_update_title);
        svUpdateContent = itemView.findViewById(R.id.sv_update_content);
        txtFinishLog = itemView.findViewById(R.id.txt_finish_log);
        llBtn = itemView.findViewById(R.id.ll_btn);
        txtNotUpdate = itemView.findViewById(R.id.txt_not_update);
        txtUpdateVersionName = itemView.findViewById(R.id.txt_update_versionName);
        pbDownload = itemView.findViewById(R.id.pb_download);

    }

    private void setupView() {
        setCanceledOnTouchOutside(false);
        txtUpdateVersionName.setText(CheckUtil.notNull(appModel.getVersionName()));
        // The release notes are rendered as HTML markup rather than shown as plain text.
        txtUpdateContent.setText(Html.fromHtml(CheckUtil.notNull(appModel.getVersionContent())));

        // "forcibly" hides the skip button and makes the close icon invisible while keeping its
        // space. Any other type shows both and gives the update button a 5 dp right margin next to
        // the skip button.
        if (StringUtils.equals(appModel.getUpdateType(), "forcibly")) {
            //强制更新
            txtNotUpdate.setVisibility(View.GONE);
            ivClose.setVisibility(View.INVISIBLE);

        } else {
            //不强制更新
            txtNotUpdate.setVisibility(View.VISIBLE);
            ivClose.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtUpdate.getLayoutParams();
            layoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 5);
            txtUpdate.setLayoutParams(layoutParams);
        }
        txtNotUpdate.setOnClickListener(view -> dismiss());
        ivClose.setOnClickListener(view -> dismiss());
        txtUpdate.setOnClickListener(view -> {
            if (updateListener != null) {
                updateListener.onDownloadClick();
            }
        });


        // 判断是否有下载好的安装包没有安装
        if (UpdateAppUtil.hasDownloadApk() == appModel.getSpecialVersion()) {
            showStartInstall(String.format("%s/%s", PathWrapper.getInstance().getCachePath(), "韩语U学院.apk"));
        }
    }

    /**
     * Passed straight to the ProgressBar, so its range is that bar's max, which is 100 unless the
     * layout sets another.
     */
    public void setDownloadProgress(int downloadProgress) {
        pbDownload.setProgress(downloadProgress);
    }


    public interface DownloadUpdateListener {
        void onDownloadClick();
    }

    /**
     * Back closes the dialog only for "free". Any other type blocks back, including one that
     * setupView treats as optional.
     */
    @Override
    public void onBackPressed() {
        //非强制更新允许返回
        if (StringUtils.equals(appModel.getUpdateType(), "free")) {
            super.onBackPressed();
        }
    }
}
