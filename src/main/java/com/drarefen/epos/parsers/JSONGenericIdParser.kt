/*
 * Extracts a single identifier from a response object by trying several OID keys in turn. It
 * exposes the result through getOid, which turns an empty or never-set id into null.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONGenericIdParser : JSONDefaultParser() {

    private var genericOID: String? = null

    /**
     * Checking isNotEmpty gives callers one signal, null, both when nothing was found and when the
     * stored id is blank.
     */
    fun getOid(): String? = if (genericOID?.isNotEmpty() == true) {
        genericOID
    } else {
        null
    }

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }

        if (mResponseObject != null) {
            // Unlike a has() check, optString().isNotEmpty() passes over keys that are present but
            // empty, so the first key with text wins. The order is actionGroupOID, then
            // calendarDayOID, calendarRuleOID, setupTriggerOID and placeOID. If none match,
            // genericOID keeps its previous value.
            when {
                mResponseObject!!.optString("actionGroupOID").isNotEmpty() -> {
                    genericOID = mResponseObject!!.optString("actionGroupOID")
                }
                mResponseObject!!.optString("calendarDayOID").isNotEmpty() -> {
                    genericOID = mResponseObject!!.optString("calendarDayOID")
                }
                mResponseObject!!.optString("calendarRuleOID").isNotEmpty() -> {
                    genericOID = mResponseObject!!.optString("calendarRuleOID")
                }
                mResponseObject!!.optString("setupTriggerOID").isNotEmpty() -> {
                    genericOID = mResponseObject!!.optString("setupTriggerOID")
                }
                mResponseObject!!.optString("setupTriggerOID").isNotEmpty() -> {
                    genericOID = mResponseObject!!.optString("setupTriggerOID")
                }
                mResponseObject!!.optString("placeOID").isNotEmpty() -> {
                    genericOID = mResponseObject!!.optString("placeOID")
                }
            }
        }
        return true
    }
}
