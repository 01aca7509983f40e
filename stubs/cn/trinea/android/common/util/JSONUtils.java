// Stands in for trinea android-common's JSONUtils: org.json readers that give the default on any error.
package cn.trinea.android.common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    private static JSONObject parse(String json) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONObject jsonObject, String key, String defaultValue) {
        // A key that holds JSON null gives defaultValue here; trinea's version reads it with
        // org.json's getString, which returns the text "null".
        if (jsonObject == null || StringUtils.isBlank(key) || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static String getString(String json, String key, String defaultValue) {
        return getString(parse(json), key, defaultValue);
    }

    public static int getInt(String json, String key, int defaultValue) {
        JSONObject jsonObject = parse(json);
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(String json, String key, boolean defaultValue) {
        JSONObject jsonObject = parse(json);
        if (jsonObject == null || !jsonObject.has(key)) {
            return defaultValue;
        }
        try {
            return jsonObject.getBoolean(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
