package com.pribevo.utils;

import java.util.Random;

public class StringRandom {

	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

	/**
	 * A random code of the given length (upper-case letters and digits).
	 */
	public static String getStringRandom(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
