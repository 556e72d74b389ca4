/*
 * Collects the ids of created objects from an array, or from the "oids" array of an object. Each
 * entry can be a plain string or an object that holds an "oid".
 */
package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * Parses the ids of a batch of created objects: a list of ids, or of objects each holding an id.
 */
class JSONGenericMassiveIdParser : JSONDefaultParser() {

    private val oids = mutableListOf<String>()

    fun getOIDs(): List<String> = oids

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        if (hasError()) return true

        oids.clear()
        val array = mResponseArray ?: mResponseObject?.optJSONArray("oids") ?: return true
        for (i in 0 until array.length()) {
            val json = array.optJSONObject(i)
            // For an object entry its "oid" field is used. Otherwise the entry itself is read as
            // text.
            val oid = json?.optString("oid") ?: array.optString(i)
            // Empty ids are dropped, such as those from an object without "oid".
            if (oid.isNotEmpty()) {
                oids.add(oid)
            }
        }
        return true
    }
}
