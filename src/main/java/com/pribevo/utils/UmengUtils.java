package com.pribevo.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng events and online parameters. A parameter the online config does not give falls back to
 * the local default of this build: the string resource "online_" + key (src/main/res/values/old_online.xml),
 * which is where the point server's "serverUrl" is set.
 */
public class UmengUtils {

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	/**
	 * The online value, else the local default, else "" (never null).
	 */
	public static String getConfigParams(Context context, String key) {
		String value = null;
		try {
			value = MobclickAgent.getConfigParams(context, key);
		} catch (Exception e) {
			LogUtil.v("online param failed:" + key, e);
		}
		if (StringUtil.isBlank(value)) {
			int resId = context.getResources().getIdentifier("online_" + key, "string", context.getPackageName());
			value = resId == 0 ? "" : context.getString(resId);
		}
		return value;
	}

	public static String getUmengConfigParams(Context context, String key) {
		return getConfigParams(context, key);
	}

	/**
	 * 开关默认打开: only "off" turns it off.
	 */
	public static boolean getSwitherConfigParams(Context context, String key) {
		return !"off".equals(getConfigParams(context, key).trim());
	}

	/**
	 * 开关可为空: only "on" turns it on, an absent value means off.
	 */
	public static boolean getSwitherConfigParamsCanNUll(Context context, String key) {
		return "on".equals(getConfigParams(context, key).trim());
	}

	/**
	 * 0 when absent or not a number.
	 */
	public static int getIntConfig(Context context, String key) {
		try {
			return Integer.parseInt(getConfigParams(context, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
