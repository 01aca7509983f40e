/*
 * Membership prompt on the popup_buy_vip layout with a fixed title. Close only dismisses; buy
 * opens BuyVipActivity with the path extra set to 教唱, then dismisses.
 */
package com.velneno.lib_coremodel.wiget.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;

import razerdp.basepopup.BasePopupWindow;

/**
 * 教唱的会员提示：非会员只能听前几句
 */
public class BlackVipPopup extends BasePopupWindow {

    public BlackVipPopup(Context context) {
        super(context);
        ((TextView) findViewById(R.id.tv_popup_vip_title)).setText("开通会员，学唱整首歌曲");
        findViewById(R.id.tv_popup_vip_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_popup_vip_buy).setOnClickListener(v -> {
            // Started from the popup's own context; the popup is dismissed afterwards, so it is
            // gone when the user comes back.
            Intent intent = new Intent(getContext(), BuyVipActivity.class);
            intent.putExtra("path", "教唱");
            getContext().startActivity(intent);
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_buy_vip);
    }
}
