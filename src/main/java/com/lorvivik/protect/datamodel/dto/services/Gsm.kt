/*
 * Holds a set of nullable GSM readings and settings as mutable properties mapped to snake_case
 * JSON keys through @Json, each defaulting to null. update merges another instance into this one
 * in place, so a partial report can be laid over stored values.
 */
package com.lorvivik.protect.datamodel.dto.services

import com.lorvivik.protect.datamodel.dto.enums.AntennaPosition
import com.lorvivik.protect.datamodel.dto.enums.GsmTechnology
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Gsm(

    @Json(name = "is_connected")
    var isConnected: Boolean? = null,

    @Json(name = "imei")
    var imei: String? = null,

    @Json(name = "iccid")
    var iccid: String? = null,

    @Json(name = "fw_version")
    var fwVersion: String? = null,

    @Json(name = "net_operator")
    var netOperator: String? = null,

    @Json(name = "is_full_gsm")
    var isFullGsm: Boolean? = null,

    @Json(name = "gsm_technology")
    var gsmTechnology: GsmTechnology? = null,

    @Json(name = "antenna_position")
    var antennaPosition: AntennaPosition? = null,

    @Json(name = "rssi_2g")
    var rssi2G: Int? = null,

    @Json(name = "rsrp_4g")
    var rsrp4G: Int? = null,

    @Json(name = "rsrq_4g")
    var rsrq4G: Int? = null,

    @Json(name = "preferred_gsm_technology")
    var preferredGsmTechnology: GsmTechnology? = null
) {

    /**
     * Copies only the non-null properties of gsm onto this object and returns this for chaining. A
     * null argument changes nothing, and update can never reset a property to null. For example,
     * if this.imei is "A" and gsm.imei is null, "A" is kept, while a gsm.rssi2G of -70 replaces
     * the old value.
     */
    fun update(gsm: Gsm?): Gsm {
        gsm?.apply {
            // Inside apply, bare names read the argument, and this@Gsm names the object being
            // updated.
            isConnected?.let { this@Gsm.isConnected = it }
            imei?.let { this@Gsm.imei = it }
            iccid?.let { this@Gsm.iccid = it }
            fwVersion?.let { this@Gsm.fwVersion = it }
            netOperator?.let { this@Gsm.netOperator = it }
            isFullGsm?.let { this@Gsm.isFullGsm = it }
            gsmTechnology?.let { this@Gsm.gsmTechnology = it }
            antennaPosition?.let { this@Gsm.antennaPosition = it }
            rssi2G?.let { this@Gsm.rssi2G = it }
            rsrp4G?.let { this@Gsm.rsrp4G = it }
            rsrq4G?.let { this@Gsm.rsrq4G = it }
            preferredGsmTechnology?.let { this@Gsm.preferredGsmTechnology = it }
        }
        return this
    }
}
