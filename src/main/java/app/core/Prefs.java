/*
 * Thin wrappers over the app's default SharedPreferences, plus the key names other classes use for
 * counters, flags, the install id and comment settings. Each call fetches the preferences from
 * MyApp.appContext, so that context must be set before first use.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvavia.kotowaza.MyApp;

public abstract class Prefs {
    public static String dbVersionKey = "DBVer";
    public static String backCountKey = "BackCount";
    public static String finishCountKey = "FinishCount";
    public static String reviewMoveKey = "ReviewMove";

    public static String uuidKey = "UUID";
    public static String commentNameKey = "CommentName";

    public static String showCommentKey = "ShowComment";

    public static String notificationIdKey = "NotificationID";

    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.appContext);
    }

    public static String getString(String key, String defVal) {
        return getPrefs().getString(key, defVal);
    }
    public static void putString(String key, String newValue) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here and in the other put methods.
        getPrefs().edit().putString(key, newValue).commit();
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return getPrefs().getBoolean(key, defVal);
    }
    public static void putBoolean(String key, boolean newValue) {
        getPrefs().edit().putBoolean(key, newValue).commit();
    }

    /**
     * The default comes back only when the key is absent. A value stored under the key with a
     * different type makes getInt throw ClassCastException.
     */
    public static int getInt(String key, int defVal){
        return getPrefs().getInt(key, defVal);
    }
    public static void putInt(String key, int newValue) {
        getPrefs().edit().putInt(key, newValue).commit();
    }
}
