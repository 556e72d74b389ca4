/*
 * Builds a UserLocation from an object response.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.UserLocation
import java.io.InputStream

/**
 * Parses the location of the user.
 */
class JSONUserLocationParser : JSONDefaultParser() {

    private var userLocation: UserLocation? = null

    fun getUserLocation(): UserLocation? = userLocation

    override fun parse(input: InputStream?): Boolean {
        if (!super.parse(input)) return false
        if (hasError()) return true

        // A body that is not an object returns false without replacing an earlier location.
        userLocation = UserLocation(mResponseObject ?: return false)
        return true
    }
}
