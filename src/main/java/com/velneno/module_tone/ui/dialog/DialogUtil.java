/*
 * Shows a purchase prompt for unlocking a tone module at a fixed cost of 25 points. The text, icon
 * and confirm label are chosen from the current user's balance, and a missing user counts as 0.
 * When the balance is short, confirm opens BuyPointActivity. Otherwise confirm prepends the model
 * to the user's activated-module string, deducts 25 points, persists the user and records the
 * model in AppStateManager. The listener receives true only on that unlock path.
 */
package com.velneno.module_tone.ui.dialog;

import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.AnimDialog;

import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_coremodel.module.buy.BuyPointActivity;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.lib_coremodel.wiget.dialog.USchoolDialog;
import com.velneno.module_tone.R;
import com.velneno.module_tone.old.OldToneAdapter;

public class DialogUtil {
    public static void showBuyToneDialog(final Context context, final String module, final String model, final OldToneAdapter.UnlockToneListener listener) {
        boolean canBuy;
        String mainContent;
        String subContent;
        int bgRes;
        String cancelText;
        String sureText;
        PthUser pthUser = PthUserModel.getInstance().getPthUser();
        // Stays 0 when no user is loaded, which forces the short-balance branch.
        int point = 0;
        if (pthUser != null) {
            point = pthUser.getPoint();
        }
        // Exactly 25 is enough. For example, a balance of 10 takes the else branch with lack = 25
        // - 10 = 15.
        if (point >= 25) {
            canBuy = true;
            mainContent = "您需要25U钻开启" + module + "所有发音";
            subContent = "您现在有" + point + "U钻";
            bgRes = R.drawable.popup_ic_purcouse;

            cancelText = "暂不解锁";
            sureText = "开启";
        } else {
            canBuy = false;
            int lack = 25 - point;
            subContent = "您现在有" + point + "U钻，还需" + lack + "U钻";
            bgRes = R.drawable.popup_ic_sum;

            cancelText = "暂不解锁";
            sureText = "获取U钻";
            mainContent = "余额不足，前往获取U钻";
        }

        new USchoolDialog(context, 0)
                .setMainContent(mainContent)
                .setTxtMainContent("#313131")
                .setSubContent(subContent)
                .setTxtSubContent("#313131")
                .setShowCancelLine(true)
                .setIcon(bgRes)
                .setSureBtnBgRes(R.drawable.bg_btn_sure)
                .setCancelText(cancelText)
                .setConfirmText(sureText)
                .showCancelButton(true)
                .setCancelClickListener(new AnimDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(AnimDialog sweetAlertDialog) {

                        // Cancel always reports false, then dismisses without animation.
                        listener.onSuccess(false);
                        sweetAlertDialog.dismissNoAnim();
                    }
                })
                .setConfirmClickListener(new AnimDialog.OnSweetClickListener() {


                    @Override
                    public void onClick(AnimDialog sweetAlertDialog) {
                        // canBuy was fixed when the dialog was built; the unlock branch reads the
                        // user again instead of reusing the earlier balance.
                        if (!canBuy) {
                            Intent intent = new Intent(context, BuyPointActivity.class);
                            intent.putExtra("path", "发音模块");
                            context.startActivity(intent);
                            // Reports false because the purchase screen was only opened and
                            // nothing was unlocked.
                            listener.onSuccess(false);
                        } else {
                            //开启对应的发音
                            PthUser pthUser = PthUserModel.getInstance().getPthUser();
                            if (pthUser != null) {
                                //保存解锁的模块记录
                                String activedModules = pthUser.getActivedModules();
                                // The newest model goes first, separated by ';'. For example, "b"
                                // then "a" gives "a;b".
                                activedModules = model + ";" + activedModules;
                                pthUser.setActivedModules(activedModules);

                                //扣分解锁
                                int point = pthUser.getPoint() - 25;
                                pthUser.setPoint(point);

                                // Passes a null callback, so completion is not observed here.
                                PthUserModel.getInstance().update(pthUser,null);
                                AppStateManager.getInstance().setToneModule(model);
                            }
                            // Reached whether or not a user was found on this branch.
                            listener.onSuccess(true);

                        }
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();

    }
}
