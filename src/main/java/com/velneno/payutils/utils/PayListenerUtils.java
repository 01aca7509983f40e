/*
 * Process-wide listener registry: pages register a PayResultListener, and onPayResult maps the
 * payment result string to one callback on every registered listener.
 */
package com.velneno.payutils.utils;

import com.velneno.payutils.inface.PayResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果的分发：页面在创建时登记、销毁时注销，支付完成后按结果通知每个登记的页面
 */
public final class PayListenerUtils {

    public static final PayListenerUtils INSTANCE = new PayListenerUtils();

    private final List<PayResultListener> listeners = new ArrayList<>();

    private PayListenerUtils() {
    }

    public void addListener(PayResultListener listener) {
        // contains compares with equals, so registering the same listener twice still gives a
        // single callback per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PayResultListener listener) {
        listeners.remove(listener);
    }

    /**
     * result 为支付 SDK 给出的结果："success"、"cancel"，其余都算失败
     */
    public void onPayResult(String result) {
        // Looping over a copy lets a listener register or remove itself inside its callback
        // without disturbing the loop. A null result matches neither string and is reported as an
        // error.
        for (PayResultListener listener : new ArrayList<>(listeners)) {
            if ("success".equals(result)) {
                listener.onPaySuccess();
            } else if ("cancel".equals(result)) {
                listener.onPayCancel();
            } else {
                listener.onPayError();
            }
        }
    }
}
