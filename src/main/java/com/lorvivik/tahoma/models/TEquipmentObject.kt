/*
 * Groups a place's devices with its parent place name and type, plus a mutable isFirst flag.
 */
package com.lorvivik.tahoma.models

import com.drarefen.epos.device.Device

class TEquipmentObject(
    val placeOid: String,
    val devices: List<Device>,
    val parentPlaceName: String,
    val placeType: String
) {
    var isFirst: Boolean = false
}
