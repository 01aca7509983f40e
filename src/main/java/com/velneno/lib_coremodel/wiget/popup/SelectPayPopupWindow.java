/*
 * Wraps a focusable PopupWindow, full width and as tall as its content, for choosing a payment
 * method. The rows are wired before the window is built, and the cancel row dismisses it.
 */
package com.velneno.lib_coremodel.wiget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velneno.lib_coremodel.R;

/**
 * 选择支付方式：支付宝、微信、QQ钱包三项共用调用方的监听，调用方按 view id 区分。
 * 只有 showAtLocation(View, ...) 一种显示方式，调用方可以直接传 findViewById 的结果
 */
public class SelectPayPopupWindow {

    private final PopupWindow popupWindow;

    public SelectPayPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pay, null);
        // Payment rows do not dismiss the popup; the caller's listener must call dismiss() if it
        // should close.
        menuView.findViewById(R.id.buyAlipay).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.buyWechat).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.buyQPay).setOnClickListener(itemsOnClick);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuView.findViewById(R.id.tv_select_pay_cancel).setOnClickListener(v -> dismiss());
        popupWindow.setOutsideTouchable(true);
        // Translucent black background; with outside touch enabled, a touch outside the popup
        // closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
