package com.velneno.lib_coremodel.wiget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velneno.lib_coremodel.R;

/**
 * 选择支付方式：支付宝、微信、QQ钱包三项共用调用方的监听，调用方按 view id 区分
 */
public class SelectPayPopupWindow extends PopupWindow {

    public SelectPayPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pay, null);
        menuView.findViewById(R.id.buyAlipay).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.buyWechat).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.buyQPay).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.tv_select_pay_cancel).setOnClickListener(v -> dismiss());
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
