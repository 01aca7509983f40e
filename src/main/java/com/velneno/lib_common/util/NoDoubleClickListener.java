/*
 * Click listener that passes a click on only if more than 1000 ms have passed since the last
 * accepted click. Rejected clicks are counted, and every third one shows a short toast and resets
 * the count.
 */
package com.velneno.lib_common.util;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private int count=0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A click exactly 1000 ms after the last accepted one is still rejected, since the test is
        // strictly greater.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }else {
            count++;
            if (count==3){
                count=0;
                ToastUtils.showShortToast("😎");
            }
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
