/*
 * Validates phone numbers with regular expressions, explains why a password is rejected, and
 * detects emoji-like characters. validPassword simply checks that checkPassword returned no
 * message.
 */
package com.velneno.lib_common.util;

import java.util.regex.Pattern;

/**
 * 手机号、密码、表情字符的检查。密码：6~18 位，只能是字母和数字，且两者都有
 */
public class InputCheckUtils {
    /**
     * An 11-digit number that starts with 1 and has a second digit from 3 to 9.
     */
    private static final String CHINA_MOBILE = "^1[3-9]\\d{9}$";

    public static boolean isMobile(String phone) {
        return isMobile(phone, CHINA_MOBILE);
    }

    /**
     * regex 为所选国家 / 地区号码的规则，为空时按中国大陆手机号检查
     */
    public static boolean isMobile(String phone, String regex) {
        if (phone == null) return false;
        // Pattern.matches needs the whole string to match, so surrounding spaces or a +86 prefix
        // fail the default rule.
        return Pattern.matches(regex == null || regex.isEmpty() ? CHINA_MOBILE : regex, phone);
    }

    public static boolean validPassword(String password) {
        return checkPassword(password) == null;
    }

    /**
     * 不合格时返回原因，合格时返回 null
     */
    public static String checkPassword(String password) {
        // The checks run in order, and the first failing rule decides the message. "abc" fails on
        // length, "abc!def" on characters, and "abcdefg" on having no digit.
        if (password == null || password.length() < 6 || password.length() > 18)
            return "密码长度6~18位，且仅限于字母和数字";
        if (!password.matches("[A-Za-z0-9]+"))
            return "密码仅限于字母和数字";
        if (!password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*"))
            return "请输入6位以上字母数字组合";
        return null;
    }

    /**
     * 是否含有表情等 BMP 以外的字符
     */
    public static boolean isEmojiCharacter(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A surrogate char appears for any code point outside the BMP. The 0x2600–0x27BF range
            // adds the miscellaneous symbols and dingbats blocks, which lie inside the BMP.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) return true;
        }
        return false;
    }
}
