/*
 * Two-button popup callback. onClick receives the PopupWindow so the receiver can dismiss it;
 * onClose gets nothing.
 */
package com.velneno.lib_coremodel.wiget.popup;

import android.widget.PopupWindow;

/**
 * 弹窗的确认与关闭
 */
public interface OnPopupClickListener {
    void onClick(PopupWindow popupWindow);

    void onClose();
}
