/*
 * Turns an array response into zones, or a single object into a one-item list. The list is cleared
 * at each successful parse but kept when the body holds an error.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Zone
import java.io.InputStream

/**
 * Parses the zones of the setup.
 */
class JSONZonesParser : JSONDefaultParser() {

    private val zones = mutableListOf<Zone>()

    fun getZonesList(): List<Zone> = zones

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        if (hasError()) return true

        zones.clear()
        val array = mResponseArray
        if (array != null) {
            for (i in 0 until array.length()) {
                // Entries that are not objects are skipped.
                array.optJSONObject(i)?.let { zones.add(Zone(it)) }
            }
        } else {
            mResponseObject?.let { zones.add(Zone(it)) }
        }
        return true
    }
}
