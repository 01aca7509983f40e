/*
 * String helpers for blank checks and UTF-8 URL encoding.
 */
package com.pribevo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtil {

	public static boolean isBlank(String str) {
		// Whitespace counts as blank, so "  " trims to length 0 and gives true.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * URL-encodes a value in UTF-8; null becomes "".
	 */
	public static String utf8Encode(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so the raw string is returned only in theory.
			return str;
		}
	}
}
