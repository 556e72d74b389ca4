package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Device area
 *
 * @property oid representing the OID
 * @property label representing the label
 */
open class DeviceArea {
    var oid: String? = ""
    var label: String = ""
    var areaType = DeviceAreaType.place

    constructor()

    /**
     * Only oid and label are read; areaType stays place. A missing oid gives an empty string, not
     * null.
     */
    constructor(jsonObject: JSONObject) : this() {
        oid = jsonObject.optString("oid")
        label = jsonObject.optString("label")
    }

    enum class DeviceAreaType {
        place,
        zone
    }
}
