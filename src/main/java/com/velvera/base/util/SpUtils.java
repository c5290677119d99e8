/*
 * Stores booleans in one private preferences file named "sp", looked up through AppUtils on every
 * call, so AppUtils.init must run first.
 */
package com.velvera.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences
 */
public class SpUtils {
    private static SharedPreferences sp() {
        return AppUtils.getApp().getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but the next read sees the new value at once.
        sp().edit().putBoolean(key, value).apply();
    }
}
