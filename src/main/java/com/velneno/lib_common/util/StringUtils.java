/*
 * Null-safe string checks, plus a cleanup for numbered definitions.
 */
package com.velneno.lib_common.util;

/**
 * 字符串判断
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * null 或只有空白字符
     */
    public static boolean isSpace(String s) {
        // trim drops only characters up to U+0020, so a string of full-width spaces does not count
        // as blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        // A length mismatch settles it early, and toString lets a String and a StringBuilder with
        // the same text compare equal.
        if (a == null || b == null || a.length() != b.length()) return false;
        return a.toString().equals(b.toString());
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }

    /**
     * 去掉释义中的序号，例如 "1.苹果 2.苹果树" 变为 "苹果 苹果树"
     */
    public static String deleteNumber(String s) {
        return s == null ? "" : s.replaceAll("[0-9]+\\.", "");
    }
}
