/*
 * Static get and put wrappers over the app's private "config" SharedPreferences, reached through
 * MyApp.instance. Reads fall back to the given default or to zero. Writes use commit, which blocks
 * until the value is saved.
 */
package app.common;

import android.content.Context;

import com.velvavan.tec.app.MyApp;

public final class SpUtils {
    public static boolean getBoolean(String key, boolean defValue) {
        return MyApp.instance.getSharedPreferences("config", 0).getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return MyApp.instance.getSharedPreferences("config", 0).getInt(key, 0);
    }

    public static long getLong(String key) {
        return MyApp.instance.getSharedPreferences("config", 0).getLong(key, 0L);
    }

    /**
     * The only accessor that checks for a missing app instance; it returns "" instead of defValue
     * then.
     */
    public static String getString(String key, String defValue) {
        Context context = MyApp.instance;
        if (context != null) {
            return context.getSharedPreferences("config", 0).getString(key, defValue);
        }
        return "";
    }

    public static void putBoolean(String key, boolean value) {
        MyApp.instance.getSharedPreferences("config", 0).edit().putBoolean(key, value).commit();
    }

    public static void putInt(String key, int value) {
        MyApp.instance.getSharedPreferences("config", 0).edit().putInt(key, value).commit();
    }

    public static void putLong(String key, long value) {
        MyApp.instance.getSharedPreferences("config", 0).edit().putLong(key, value).commit();
    }

    /**
     * commit writes synchronously, so the value can be read back as soon as this returns.
     */
    public static void putString(String key, String value) {
        MyApp.instance.getSharedPreferences("config", 0).edit().putString(key, value).commit();
    }
}
