/*
 * Reads and writes boolean flags in one private preferences file named after the package. The save
 * uses apply(), so getboolean sees the new value at once, but the write to disk happens later.
 */
package com.veltatia.volumecontrols.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the app's SharedPreferences. A key never saved reads false.
 */
public class Preferences {

    public static boolean getboolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void savesboolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
