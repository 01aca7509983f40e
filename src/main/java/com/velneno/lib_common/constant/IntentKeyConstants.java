/*
 * Distinct values let onActivityResult tell the two purchase flows apart.
 */
package com.velneno.lib_common.constant;

/**
 * startActivityForResult 的请求码
 */
public class IntentKeyConstants {
    public static final int REQUEST_BUY_VIP = 1001;
    public static final int REQUEST_BUY_QUALITY = 1002;
}
