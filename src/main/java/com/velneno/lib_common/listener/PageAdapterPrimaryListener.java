/*
 * Callback carrying the position and item of the page that becomes current.
 */
package com.velneno.lib_common.listener;

public interface PageAdapterPrimaryListener {
    void OnPageItemChange(int position, Object itemData);
}
