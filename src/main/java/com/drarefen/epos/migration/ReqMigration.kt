/*
 * Writes warning and info messages through EPOS.log under one shared "ReqRestriction" tag, putting
 * a fixed label and a line break before each warning.
 */
package com.drarefen.epos.migration

import com.drarefen.epos.EPOS

object ReqMigration {

    @JvmStatic
    fun logRestriction(message: String) {
        EPOS.log.w("ReqRestriction", "Using restricted API \n $message")
    }

    @JvmStatic
    fun logNoAlternate(message: String) {
        EPOS.log.w("ReqRestriction", "No Alternate api \n $message")
    }

    @JvmStatic
    fun logInfo(message: String) {
        EPOS.log.i("ReqRestriction", message)
    }
}
