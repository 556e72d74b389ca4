package com.drarefen.epos.provider.zone

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.models.Zone
import com.drarefen.epos.models.ZoneItem
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ZoneRequestOnline : IZoneRequest {

    /**
     * This function creates a zone on the zone_Hub.
     *
     * @param zone the zone to be created
     */
    override fun createZone(zone: Zone): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones")
            .setPostData(zone.toJSON())
            .send()
    }

    /**
     * This function retrieves zone_List from the zone_Hub.
     */
    override fun getZones(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones")
            .send()
    }

    /**
     * This function retrieves a specific zone from the zone_Hub, if there's one with the OID provided.
     */
    override fun getZone(oid: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones", oid)
            .send()
    }

    /**
     * This function can be used to update a zone's data, such as its items (devices) and label.
     */
    override fun updateZone(zone: Zone): Int {
        // The target zone is taken from zone.oid, so the zone must already carry its server OID.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones", zone.oid)
            .setPostData(zone.toJSON())
            .send()
    }

    /**
     * This function updates a Zone type and its label.
     *
     * @param zoneOID oid of the zone to be updated
     * @param type the new type of zone
     * @param label the new label of zone
     */
    override fun updateZoneTypeAndLabel(zoneOID: String, type: Int, label: String): Int {
        // Type and label travel as path segments and not as a body. For example, type 3 becomes
        // the segment "3", and the label goes through encodeUtf8 first.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones", zoneOID, type.toString(), label.encodeUtf8())
            .send()
    }

    /**
     * This function deletes a zone from the zone_Hub, if there's one with the OID provided.
     * @param zoneOID the ID of the zone to be deleted
     */
    override fun deleteZone(zoneOID: String): Int {
        // Sends no body; the zone is identified only by the OID in the path.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .headerContentTypeJson()
            .setUrl("setup", "zones", zoneOID)
            .send()
    }

    /**
     * This function can be used to add items (devices) into a zone.
     * @param zoneOID the ID of the zone
     * @param zoneItems the set of devices
     */
    override fun addItemsToZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        val jsonList = JSONArray()
        for (i in zoneItems.indices) {
            // An item whose JSON cannot be parsed is logged and left out. The request is still
            // sent with the remaining items, even if none remain.
            try {
                // Each item is rebuilt as a JSONObject, so the array holds objects and not
                // strings.
                jsonList.put(JSONObject(zoneItems[i].toJSON()))
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        }
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("setup", "zones", zoneOID, "items")
            .setPostData(jsonList)
            .send()
    }

    /**
     * This function can be used to remove items (devices) from a zone.
     * @param zoneOID the ID of the zone
     * @param zoneItems array of items to be removed from the zone
     */
    override fun removeDevicesFromZone(zoneOID: String, zoneItems: List<ZoneItem>): Int {
        val jsonList = JSONArray()
        for (i in zoneItems.indices) {
            try {
                jsonList.put(JSONObject(zoneItems[i].toJSON()))
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        }
        // Removal is a POST to items/_delete with the item list as body, not an HTTP DELETE; the
        // zone itself is untouched.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJson()
            .setUrl("setup", "zones", zoneOID, "items", "_delete")
            .setPostData(jsonList)
            .send()
    }

    companion object {
        @Volatile
        private var INSTANCE: ZoneRequestOnline? = null

        /**
         * return the online zone request instance
         */
        @JvmStatic
        fun getInstance(): ZoneRequestOnline {
            return INSTANCE ?: synchronized(this) {
                // Created on first use and then shared by every online request.
                INSTANCE ?: ZoneRequestOnline().also { INSTANCE = it }
            }
        }
    }
}
