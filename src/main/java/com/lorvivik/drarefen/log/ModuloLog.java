/*
 * Forwards every line to CrashlyticsHelper.log with isError false, so it is written at debug level
 * and never as an error.
 */
package com.lorvivik.drarefen.log;

/**
 * Trace of the app's navigation and life cycle: each line goes to the Android log and to the
 * trail sent with the next crash report.
 */
public class ModuloLog {

    private ModuloLog() {
    }

    public static void log(String tag, String message) {
        CrashlyticsHelper.log(false, tag, message);
    }
}
