/*
 * Static UI and system helpers built on a Context: toasts, a network check, resource lookup by
 * name, manifest meta-data, dp conversion and intents to the market, network settings and mail.
 * Each intent launcher catches a failed start and shows a toast instead of crashing.
 */
package com.pribevo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

public class Utils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isNetok(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Any connected network counts, not only Wi-Fi. No service or no active network gives
		// false.
		return info != null && info.isConnected();
	}

	public static int getDrawableResIdByName(Context context, String name) {
		// getIdentifier returns 0 when no drawable has that name, so callers must treat 0 as not
		// found.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getRawResIdByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "raw", context.getPackageName());
	}

	/**
	 * The application's meta-data value (e.g. UMENG_CHANNEL), "" when absent.
	 */
	public static String getMeteDate(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// The value is read as an Object and turned to text, so a numeric meta-data value such
			// as 123 comes back as "123".
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 10 dp at density 1.5 is 15.0 + 0.5 = 15.5, which
		// casts to 15, and 11 dp gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 到应用市场下载
	 */
	public static void goDownload(Context context, String packageName) {
		// Opens the same market details page that goRate opens.
		openMarket(context, packageName);
	}

	/**
	 * 到应用市场评分
	 */
	public static void goRate(Context context, String packageName) {
		openMarket(context, packageName);
	}

	private static void openMarket(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			// NEW_TASK lets a non-activity context, such as the application context, start the
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			showToast(context, "没有找到应用市场");
		}
	}

	public static void openNetworkSettings(final Context context, String msg) {
		// Building or showing the dialog throws when the context is not an Activity, and the catch
		// falls back to a toast with the same message.
		try {
			new AlertDialog.Builder(context).setTitle("网络提示").setMessage(msg)
					.setPositiveButton("去开启", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}).setNegativeButton("取消", null).show();
		} catch (Exception e) {
			// not an activity context
			showToast(context, msg);
		}
	}

	/**
	 * 意见反馈: 发邮件给客服
	 */
	public static void feedBack(Context context) {
		try {
			// SENDTO with a bare mailto: URI lets only mail apps answer. Only the subject is
			// prefilled, so the user enters the recipient.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			showToast(context, "没有找到邮件应用");
		}
	}
}
