/*
 * Thin static wrappers over the app's default SharedPreferences for strings, booleans, ints,
 * floats and longs. Every setter writes with commit, which stores to disk synchronously on the
 * calling thread, and its boolean result is discarded.
 */
package com.melsanex.archer;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * 应用程序配置类：用于保存用户相关信息及设置
 */
public class SharedPreferenceUtils {

    /**
     * Filled on the first getPreference call and reused afterwards, so once it is set, the context
     * passed in later calls is ignored.
     */
    public static SharedPreferences mPreference;

    public static SharedPreferences getPreference(Context context) {
        if (mPreference == null) {
            mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mPreference;
    }

    public static String getString(Context context, String key) {
        // Returns null when the key is absent.
        return getPreference(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defaultVal) {
        return getPreference(context).getString(key, defaultVal);
    }

    public static void setString(Context context, String key, String value) {
        getPreference(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defVal) {
        return getPreference(context).getBoolean(key, defVal);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreference(context).edit().putBoolean(key, value).commit();
    }

    public static int getInteger(Context context, String key, int defVal) {
        return getPreference(context).getInt(key, defVal);
    }

    public static void setInteger(Context context, String key, int value) {
        getPreference(context).edit().putInt(key, value).commit();
    }

    public static Float getFloat(Context context, String key, Float defVal) {
        // A null default is replaced by 0.
        return getPreference(context).getFloat(key, defVal != null ? defVal : 0);
    }

    public static void setFloat(Context context, String key, Float value) {
        getPreference(context).edit().putFloat(key, value).commit();
    }

    public static Long getLong(Context context, String key, Long defVal) {
        return getPreference(context).getLong(key, defVal);
    }

    public static void setLong(Context context, String key, Long value) {
        getPreference(context).edit().putLong(key, value).commit();
    }
}
