/*
 * Level-gated wrapper over android.util.Log. Each message is written under one fixed tag with the
 * caller's tag prefixed, and only when its priority is at or above the stored threshold, which
 * starts at ERROR.
 */
package com.lorvivik.protect.sdk;

import android.util.Log;

public class MyfoxLog {

    private static int level = Log.ERROR;

    static void setLevel(int newLevel) {
        // Only Log.VERBOSE through Log.ERROR are accepted; for example Log.ASSERT is rejected with
        // a warning and the level stays unchanged.
        if (newLevel >= Log.VERBOSE && newLevel <= Log.ERROR) {
            level = newLevel;
        }
        else {
            Log.w("Myfox", "Unsupported Myfox SDK log level");
        }
    }

    public static void d(String tag, String message) {
        // With the default ERROR threshold this is skipped; it prints only after setLevel lowers
        // the threshold to DEBUG or VERBOSE.
        if (Log.DEBUG >= level) {
            Log.d("MyfoxSDK", tag + " " + message);
        }
    }

    public static void e(String tag, String message) {
        if (Log.ERROR >= level) {
            Log.e("MyfoxSDK", tag + " " + message);
        }
    }

    public static void i(String tag, String message) {
        if (Log.INFO >= level) {
            Log.i("MyfoxSDK", tag + " " + message);
        }
    }

    public static void v(String tag, String message) {
        if (Log.VERBOSE >= level) {
            Log.v("MyfoxSDK", tag + " " + message);
        }
    }

    public static void w(String tag, String message) {
        if (Log.WARN >= level) {
            Log.w("MyfoxSDK", tag + " " + message);
        }
    }

    public static void e(String tag, String message, Throwable t) {
        if (Log.ERROR >= level) {
            // A RuntimeException from the logging call is swallowed so it does not reach the
            // caller.
            try {
                Log.e("MyfoxSDK", tag + " " + message, t);
            } catch (RuntimeException ignored) {
            }
        }
    }
}
