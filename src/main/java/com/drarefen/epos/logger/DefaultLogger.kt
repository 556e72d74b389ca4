/*
 * Each level maps to the android.util.Log call of the same letter; a null message is logged as an
 * empty string, while the tag is passed on unchanged.
 */
package com.drarefen.epos.logger

import android.util.Log

/**
 * Logger used when the Epos configuration gives none: writes to the Android log.
 */
object DefaultLogger : ILog {
    override fun d(tag: String?, message: String?) {
        Log.d(tag, message ?: "")
    }

    override fun i(tag: String?, message: String?) {
        Log.i(tag, message ?: "")
    }

    override fun w(tag: String?, message: String?) {
        Log.w(tag, message ?: "")
    }

    override fun e(tag: String?, message: String?) {
        Log.e(tag, message ?: "")
    }
}
