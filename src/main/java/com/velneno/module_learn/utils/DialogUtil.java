/*
 * Builds the course module's prompt dialogs on top of USchoolDialog, and nearly all of them go
 * through showBuyDialog. The video unlock dialog reads the current user's U钻 balance and parses
 * the course price. It then either spends the points locally and reports success, or sends the
 * user to buy more. The VIP dialog opens the VIP purchase screen, and the daily sign-in dialog has
 * a single button.
 */
package com.velneno.module_learn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.AnimDialog;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_coremodel.module.buy.BuyPointActivity;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.pay.PayUtil;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.wiget.dialog.USchoolDialog;
import com.velneno.module_learn.R;
import com.velneno.module_learn.video.adapter.VideoCourseListAdapter;

/**
 * 课程模块里的各种提示弹窗（购买、会员、网络、打卡）。
 */
public class DialogUtil {

    /**
     * Shared two-button dialog: an icon, a main and a sub line, two button labels and one listener
     * for each button. Each listener decides for itself whether to dismiss the dialog.
     */
    public static void showBuyDialog(Context context, int iconRes, String mainContent, String subContent,
                                     String cancelText, String sureText,
                                     AnimDialog.OnSweetClickListener cancelListener,
                                     AnimDialog.OnSweetClickListener sureListener) {
        new USchoolDialog(context, 0)
                .setMainContent(mainContent)
                .setSubContent(subContent)
                .setIcon(iconRes)
                .setCancelText(cancelText)
                .setSureText(sureText)
                .setCancelClickListener(cancelListener)
                .setConfirmClickListener(sureListener)
                .show();
    }

    /**
     * 非 WiFi 网络下播放视频前的提示。
     */
    public static void networkPromptDialog(Context context, AnimDialog.OnSweetClickListener cancelListener,
                                           AnimDialog.OnSweetClickListener sureListener) {
        showBuyDialog(context, R.drawable.popup_ic_vip, "当前为非WiFi网络", "继续播放将消耗手机流量",
                "取消", "继续播放", cancelListener, sureListener);
    }

    /**
     * 会员专属：前往购买会员。
     */
    public static void showVipDialog(Context context, String subContent, String courseTitle) {
        // Cancel only dismisses. Upgrade opens BuyVipActivity with a "path" extra of "视频" plus the
        // title, for example "视频入门" for a course titled "入门".
        showBuyDialog(context, R.drawable.popup_ic_vip, "会员专属功能", subContent, "取消", "升级会员",
                AnimDialog::dismiss, dialog -> {
                    Intent intent = new Intent(context, BuyVipActivity.class);
                    intent.putExtra("path", "视频" + courseTitle);
                    context.startActivity(intent);
                    dialog.dismiss();
                });
    }

    /**
     * 用 U钻 解锁视频课程；余额不足时去购买 U钻。
     */
    public static void showBuyVideoDialog(Context context, Course course, VideoCourseListAdapter.OnUnlockListener listener) {
        // With no user, the balance counts as 0 and buying is ruled out.
        PthUser pthUser = PthUserModel.getInstance().getPthUser();
        int point = pthUser == null ? 0 : pthUser.getPoint();
        int price = parsePrice(course.getPrice());
        // Buying needs a user, a positive price and enough points. With 30 points and a price of
        // 20 the dialog reads "您需要20U钻解锁…" and "您现在有30U钻". With 10 points it shows "还需10U钻"
        // instead.
        boolean canBuy = pthUser != null && price > 0 && point >= price;
        String mainContent = canBuy ? "您需要" + price + "U钻解锁" + course.getTitle() : "余额不足，前往获取U钻";
        String subContent = canBuy ? "您现在有" + point + "U钻" : "您现在有" + point + "U钻，还需" + (price - point) + "U钻";
        showBuyDialog(context, canBuy ? R.drawable.popup_ic_purcouse : R.drawable.popup_ic_sum, mainContent, subContent,
                "暂不解锁", canBuy ? "解锁" : "获取U钻", dialog -> {
                    listener.onSuccess(false);
                    dialog.dismiss();
                }, dialog -> {
                    if (canBuy) {
                        // Deducts the price from the local user object and saves it, passing a
                        // null callback. It then records the purchase by the course's number
                        // prefix before reporting success.
                        pthUser.setPoint(point - price);
                        PthUserModel.getInstance().update(pthUser, null);
                        PayUtil.buyVideoSuccess(course.getNum_prefix());
                        listener.onSuccess(true);
                    } else {
                        // Without enough points, it opens BuyPointActivity with a "path" extra
                        // built the same way as the VIP dialog's, and reports no unlock.
                        Intent intent = new Intent(context, BuyPointActivity.class);
                        intent.putExtra("path", "视频" + course.getTitle());
                        context.startActivity(intent);
                        listener.onSuccess(false);
                    }
                    dialog.dismiss();
                });
    }

    /**
     * Parses the price as a float and truncates it toward zero, so "12.9" gives 12. Any failure,
     * including a null price, gives -1, which the caller's price > 0 check treats as not buyable.
     */
    private static int parsePrice(String price) {
        try {
            return (int) Float.parseFloat(price);
        } catch (Exception e) {
            // 价格读不出来时不能购买
            return -1;
        }
    }

    /**
     * 每日打卡成功。
     */
    public static void showDailySignDialog(Activity activity, int signCounts, int addCount) {
        // Single-button variant. With signCounts 3 and addCount 5 it reads "打卡成功，已连续打卡3天" and
        // "获得5U钻".
        new USchoolDialog(activity, 0)
                .setMainContent("打卡成功，已连续打卡" + signCounts + "天")
                .setSubContent("获得" + addCount + "U钻")
                .setIcon(R.drawable.popup_ic_sum)
                .setIsChangeToOneBtn(true)
                .setSureText("好的")
                .setConfirmClickListener(AnimDialog::dismiss)
                .show();
    }
}
