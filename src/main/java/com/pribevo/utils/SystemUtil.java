/*
 * Returns the device brand, model and Android release string from android.os.Build.
 */
package com.pribevo.utils;

import android.os.Build;

public class SystemUtil {

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
