/*
 * Callback carrying a message string from the register pages to their host.
 */
package com.velneno.ucollege.user.adapter;

public interface ToastListener {
        void onReceivedMsg(String msg);
}
