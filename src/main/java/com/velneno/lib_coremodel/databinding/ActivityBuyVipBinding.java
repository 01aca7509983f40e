/*
 * Wraps the native VIP screen's root view. The constructor resolves each child once by id into
 * public final fields. The top bar is wrapped in an IncludeTopbarBinding, and setTopBar simply
 * forwards to it. The other views are exposed for the screen to fill itself.
 */
package com.velneno.lib_coremodel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;

/**
 * Binding of activity_buy_vip: the native VIP page.
 */
public class ActivityBuyVipBinding extends DataBindingBase {

    public final View layoutBuyVipMain;
    public final IncludeTopbarBinding topBarBuyVip;
    public final TextView txtBuyVipTitle;
    public final TextView txtVipPrice;
    public final RecyclerView rvBuyVip;
    public final View clServiceAgreement;
    public final View layoutBuyVip;
    public final TextView tvBuyVipPrice;

    public ActivityBuyVipBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The root is kept as the main layout rather than looked up, so no child needs that id.
        layoutBuyVipMain = root;
        topBarBuyVip = IncludeTopbarBinding.bind(root.findViewById(R.id.top_bar_buy_vip));
        txtBuyVipTitle = root.findViewById(R.id.txt_buy_vip_title);
        txtVipPrice = root.findViewById(R.id.txt_vip_price);
        rvBuyVip = root.findViewById(R.id.rv_buy_vip);
        // Kept as plain View, so callers can only use View methods without casting.
        clServiceAgreement = root.findViewById(R.id.cl_service_agreement);
        layoutBuyVip = root.findViewById(R.id.layout_buy_vip);
        tvBuyVipPrice = root.findViewById(R.id.tv_buy_vip_price);
    }

    public void setTopBar(TopBar topBar) {
        topBarBuyVip.setTopBar(topBar);
    }
}
