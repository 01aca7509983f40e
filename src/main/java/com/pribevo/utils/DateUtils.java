/*
 * Formats the current time as text, using a new SimpleDateFormat on each call so calls share no
 * formatter. HH is the 24-hour clock.
 */
package com.pribevo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** e.g. 2015-06-01 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** e.g. 2015-06-01 08:30:00 */
	public static String getCurrentDateHMS() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
