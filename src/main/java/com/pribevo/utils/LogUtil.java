/*
 * Thin wrapper that writes every message under one tag.
 */
package com.pribevo.utils;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "pribevo";

	public static void v(String msg) {
		// A null message is logged as the text "null".
		Log.v(TAG, msg == null ? "null" : msg);
	}

	public static void v(String msg, Throwable tr) {
		Log.v(TAG, msg, tr);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
