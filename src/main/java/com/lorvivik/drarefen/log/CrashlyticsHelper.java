/*
 * Every method writes straight to the shared FirebaseCrashlytics instance. The set-up methods
 * store named custom keys that travel with later reports, and log writes each line both to the
 * Android log and to the report trail. The class holds no state of its own and has no instances,
 * so calls may come in any order. Setting a key again replaces its earlier value.
 */
package com.lorvivik.drarefen.log;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

/**
 * Adds the app's context to the crash reports: keys describing the user's set-up and a trail of
 * log lines sent along with the next report.
 */
public class CrashlyticsHelper {

    private static final String KEY_LOCALE = "Locale";
    private static final String KEY_LOTTIE_PROBLEM = "LottieProblem";
    private static final String KEY_APP_RATING_VERSION = "AppRatingVersion";
    private static final String KEY_APP_RATING = "AppRating";
    private static final String KEY_BOX_UPDATED = "BoxUpdated";

    private CrashlyticsHelper() {
    }

    public static void logKey(String key, int value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        FirebaseCrashlytics.getInstance().setUserId(identifier);
    }

    /**
     * Marks the report when the splash animation did not end by itself and the timeout had to
     * take over.
     */
    public static void logLottieProblem() {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LOTTIE_PROBLEM, true);
    }

    public static void logLocale(Locale locale) {
        // String.valueOf gives the locale's toString, such as fr_FR for Locale.FRANCE, and the
        // text null for a null locale instead of failing.
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_LOCALE, String.valueOf(locale));
    }

    public static void logAppRating(String version, String rate) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_APP_RATING_VERSION, version);
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_APP_RATING, rate);
    }

    public static void logBoxUpdate(boolean isUpdated) {
        FirebaseCrashlytics.getInstance().setCustomKey(KEY_BOX_UPDATED, isUpdated);
    }

    /**
     * Writes the message to the Android log (as an error when isError is set) and to the trail
     * sent with the next crash report.
     */
    public static void log(boolean isError, String tag, String message) {
        if (isError) {
            // String.valueOf turns a null message into the text null for the Android log, and the
            // concatenation below does the same for the trail line, which then reads tag : null.
            Log.e(tag, String.valueOf(message));
        } else {
            Log.d(tag, String.valueOf(message));
        }
        FirebaseCrashlytics.getInstance().log(tag + " : " + message);
    }
}
