/*
 * Keeps the Me tab's views as final fields, each looked up once by id under the root passed to the
 * constructor. The fragment then reaches them without repeated lookups. Because findViewById is
 * generic, each result is cast to its field's type when assigned. A widget type that does not
 * match the layout fails with ClassCastException here, and a missing id leaves its field null.
 */
package com.velneno.module_me.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_common.widget.mScrollView.MScrollView;
import com.velneno.module_me.R;

/**
 * Binding of fragment_me: the Me tab's header holder, VIP banner, items, ad card and status-bar backdrop.
 */
public class FragmentMeBinding extends DataBindingBase {
    /**
     * A plain View behind the status bar area.
     */
    public final View viewStatusBg;
    /**
     * The custom MScrollView that holds the tab's body.
     */
    public final MScrollView svBody;
    /**
     * A container for the user header.
     */
    public final FrameLayout layoutMyUser;
    public final TextView txtIsChecked;
    public final TextView tvMyStartCount;
    /**
     * The VIP ad frame, with the buy image and the light image as their own fields below.
     */
    public final FrameLayout flVipAd;
    public final ImageView layoutMyBuyVip;
    public final ImageView ivAdVipLight;
    public final TextView tvMyBuyPoint;
    public final TextView tvMyDub;
    public final TextView tvMyUploadSource;
    public final TextView tvMyShare;
    public final TextView tvMyInputCoupon;
    /**
     * Typed only as View, so it offers only View methods unless cast.
     */
    public final View layoutStarMall;
    public final TextView tvMyStartMall;
    public final TextView tvMyFaq;
    public final TextView tvMyAboutUs;
    public final TextView tvMyClearCache;
    public final TextView tvMyCommend;
    /**
     * A plain View next to the rating row.
     */
    public final View strokeMyComment;
    /**
     * A framework Switch, so the layout must use that exact widget class.
     */
    public final Switch switchCommend;
    /**
     * A LinearLayout for the apps row.
     */
    public final LinearLayout layoutMyApps;
    /**
     * A frame that holds the ad card.
     */
    public final FrameLayout layoutMyAd;

    /**
     * Calls super with the component and the root before any lookup, and every lookup searches
     * that same root.
     */
    public FragmentMeBinding(DataBindingComponent component, View root) {
        super(component, root);
        viewStatusBg = root.findViewById(R.id.view_status_bg);
        svBody = root.findViewById(R.id.sv_body);
        layoutMyUser = root.findViewById(R.id.layout_my_user);
        txtIsChecked = root.findViewById(R.id.txt_is_checked);
        tvMyStartCount = root.findViewById(R.id.tv_my_start_count);
        flVipAd = root.findViewById(R.id.fl_vip_ad);
        layoutMyBuyVip = root.findViewById(R.id.layout_my_buy_vip);
        ivAdVipLight = root.findViewById(R.id.iv_ad_vip_light);
        tvMyBuyPoint = root.findViewById(R.id.tv_my_buy_point);
        tvMyDub = root.findViewById(R.id.tv_my_dub);
        tvMyUploadSource = root.findViewById(R.id.tv_my_upload_source);
        tvMyShare = root.findViewById(R.id.tv_my_share);
        tvMyInputCoupon = root.findViewById(R.id.tv_my_input_coupon);
        layoutStarMall = root.findViewById(R.id.layout_star_mall);
        tvMyStartMall = root.findViewById(R.id.tv_my_start_mall);
        tvMyFaq = root.findViewById(R.id.tv_my_faq);
        tvMyAboutUs = root.findViewById(R.id.tv_my_about_us);
        tvMyClearCache = root.findViewById(R.id.tv_my_clear_cache);
        tvMyCommend = root.findViewById(R.id.tv_my_commend);
        strokeMyComment = root.findViewById(R.id.stroke_my_comment);
        switchCommend = root.findViewById(R.id.switch_commend);
        layoutMyApps = root.findViewById(R.id.layout_my_apps);
        layoutMyAd = root.findViewById(R.id.layout_my_ad);
    }
}
