/*
 * Zone callbacks: the created zone, a new label on update, fetch, deletion and device changes, and
 * request failure.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.Zone

interface ZoneManagerListener : EPListener {
    fun onZoneCreatedEvent(zone: Zone?)
    fun onZoneUpdatedEvent(newLabel: String?)
    fun onZoneFetched()
    fun onZoneDeleted()
    fun onZoneRequestFailed()
    fun onZoneUpdatedDevicesEvent()
}
