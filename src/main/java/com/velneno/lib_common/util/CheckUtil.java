/*
 * Turns database flags and possibly-null wrapper values into plain booleans, ints and strings
 * without null checks at the call site. null is read as false, 0 or "" throughout. The numeric and
 * "1"-string forms of checkDBTrue are true only for exactly 1.
 */
package com.velneno.lib_common.util;

/**
 * 数据库字段（可能为 null 的包装类型）与字符串的判断
 */
public class CheckUtil {

    public static boolean checkDBTrue(Boolean b) {
        return b != null && b;
    }

    /**
     * 数据库里用 0/1 存的标记
     */
    public static boolean checkDBTrue(int i) {
        // Any value other than 1, including 2 or -1, is false.
        return i == 1;
    }

    public static boolean checkDBTrue(String s) {
        return "1".equals(s);
    }

    /**
     * null 也算 false
     */
    public static boolean checkDBFalse(Boolean b) {
        return b == null || !b;
    }

    public static int defaultInt(Integer i) {
        return i == null ? 0 : i;
    }

    public static boolean equal(Integer a, int b) {
        return a != null && a == b;
    }

    public static boolean isNull(String s) {
        // Only null and the empty string count as null. A string of spaces is not null here.
        return s == null || s.length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }

    public static String notNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * s 为空时返回 defaultValue
     */
    public static String compareAndReturn(String s, String defaultValue) {
        return isNull(s) ? defaultValue : s;
    }

    /**
     * 开关类字段："1" 或 "true" 为开
     */
    public static boolean isOpen(String s) {
        // equalsIgnoreCase also accepts "TRUE" or "True", while "1" must match exactly. null is
        // false.
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    /**
     * 数据库里 1 为真
     */
    public static boolean checkDBTrue(Integer i) {
        return i != null && i == 1;
    }

    public static boolean checkDBFalse(Integer i) {
        return i == null || i != 1;
    }
}
