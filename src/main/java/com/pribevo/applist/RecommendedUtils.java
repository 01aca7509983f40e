/*
 * Builds the AppInfo list from online config text, one entry per line, and marks each app as
 * installed or not by asking PackageManager.
 */
package com.pribevo.applist;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribevo.utils.UmengUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用列表: the online parameter "recommendedApps" holds one "title&iconUrl&packageName" per
 * line; lines of another shape are skipped.
 */
public class RecommendedUtils {

	public static List<AppInfo> getAppList(Context context) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		String config = UmengUtils.getConfigParams(context, "recommendedApps");
		// For example, "Title&icon.png&com.example.app" gives one AppInfo; a blank line or a line
		// with 2 or 4 parts is skipped.
		for (String line : config.split("\n")) {
			String[] parts = line.trim().split("&");
			if (parts.length == 3) {
				list.add(new AppInfo(parts[0], parts[1], parts[2], isInstalled(context, parts[2])));
			}
		}
		return list;
	}

	private static boolean isInstalled(Context context, String packageName) {
		try {
			// Throws NameNotFoundException when the package is not installed, which is mapped to
			// false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
