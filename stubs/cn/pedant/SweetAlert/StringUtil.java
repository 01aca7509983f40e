// Stand-in for the SweetAlert fork's cn.pedant.SweetAlert.StringUtil.
package cn.pedant.SweetAlert;

public class StringUtil {
    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
