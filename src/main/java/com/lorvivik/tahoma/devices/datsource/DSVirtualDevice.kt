/*
 * Supplies a steering alert only for devices locked by a local user at comfort priority level 1,
 * and no alert otherwise.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.getLockOrigin
import com.drarefen.epos.extension.device.getPriorityLockLevel
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

class DSVirtualDevice : DSDefault() {
    override fun getSteerAlertMessage(device: Device): String? {
        // Both enum values are compared by identity, and both conditions must hold.
        if (device.getLockOrigin() === EPOSDevicesStates.LockOrigin.LockOriginLocalUser && device.getPriorityLockLevel() === EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1) return Tahoma.CONTEXT.getString(
            R.string.tahoma_view_product_product_js_priorityoverride_nosecuritydevice
        )
        return null
    }
}
