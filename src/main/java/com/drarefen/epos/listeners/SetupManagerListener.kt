/*
 * Receives an updated user location, and dawn or dusk times with a flag telling which of the two.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.DawnDuskTime
import com.drarefen.epos.models.UserLocation

interface SetupManagerListener : EPListener {
    fun onUserLocationUpdated(userLocation: UserLocation)
    fun onDawnDuskTimeUpdated(dawnDuskTime: DawnDuskTime, isDawnTime: Boolean)
}
