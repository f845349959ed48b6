/*
 * Static helpers that read and write typed values in the private preferences file app_prefs,
 * opening it through the given Context on every call. Writes use apply, so the value is visible in
 * memory at once and reaches disk in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public abstract class AppPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is absent. A key stored with another type makes the getter
     * throw ClassCastException; the same holds for getBoolean and getLong.
     */
    public static String getString(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putLong(String key, long value, Context context) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defaultValue, Context context) {
        return prefs(context).getLong(key, defaultValue);
    }
}
