/*
 * Loading popup from popup_window_loading. Back presses do not close it, so the caller must
 * dismiss it when the request ends.
 */
package com.velneno.lib_coremodel.wiget.popup;

import android.content.Context;
import android.view.View;

import com.velneno.lib_coremodel.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 请求进行中时的等待弹窗
 */
public class PopupWindowLoading extends BasePopupWindow {

    public PopupWindowLoading(Context context) {
        super(context);
        setBackPressEnable(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_window_loading);
    }
}
