/*
 * Because the defaulted tag parameter comes before the message, leaving the tag out needs a named
 * argument, as in d(message = text).
 */
package com.drarefen.epos.logger

/**
 * Logging output of the library. [com.drarefen.epos.EPOS.log] holds the instance in use.
 */
interface ILog {
    fun d(tag: String? = null, message: String?)
    fun i(tag: String? = null, message: String?)
    fun w(tag: String? = null, message: String?)
    fun e(tag: String? = null, message: String?)
}
