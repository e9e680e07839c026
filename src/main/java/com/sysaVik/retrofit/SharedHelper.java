/*
 * Reads and writes string and boolean app-data values in the private SharedPreferences file
 * "app_data", opening it through prefs on every call.
 */
package com.sysaVik.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-data values fetched at start, kept in one SharedPreferences file.
 */
public class SharedHelper {
    public static final String PREFS_NAME = "app_data";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** "" when unset. */
    public static String getKey(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** False when unset. */
    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /**
     * apply writes in the background, so getKey sees the value at once while the disk write may
     * come later.
     */
    public static void putKey(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
