// Stand-in for the SafeDK ad-monitoring SDK (not served here): logs to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
