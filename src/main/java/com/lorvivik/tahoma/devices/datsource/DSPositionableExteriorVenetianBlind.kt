/*
 * Gives positionable exterior venetian blinds the local-user lock text for any LockOriginLocalUser
 * lock; other origins use the DSDefault mapping.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.getLockOrigin
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

/**
 * Général :
 * ________
 * L'objet DSPositionableExteriorVenetianBlind permet de connaître les alertes spécifiques pour un
 * brise-soleil orientable positionnable.
 */
class DSPositionableExteriorVenetianBlind : DSDefault() {
    override fun getSteerAlertMessage(device: Device): String? {
        return when (device.getLockOrigin()) {
            // This skips the DSDefault lockTimer 7650 special case. Other origins go to a new
            // DSDefault instance, whose mapping matches the inherited one.
            EPOSDevicesStates.LockOrigin.LockOriginLocalUser -> Tahoma.CONTEXT.getString(R.string.core_errors_js_protocolerrors_priority_lock__local_user)
            else -> DSDefault().getSteerAlertMessage(device)
        }
    }
}
