/*
 * Static debug logger whose messages reach Logcat only after init(true). Messages of any type pass
 * through String.valueOf, so null prints as "null".
 */
package com.dorrelor.keephappylibliy.widget.log;

import android.util.Log;

/**
 * Debug log that writes only after init(true).
 */
public class DLOG {
    private static final String TAG = "DLOG";
    /**
     * Plain static flag read on every call; it stays false until init is called.
     */
    private static boolean enabled = false;

    public static void init(boolean debug) {
        enabled = debug;
    }

    /**
     * Logs under the tag DLOG.
     */
    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
