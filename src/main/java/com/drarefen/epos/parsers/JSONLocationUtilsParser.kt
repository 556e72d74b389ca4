/*
 * Builds a LocationUtils for each element of a top-level response array and appends it to
 * locations, which clearHandler empties along with the base state.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.LocationUtils
import java.io.InputStream

class JSONLocationUtilsParser : JSONDefaultParser() {
    val locations: ArrayList<LocationUtils> = arrayListOf()

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }
        if (hasError()) {
            return true
        }
        // When there is no response array, parse still returns true and adds nothing.
        if (mResponseArray != null) {
            val length = mResponseArray!!.length()
            for (i in 0 until length) {
                val row = mResponseArray!!.optJSONObject(i)
                this.locations.add(LocationUtils(row))
            }
        }
        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        locations.clear()
    }
}
