package com.drarefen.epos.provider.zone

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem
import com.drarefen.epos.provider.IProvider

class EPZoneRequest {

    /**
     * Each entry point goes through Factory.provide(), so the online or offline choice is never
     * cached between calls.
     */
    companion object {

        /**
         * This function creates a zone on the zone_Hub.
         * @param zone a specific Zone to be saved into the Zone hub
         */
        @JvmStatic
        fun createZone(zone: Zone): Int {
            // When offline, any OID already on the zone is replaced by a random UUID before it is
            // stored.
            return Factory
                .provide()
                .createZone(zone)
        }

        /**
         * This function retrieves zone_List from the zone_Hub.
         */
        @JvmStatic
        fun getZones(): Int {
            return Factory
                .provide()
                .getZones()
        }

        /**
         * This function retrieves a specific Zone from the zone_Hub, if there's one with the OID provided.
         * @param oid the ID of the Zone to be fetched
         */
        @JvmStatic
        fun getZone(oid: String): Int {
            return Factory
                .provide()
                .getZone(oid)
        }

        /**
         * This function can be used to update a zone's data, such as its items (devices) and label.
         */
        @JvmStatic
        fun updateZone(zone: Zone): Int {
            // When offline, only the zone's items are passed to the local manager; its label is
            // not applied.
            return Factory
                .provide()
                .updateZone(zone)
        }

        /**
         * This function updates a Zone type and its label.
         *
         * @param zoneOID oid of the zone to be updated
         * @param type the new type of zone
         * @param label the new label of zone
         */
        @JvmStatic
        fun updateZoneTypeAndLabel(zoneOID: String, type: Int, label: String): Int {
            // This has no offline version and always returns -1 while EPOSAgent is offline.
            return Factory
                .provide()
                .updateZoneTypeAndLabel(zoneOID, type, label)
        }

        /**
         * This function deletes a Zone from the zone_Hub, if there's one with the OID provided.
         * @param zoneOID the ID of the Zone to be deleted
         */
        @JvmStatic
        fun deleteZone(zoneOID: String): Int {
            return Factory
                .provide()
                .deleteZone(zoneOID)
        }

        /**
         * This function can be used to add items (devices) into a zone.
         * @param zoneOID the ID of the Zone
         * @param zoneItems the set of devices
         */
        @JvmStatic
        fun addItemsToZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
            return Factory
                .provide()
                .addItemsToZone(zoneOID, zoneItems)
        }

        /**
         * This function can be used to remove items (devices) from a zone.
         * @param zoneOID the ID of the Zone
         * @param zoneItems array of items to be removed from the Zone
         */
        @JvmStatic
        fun removeDevicesFromZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
            return Factory
                .provide()
                .removeDevicesFromZone(zoneOID, zoneItems)
        }

        /**
         * Picks the implementation on every call, so switching EPOSAgent offline or online affects
         * the very next request.
         */
        object Factory : IProvider<IZoneRequest> {
            override fun provide(): IZoneRequest {
                // Offline mode overrides only create, update and delete; every other call falls
                // back to the IZoneRequest defaults and returns -1.
                return if (EPOSAgent.isOffLine()) {
                    ZoneRequestOffline.getInstance()
                } else {
                    ZoneRequestOnline.getInstance()
                }
            }
        }


    }
}
