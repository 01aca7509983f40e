/*
 * Looks up an installed app's display label through PackageManager.
 */
package com.pribevo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ApplicationUtil {

	/**
	 * The installed app's label, "" when the package is not installed.
	 */
	public static String getProgramNameByPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// Flags 0 asks for no extra metadata; only the label is needed.
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			return pm.getApplicationLabel(info).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
