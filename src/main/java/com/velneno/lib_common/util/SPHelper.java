/*
 * Wraps one private preferences file in a process-wide singleton built from the application
 * context. Reads choose the typed getter from the runtime type of the default value. Writes
 * collect in one shared pending editor. apply commits everything queued so far and drops that
 * editor, so the next write starts a new one. Because put goes through the same editor, it also
 * commits any earlier set calls still waiting.
 */
package com.velneno.lib_common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装。put 立即保存；set / setRemove 可以连写，最后 apply 一起保存
 */
public class SPHelper {
    private static final String FILE_NAME = "sp_helper";
    private static SPHelper instance;
    private final SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private SPHelper(Context context) {
        sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPHelper getInstance() {
        if (instance == null)
            instance = new SPHelper(Utils.getContext());
        return instance;
    }

    /**
     * 返回与 defaultValue 同类型的值
     */
    public Object get(String key, Object defaultValue) {
        // A null default or any other type, such as Double, falls through to the string getter.
        if (defaultValue instanceof Boolean)
            return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer)
            return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long)
            return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float)
            return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public void put(String key, Object value) {
        set(key, value).apply();
    }

    public synchronized SPHelper set(String key, Object value) {
        SharedPreferences.Editor e = editor();
        if (value instanceof Boolean)
            e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            e.putInt(key, (Integer) value);
        else if (value instanceof Long)
            e.putLong(key, (Long) value);
        else if (value instanceof Float)
            e.putFloat(key, (Float) value);
        else
            e.putString(key, value == null ? null : value.toString());
        // Returning this lets calls chain, e.g. set("a", 1).setRemove("b").apply().
        return this;
    }

    public synchronized SPHelper setRemove(String key) {
        editor().remove(key);
        return this;
    }

    public synchronized void apply() {
        if (editor != null) {
            // The disk write is asynchronous, but get sees the new values at once.
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor editor() {
        if (editor == null)
            editor = sp.edit();
        return editor;
    }
}
