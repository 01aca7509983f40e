/*
 * Builds and configures the app's confirmation dialogs. clearCache returns its dialog unshown, and
 * its confirm action collects every file under the app cache path and the context cache dir, then
 * deletes them on a new thread while reporting progress in megabytes. The other methods show their
 * dialog immediately, and showUserSetting maps its arguments onto showUserSettingRightPositive
 * with a fixed cancel label.
 */
package com.velneno.lib_coremodel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.velneno.lib_common.util.PathWrapper;
import com.velneno.lib_coremodel.wiget.dialog.CommonDialog;
import com.velneno.lib_coremodel.wiget.dialog.CustomDialog2;
import com.velneno.lib_coremodel.wiget.dialog.MyDialog;
import com.velneno.lib_coremodel.wiget.dialog.USchoolDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.AnimDialog;

/**
 * 常用的确认对话框
 */
public class DialogUtil {

    /**
     * 清理缓存：确认后在后台删除缓存文件，每删一个文件报告已清理和总计的 MB 数，两者相等时清理完成
     */
    public static CustomDialog2 clearCache(Context context, CustomDialog2.ProgressListener listener) {
        CustomDialog2 dialog = new CustomDialog2(context);
        dialog.setMainContent("确定清理缓存吗？")
                .setSubContent("下载的音频和视频需要重新下载")
                .setSureText("清理");
        // Deletion runs on a plain thread, so listener.onProgress is called off the main thread
        // and must switch threads before touching views. Files are fully listed first so the total
        // is known before any delete.
        dialog.setConfirmClickListener(d -> new Thread(() -> {
            List<File> files = new ArrayList<>();
            collect(new File(PathWrapper.getInstance().getCachePath()), files);
            collect(context.getCacheDir(), files);
            long total = 0;
            for (File f : files) {
                total += f.length();
            }
            float totalMega = toMega(total);
            long cleared = 0;
            for (File f : files) {
                // The size is read before delete, because length gives 0 for a removed file.
                // Example: files of 1 MB and 3 MB report 1.0/4.0, then 4.0/4.0. A failed delete
                // still counts as cleared.
                cleared += f.length();
                f.delete();
                listener.onProgress(dialog, toMega(cleared), totalMega);
            }
            // With nothing to delete, a single 0/0 report still gives the listener equal values to
            // finish on.
            if (files.isEmpty()) {
                listener.onProgress(dialog, 0, 0);
            }
        }).start());
        return dialog;
    }

    private static void collect(File dir, List<File> out) {
        // A null dir or a failed listing adds nothing. Folders themselves are never collected, so
        // empty folders remain after clearing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static float toMega(long bytes) {
        // Rounds to two decimals: 1,572,864 bytes gives 1.5, and 1,000,000 bytes gives 0.9536…,
        // which rounds to 0.95.
        return Math.round(bytes / 1024f / 1024f * 100) / 100f;
    }

    public static void showLogoutDialog(Activity activity, AnimDialog.OnSweetClickListener cancelListener,
                                        AnimDialog.OnSweetClickListener confirmListener) {
        // Each button dismisses the dialog before calling the listener it was given.
        USchoolDialog dialog = new USchoolDialog(activity);
        dialog.setMainContent("确定退出登录吗？")
                .setCancelText("取消")
                .setSureText("退出登录")
                .setCancelClickListener(d -> {
                    d.dismiss();
                    cancelListener.onClick(d);
                })
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    confirmListener.onClick(d);
                });
        dialog.show();
    }

    /**
     * 左边“取消”，右边 confirmText；没有给出 cancelListener 时取消只关闭对话框
     */
    public static void showUserSetting(Context context, String title, String content, String confirmText,
                                       DialogInterface.OnClickListener confirmListener,
                                       DialogInterface.OnClickListener cancelListener) {
        // The argument order swaps here: cancelListener goes to the left button and
        // confirmListener to the right.
        showUserSettingRightPositive(context, title, content, "取消", confirmText, cancelListener, confirmListener);
    }

    public static void showUserSettingRightPositive(Context context, String title, String content, String leftText,
                                                    String rightText, DialogInterface.OnClickListener leftListener,
                                                    DialogInterface.OnClickListener rightListener) {
        // A null left listener is replaced by one that only dismisses. The right button always
        // dismisses first and then calls rightListener, which may be null.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title)
                .setContent(content)
                .setLeftButtonTxt(leftText)
                .setRightButtonTxt(rightText)
                .setLeftClickListener(leftListener != null ? leftListener : (d, which) -> d.dismiss())
                .setRightClickListener((d, which) -> {
                    d.dismiss();
                    if (rightListener != null) {
                        rightListener.onClick(d, which);
                    }
                });
        dialog.show();
    }

    public static void showVipDialog(Context context, String content, AnimDialog.OnSweetClickListener confirmListener,
                                     AnimDialog.OnSweetClickListener cancelListener) {
        // The listeners are passed through as given, with no added dismiss, unlike the other
        // dialogs here.
        MyDialog dialog = new MyDialog(context);
        dialog.setMainContent(content)
                .setCancelText("取消")
                .setConfirmClickListener(confirmListener)
                .setCancelClickListener(cancelListener);
        dialog.setConfirmText("升级会员");
        dialog.show();
    }
}
