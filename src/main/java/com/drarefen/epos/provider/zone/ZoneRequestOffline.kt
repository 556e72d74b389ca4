package com.drarefen.epos.provider.zone

import com.drarefen.epos.manager.ZoneManager
import com.drarefen.epos.models.Zone
import java.util.UUID

class ZoneRequestOffline : IZoneRequest {

    /**
     * This function creates the zone locally with a random OID and notifies the zone manager listeners.
     */
    override fun createZone(zone: Zone): Int {
        // Overwrites any OID the caller set, so read zone.oid after this call to find the stored
        // zone.
        zone.oid = UUID.randomUUID().toString()
        val zoneManager = ZoneManager.getInstance()
        zoneManager.addZoneToManager(zone)
        zoneManager.notifyZoneCreatedEvent()
        // Returns -1 even though the zone was stored and listeners were notified.
        return super.createZone(zone)
    }

    override fun updateZone(zone: Zone): Int {
        val zoneManager = ZoneManager.getInstance()
        // Only the item list is applied; the zone must already exist in the manager under
        // zone.oid.
        zoneManager.addItemsToZone(zone.oid, zone.zoneItemList)
        zoneManager.notifyZoneDevicesUpdatedEvent()
        return super.updateZone(zone)
    }

    /**
     * This function removes a zone from the local zone manager, if there's one with the OID provided.
     * @param zoneOID the ID of the zone to be deleted
     */
    override fun deleteZone(zoneOID: String): Int {
        val zoneManager = ZoneManager.getInstance()
        val zone = zoneManager.getZoneByOID(zoneOID)
        // An unknown OID removes nothing, but the deleted event is still sent.
        if (null != zone) {
            zoneManager.removeZoneFromFetchedList(zone)
        }
        zoneManager.notifyZoneDeleted()
        return super.deleteZone(zoneOID)
    }

    companion object {
        @Volatile
        private var INSTANCE: ZoneRequestOffline? = null

        /**
         * return the offline zone request instance
         */
        @JvmStatic
        fun getInstance(): ZoneRequestOffline {
            // The instance is created on first use and then reused.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ZoneRequestOffline().also { INSTANCE = it }
            }
        }
    }

}
