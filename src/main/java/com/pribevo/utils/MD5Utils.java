/*
 * Hashes text to a hex MD5 string and falls back to the decimal hashCode if digesting fails.
 */
package com.pribevo.utils;

import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * 32 lower-case hex digits of the UTF-8 text's MD5.
	 */
	public static String getMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0–255, so each byte gives two digits; for
				// example, -1 gives "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// The fallback is decimal, may be negative, and is not 32 characters long.
			return String.valueOf(text.hashCode());
		}
	}
}
