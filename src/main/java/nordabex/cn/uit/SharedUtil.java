/*
 * Reads and writes boolean values in private SharedPreferences files named by the caller, always
 * through the application context, so callers need no Context of their own.
 */
package nordabex.cn.uit;

import android.content.Context;
import android.content.SharedPreferences;

import nordabex.cn.app.JzbApplication;

/**
 * Reads and writes values in a named preferences file through JzbApplication.appContext.
 */
public class SharedUtil {
    private static SharedPreferences preferences(String file) {
        return JzbApplication.appContext.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean readBooleanMethod(String file, String key, boolean def) {
        return preferences(file).getBoolean(key, def);
    }

    public static void writeBooleanMethod(String file, String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences(file).edit().putBoolean(key, value).apply();
    }
}
