/*
 * Wraps the buy-point screen's root view. The constructor looks up each child once by id and keeps
 * it in a public final field. The setters then write straight into those views. The top bar is
 * handed to a nested IncludeTopbarBinding, so TopBar changes reach it through that binding's own
 * callback.
 */
package com.velneno.lib_coremodel.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.velneno.korean.DataBindingBase;
import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.repository.bean.databindingBean.TopBar;

/**
 * Binding of activity_buy_point: top bar, U钻 count, goods grid, price and buy button.
 */
public class ActivityBuyPointBinding extends DataBindingBase {

    public final IncludeTopbarBinding topBarBuyPoint;
    public final LottieAnimationView lavBuyPoint;
    public final TextView tvBuyPointCount;
    public final RecyclerView rvBuyPoint;
    public final TextView tvBuyPointPrice;
    public final Button btnBuyPoint;

    public ActivityBuyPointBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The included bar is found by its include id and wrapped, so setTopBar can delegate to
        // it.
        topBarBuyPoint = IncludeTopbarBinding.bind(root.findViewById(R.id.top_bar_buy_point));
        lavBuyPoint = root.findViewById(R.id.lav_buy_point);
        tvBuyPointCount = root.findViewById(R.id.tv_buy_point_count);
        rvBuyPoint = root.findViewById(R.id.rv_buy_point);
        tvBuyPointPrice = root.findViewById(R.id.tv_buy_point_price);
        btnBuyPoint = root.findViewById(R.id.btn_buy_point);
    }

    public void setTopBar(TopBar topBar) {
        topBarBuyPoint.setTopBar(topBar);
    }

    public void setPoint(int point) {
        // The count goes in as the format argument of the string resource, so the resource text
        // decides where it appears.
        tvBuyPointCount.setText(getRoot().getContext().getString(R.string.coremodel_my_point, point));
    }

    public void setPrice(float price) {
        // %s on a boxed float uses Float.toString, so 6f shows as "¥ 6.0" and 12.5f as "¥ 12.5",
        // whatever the locale.
        tvBuyPointPrice.setText(String.format("¥ %s", price));
    }
}
