/*
 * Customizes lock-related alerts for garage gates. A LockOriginLocalUser or LockOriginMySelf lock
 * silences the alert message and the steering message and gives icon -1. COMFORT_LEVEL_1 or
 * USER_LEVEL_2 locks from other origins report a user priority lock, and all other cases fall back
 * to DSDefault.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.getLockOrigin
import com.drarefen.epos.extension.device.getPriorityLockLevel
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

/**
 * Général :
 * __________
 * L'objet Garage permet de récupérer le message personnalisé
 */
class DSGarageGate : DSDefault() {
    public override fun getAlertMessage(device: Device): String? {
        if (getAvailabilityErrorString(device) != null) {
            return getAvailabilityErrorString(device)
        }
        // Once past the availability check, a LocalUser or MySelf origin returns null here,
        // skipping every DSDefault check such as the tokens, the micro-module battery and
        // failures.
        val lockOrigin = device.getLockOrigin()
        if (lockOrigin != EPOSDevicesStates.LockOrigin.LockOriginLocalUser && lockOrigin != EPOSDevicesStates.LockOrigin.LockOriginMySelf) {
            return when (device.getPriorityLockLevel()) {
                EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1,
                EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_2 -> Tahoma.CONTEXT.getString(R.string.core_errors_js_protocolerrors_priority_lock__user)
                else -> super.getAlertMessage(device)
            }
        }
        return null
    }

    override fun getAlertIcon(device: Device): Int {
        // Lock rules apply only when DSDefault finds no icon (0). In that case LocalUser or MySelf
        // gives -1, COMFORT_LEVEL_1 or USER_LEVEL_2 gives device_error, and anything else gives
        // the default 0. A non-zero default icon always wins.
        if (super.getAlertIcon(device) == 0) {
            val lockOrigin = device.getLockOrigin()
            if (lockOrigin == EPOSDevicesStates.LockOrigin.LockOriginLocalUser || lockOrigin == EPOSDevicesStates.LockOrigin.LockOriginMySelf) return -1
            when (device.getPriorityLockLevel()) {
                EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1, EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_2 -> return R.drawable.device_error
                else -> {
                    return super.getAlertIcon(device)
                }
            }
        }
        return super.getAlertIcon(device)
    }

    /**
     * Replaces the DSDefault mapping entirely, so rain, wind and other origins give no steering
     * message here.
     */
    override fun getSteerAlertMessage(device: Device): String? {
        val lockOrigin = device.getLockOrigin()
        return if (lockOrigin != EPOSDevicesStates.LockOrigin.LockOriginLocalUser && lockOrigin != EPOSDevicesStates.LockOrigin.LockOriginMySelf) {
            when (device.getPriorityLockLevel()) {
                EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1, EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_2 -> Tahoma.CONTEXT.getString(R.string.tahoma_view_product_product_js_priorityoverride_localmode)
                else -> null
            }
        } else null
    }
}
