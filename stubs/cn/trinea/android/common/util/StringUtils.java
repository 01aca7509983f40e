// Stands in for trinea android-common's StringUtils (only isBlank is used).
package cn.trinea.android.common.util;

public class StringUtils {

    /** True for null, "" and whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
