/*
 * Wraps the web-based VIP screen. Unlike the other bars, the top bar's children are found directly
 * by id instead of through IncludeTopbarBinding, so no TopBar object drives them; the screen sets
 * title and clicks itself. The constructor also forces the service icon visible with a white
 * drawable. setVipPrice formats the one price that this binding writes itself.
 */
package com.velneno.lib_coremodel.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_common.widget.NestedScrollWebView;
import com.velneno.lib_coremodel.R;

/**
 * Binding of activity_buy_vip_web: the VIP page shown as a web page under a fading top bar.
 */
public class ActivityBuyVipWebBinding extends DataBindingBase {

    public final View layoutBuyVipMain;
    /**
     * The page content view is taken as NestedScrollWebView, so the layout must declare that type
     * or the assignment fails at runtime.
     */
    public final NestedScrollWebView webView;
    public final ConstraintLayout includeTopbarMain;
    public final ImageView includeTopbarClose;
    public final TextView includeTopbarTitle;
    public final ImageView includeTopbarService;
    public final TextView txtRemainderCount;
    public final View layoutBuyVip;
    public final TextView txtVipPrice;
    public final TextView txtOriginalPrice;

    public ActivityBuyVipWebBinding(DataBindingComponent component, View root) {
        super(component, root);
        layoutBuyVipMain = root;
        webView = root.findViewById(R.id.web_view);
        includeTopbarMain = root.findViewById(R.id.include_topbar_main);
        includeTopbarClose = root.findViewById(R.id.include_topbar_close);
        includeTopbarTitle = root.findViewById(R.id.include_topbar_title);
        includeTopbarService = root.findViewById(R.id.include_topbar_service);
        txtRemainderCount = root.findViewById(R.id.txt_remainder_count);
        layoutBuyVip = root.findViewById(R.id.layout_buy_vip);
        txtVipPrice = root.findViewById(R.id.txt_vip_price);
        txtOriginalPrice = root.findViewById(R.id.txt_original_price);
        // Done at construction, so the white service icon shows even before any other code touches
        // the bar.
        includeTopbarService.setVisibility(View.VISIBLE);
        includeTopbarService.setImageResource(R.drawable.my_service_white);
    }

    public void setVipPrice(float vipPrice) {
        // %s on a boxed float uses Float.toString, so 68f gives "￥68.0/永久" and 9.9f gives
        // "￥9.9/永久".
        txtVipPrice.setText(String.format("￥%s/永久", vipPrice));
    }
}
