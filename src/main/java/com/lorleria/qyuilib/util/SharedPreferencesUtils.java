/*
 * Stores and reads single values in one private preferences file reached through
 * BaseAppliction.getAppContext(), so both methods work only once that context is available.
 * setParam picks the editor call from the value's runtime type, and getParam picks the getter from
 * the default's runtime type, so a read must pass a default of the type the key was written with.
 */
package com.lorleria.qyuilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorleria.qyuilib.base.app.BaseAppliction;

/**
 * One app-wide preferences file. Values are stored with their own type and read back with the
 * type of the default value.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "qy_share_data";

    private static SharedPreferences getPreferences() {
        return BaseAppliction.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so a later read returns the default.
     */
    public static void setParam(String key, Object value) {
        // Each call opens its own editor; apply() changes the in-memory values at once and writes
        // them to disk in the background.
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is kept as its toString() text: setParam("k", 2.5) stores "2.5", and
            // getParam("k", 0.0) falls through to getString and returns the String "2.5".
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object getParam(String key, Object defaultValue) {
        SharedPreferences sp = getPreferences();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
