/*
 * Static typed wrappers over PrefsHelper that use the application context. Every method accepts
 * fileName but none passes it on, so all keys go to the same store whatever the name.
 */
package app.util;

import com.pelmebex.cn.application.App;

import app.tools.PrefsHelper;

public class SharedPrefs {

    public static void remove(String fileName, String key) {
        try {
            // Any exception from the removal is swallowed here, unlike in the put and get methods.
            PrefsHelper.remove(App.getContext(), key);
        } catch (Exception ignored) {
        }
    }


    public static void putLong(String fileName, String key, long value) {
        PrefsHelper.put(App.getContext(), key, value);
    }

    public static void putString(String fileName, String key, String value) {
        PrefsHelper.put(App.getContext(), key, value);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        PrefsHelper.put(App.getContext(), key, value);
    }


    public static long getLong(String fileName, String key, long defaultValue) {
        // The value from PrefsHelper.get is cast to the requested type. A key stored earlier with
        // another type, such as an Integer read here, throws ClassCastException.
        return (long) PrefsHelper.get(App.getContext(), key, defaultValue);
    }

    public static String getString(String fileName, String key, String defaultValue) {
        return (String) PrefsHelper.get(App.getContext(), key, defaultValue);
    }

    public static boolean getBoolean(String fileName, String key, boolean defaultValue) {
        return (boolean) PrefsHelper.get(App.getContext(), key, defaultValue);
    }
}
