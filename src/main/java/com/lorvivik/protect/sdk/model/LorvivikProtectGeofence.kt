/*
 * Holds one geofence's site, user, coordinates, radius (shown in metres by toString), trigger
 * flags and fob settings. The properties are filled either by createInstance or by the Moshi
 * adapter that sets them after construction. Equality and hashing use only the site, the user and
 * the two trigger flags, so two geofences that differ only in position or radius are equal.
 * shouldBeRegistered and shouldBeRegisteredForKids decide eligibility from these same fields.
 */
package com.lorvivik.protect.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LorvivikProtectGeofence {
    @Json(name = "site_id")
    var siteId = ""

    @Json(name = "user_id")
    var userId = ""
    var latitude = 0.0
    var longitude = 0.0
    var radius = 0
    @Json(name = "trigger_exit")
    var isTriggerExit = false
    @Json(name = "trigger_enter")
    var isTriggerEnter = false
    @Json(name = "use_fob_monitoring")
    var isUseFobMonitoring = false
    @Json(name = "fob_deactivation_status")
    var fobDeactivationStatus: String = MISSING_FOB
    @Json(name = "location_phone_id")
    var locationPhoneId: String? = null
    /**
     * Coordinates, radius, fob fields and locationPhoneId are ignored here and in hashCode. Sets
     * or map keys holding geofences therefore treat a moved or resized fence as the same entry.
     */
    override fun equals(obj: Any?): Boolean = obj is LorvivikProtectGeofence && obj.siteId == siteId && obj.userId == userId && obj.isTriggerEnter == isTriggerEnter && obj.isTriggerExit == isTriggerExit

    override fun hashCode(): Int {
        var result = siteId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + isTriggerExit.hashCode()
        result = 31 * result + isTriggerEnter.hashCode()
        return result
    }

    /**
     * Example: trigger_exit true, fob monitoring off, radius 100 at 45.0,0.0 passes. Radius
     * exactly 50 fails because the check is strictly greater. A fence at 0.0,0.0 is treated as
     * having no position.
     */
    fun shouldBeRegistered(): Boolean = !isUseFobMonitoring && (isTriggerEnter || isTriggerExit) && radius > MINIMAL_RADIUS && (latitude != 0.0 || longitude != 0.0)

    /**
     * Only the radius is checked; flags, fob monitoring and coordinates play no part.
     */
    fun shouldBeRegisteredForKids(): Boolean = radius > MINIMAL_RADIUS
    override fun toString(): String =
        "Geofence for site $siteId : $latitude,$longitude[${radius}m]" +
                " exit:$isTriggerExit / enter:$isTriggerEnter"+
                " fob:$isUseFobMonitoring fob_deactivation_status:$fobDeactivationStatus"+
                " location_phone_id:$locationPhoneId"

    companion object {
        const val OK = "ok"
        const val MISSING_TAG = "missing.tag"
        const val MISSING_FOB = "missing.fob"
        /**
         * Both registration checks need the radius to exceed this value, not merely equal it.
         */
        private const val MINIMAL_RADIUS = 50
        fun createInstance(user_id: String, site_id: String, latitude: Double, longitude: Double, radius: Int, trigger_enter: Boolean, trigger_exit: Boolean, use_fob_monitoring:Boolean,
                           fob_deactivation_status:String,location_phone_id:String?): LorvivikProtectGeofence {

            val geofence = LorvivikProtectGeofence()
            geofence.siteId = site_id
            geofence.userId = user_id
            geofence.latitude = latitude
            geofence.longitude = longitude
            geofence.radius = radius
            geofence.isTriggerExit = trigger_exit
            geofence.isTriggerEnter = trigger_enter
            geofence.isUseFobMonitoring = use_fob_monitoring
            geofence.fobDeactivationStatus = fob_deactivation_status
            geofence.locationPhoneId=location_phone_id
            return geofence
        }
    }
}
