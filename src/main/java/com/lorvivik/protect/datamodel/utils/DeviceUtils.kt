/*
 * Orders devices by their deviceInfo name, ascending and ignoring case, for sorting.
 */
package com.lorvivik.protect.datamodel.utils

import com.lorvivik.protect.datamodel.dto.interfaces.Device
import java.util.Comparator

object DeviceUtils {

    /**
     * A null device or a missing name sorts before any named device. Equal names, including two
     * missing ones, give 0. Example: "alpha" against "Beta" is negative.
     */
    private fun compareByLabel(d1: Device?, d2: Device?): Int = when {
        d1?.deviceInfo?.name == d2?.deviceInfo?.name -> 0
        d1?.deviceInfo?.name != null -> {
            val d2Label = d2?.deviceInfo?.name
            if (d2Label == null) 1
            else d1.deviceInfo?.name!!.compareTo(d2Label, true)
        }
        else -> -1
    }

    val comparatorLabelAsc
        get() = Comparator<Device> { c1, c2 -> compareByLabel(c1, c2) }
}
