/*
 * Static helpers that read device and package facts from a Context: this app's version code, the
 * ANDROID_ID and the display width in pixels.
 */
package com.pribevo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class PhoneUtils {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 is the fallback when the package manager cannot find this app's own package name.
			return 0;
		}
	}

	/**
	 * The device's ANDROID_ID ("" when the system gives none).
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static int getScreenWidth(Context context) {
		// Reads the current display metrics, so the value follows the current orientation.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
