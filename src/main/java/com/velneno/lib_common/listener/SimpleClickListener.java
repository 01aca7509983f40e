/*
 * Single-method click callback that receives only the clicked view.
 */
package com.velneno.lib_common.listener;

import android.view.View;

public interface SimpleClickListener {
    /* item点击方式 */
    void itemClick(View view);
}
