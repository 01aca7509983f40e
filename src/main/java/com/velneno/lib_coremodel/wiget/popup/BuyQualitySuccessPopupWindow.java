/*
 * Success notice that reuses the popup_buy_quality layout. It swaps in the success title, hides
 * the close button and makes the enter button dismiss the focusable, full-screen window.
 */
package com.velneno.lib_coremodel.wiget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velneno.lib_coremodel.R;

/**
 * 精品课购买成功的提示
 */
public class BuyQualitySuccessPopupWindow {

    private final PopupWindow popupWindow;

    public BuyQualitySuccessPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_buy_quality, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ((TextView) view.findViewById(R.id.tv_popup_quality_title)).setText(R.string.coremodel_quality_success);
        view.findViewById(R.id.tv_popup_quality_enter).setOnClickListener(v -> popupWindow.dismiss());
        // Hidden, so the enter button is the only visible action.
        view.findViewById(R.id.tv_popup_quality_close).setVisibility(View.GONE);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
