/*
 * Defines the zone operations that the online and offline request classes share. Each default
 * returns -1, so an implementer overrides only the operations it supports.
 */
package com.drarefen.epos.provider.zone

import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem

interface IZoneRequest {

    /**
     * The offline create, update and delete do local work and then call super, so they also return
     * -1.
     */
    fun createZone(zone: Zone): Int {
        return -1
    }

    fun getZones(): Int {
        return -1
    }

    fun getZone(oid: String): Int {
        return -1
    }

    fun updateZone(zone: Zone): Int {
        return -1
    }

    fun updateZoneTypeAndLabel(zoneOID: String, type: Int, label: String): Int {
        return -1
    }

    fun deleteZone(zoneOID: String): Int {
        return -1
    }

    fun addItemsToZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        return -1
    }

    fun removeDevicesFromZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        return -1
    }
}
