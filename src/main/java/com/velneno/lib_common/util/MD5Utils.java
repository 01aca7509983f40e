/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters, two for
 * each of the 16 digest bytes.
 */
package com.velneno.lib_common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Utils {

    /**
     * 32 位小写十六进制
     */
    public static String md5Encode(String s) throws java.io.UnsupportedEncodingException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // %02x prints a byte as its unsigned value with a leading zero, for example -1 as "ff"
            // and 10 as "0a".
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
