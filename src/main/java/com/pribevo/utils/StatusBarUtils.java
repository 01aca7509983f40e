package com.pribevo.utils;

import android.app.Activity;
import android.os.Build;

import com.velneno.korean.R;

/**
 * Colours the status bar of the old screens: setSetBarColor switches it on or off, setStatusBarColor(int)
 * picks the colour, setStatusBarColor(Activity) applies it.
 */
public class StatusBarUtils {

	private static boolean isSetBarColor = false;
	private static int colorRes = R.color.main_tab_color;

	public static void setSetBarColor(boolean isSet) {
		isSetBarColor = isSet;
	}

	public static void setStatusBarColor(int color) {
		colorRes = color;
	}

	public static void setStatusBarColor(Activity activity) {
		if (isSetBarColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}
}
