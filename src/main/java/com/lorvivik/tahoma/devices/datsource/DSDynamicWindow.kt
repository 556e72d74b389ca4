/*
 * Shows a not-authenticated message with the device_error icon when
 * core:AuthenticationExpiredState reads as true. This check runs before every DSDefault check, so
 * it also hides availability and token errors.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma

/**
 * Général :
 * ________
 * L'objet DSDynamicWindow permet de connaître les alertes spécifiques pour une
 * fenêtre dynamique.
 */
class DSDynamicWindow : DSDefault() {
    override fun getAlertMessage(device: Device): String? {
        return when {
            "core:AuthenticationExpiredState".state(device).toBoolean() -> Tahoma.CONTEXT.getString(R.string.core_errors_js_protocolerrors_device_not_auth)
            else -> super.getAlertMessage(device)
        }
    }

    override fun getAlertIcon(device: Device): Int {
        return when {
            "core:AuthenticationExpiredState".state(device).toBoolean() -> R.drawable.device_error
            else -> super.getAlertIcon(device)
        }
    }
}
