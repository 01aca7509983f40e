/*
 * Callbacks for a dialog's confirm and cancel buttons, each given the view that was clicked.
 */
package com.velneno.lib_common.common;

import android.view.View;

/**
 * 对话框的确定 / 取消按钮
 */
public interface DialogClickListener {
    void yesOnClick(View view);

    void cancelOnClick(View view);
}
