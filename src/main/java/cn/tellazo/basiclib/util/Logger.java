/*
 * Writes debug and error lines to Android's log under one fixed tag.
 */
package cn.tellazo.basiclib.util;

import android.util.Log;

/**
 * Log output under one tag.
 */
public class Logger {

    private static final String TAG = "Tellazo";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * A null tag falls back to the shared tag. The message is the throwable's string form, logged
     * with its stack trace.
     */
    public static void e(String tag, Throwable t) {
        Log.e(tag == null ? TAG : tag, String.valueOf(t), t);
    }
}
