// Stand-in for the hcreator online-parameter SDK (com.hcreator.online_param.util.OnlineParamUtil).
// No remote config is fetched: every getter answers the caller's default unless a value was put into the
// in-memory map with set(key, value) (tests use it to flip switches).
package com.hcreator.online_param.util;

import java.util.HashMap;
import java.util.Map;

public class OnlineParamUtil {
    private static final Map<String, String> PARAMS = new HashMap<>();

    /** Sets (or with null, clears) one parameter in the in-memory map. */
    public static synchronized void set(String key, String value) {
        if (value == null) PARAMS.remove(key);
        else PARAMS.put(key, value);
    }

    /** Clears every parameter set with set(). */
    public static synchronized void clear() {
        PARAMS.clear();
    }

    private static synchronized String value(String key) {
        return PARAMS.get(key);
    }

    /** Switches are "on"/"true"/"1" when set; unset answers false. */
    public static boolean getSwitch(String key) {
        return isOn(value(key), false);
    }

    /** Like getSwitch, but unset answers true. */
    public static boolean getSwitchDefaultTrue(String key) {
        return isOn(value(key), true);
    }

    private static boolean isOn(String v, boolean def) {
        if (v == null) return def;
        v = v.trim();
        return v.equalsIgnoreCase("on") || v.equalsIgnoreCase("true") || v.equals("1");
    }

    public static String getString(String key, String defaultValue) {
        String v = value(key);
        return v == null ? defaultValue : v;
    }

    public static int getInt(String key, int defaultValue) {
        try {
            String v = value(key);
            return v == null ? defaultValue : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float getFloat(String key, float defaultValue) {
        try {
            String v = value(key);
            return v == null ? defaultValue : Float.parseFloat(v.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The SDK decrypts a stored value with the local key; here the value set for textKey is returned as is, or "". */
    public static String getEncryptionString(String textKey, String idKey, String localKey, OnGetValueErrorListener listener) {
        return getString(textKey, "");
    }

    /** Nothing to fetch: reports success at once. */
    public static void initParam(OnOnlineParamGetListener listener) {
        if (listener != null) listener.onSuccess();
    }

    public interface OnOnlineParamGetListener {
        void onSuccess();

        void onFail();
    }
}
