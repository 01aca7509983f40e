/*
 * Membership prompt whose title and purchase extras depend on whether type is 明星.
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
 * 打榜加速的会员提示：type 为 "明星"（排名加速）或 "歌曲"（歌曲加速），name 为明星 id 或歌名
 */
public class VipPromptPopup extends BasePopupWindow {

    public VipPromptPopup(Context context, String type, String name) {
        super(context);
        String path = "明星".equals(type) ? "排名加速" : "歌曲加速";
        ((TextView) findViewById(R.id.tv_popup_vip_title)).setText(String.format("开通会员，为%s%s", "明星".equals(type) ? type : name, path));
        findViewById(R.id.tv_popup_vip_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_popup_vip_buy).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), BuyVipActivity.class);
            intent.putExtra("path", path);
            // name goes to the purchase screen as the singer extra in both cases.
            intent.putExtra("singer", name);
            getContext().startActivity(intent);
            dismiss();
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_buy_vip);
    }
}
