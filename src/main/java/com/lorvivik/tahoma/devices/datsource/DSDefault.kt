/*
 * Default alert source for devices: it turns device states into an alert message, an alert icon
 * resource and a steering lock message, each picked by an ordered when in which the first matching
 * check wins. The message checks availability first, then the thermostat and MYFOX tokens, the
 * micro-module battery and Siegenia OGP errors. The icon runs the same checks without the
 * availability check, and cases that match nothing go to DeviceHelper. Subclasses put their own
 * checks first and call back here, so reordering these checks affects them too.
 */
package com.lorvivik.tahoma.devices.datsource

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.OGPSensor
import com.drarefen.epos.device.overkiz.PositionableExteriorVenetianBlind
import com.drarefen.epos.extension.device.getLockOrigin
import com.drarefen.epos.extension.device.getLockTimer
import com.drarefen.epos.extension.device.getMicroModuleLowBatteryState
import com.drarefen.epos.extension.device.getPriorityLockLevel
import com.drarefen.epos.models.Protocol
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.manager.LocalDeviceManager
import com.lorvivik.tahoma.manager.TLorvivikProtectManager
import com.lorvivik.tahoma.manager.TLorvivikThermostatManager
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import kotlin.jvm.JvmStatic

/**
 * Général :
 * ________
 * L'objet DSDefault permet de connaître les alertes spécifiques pour un
 * device donné.
 */
open class DSDefault : TDeviceDataSource {
    companion object {
        /**
         * Returned as raw message text, not as a localized resource, when the thermostat or MYFOX
         * manager reports an invalid token; both constants hold the same value.
         */
        const val LORVIVIK_THERMOSTAT_TOKEN_ERROR = "AUTHENTICATION_ERROR"
        const val LORVIVIK_PROTECT_TOKEN_ERROR = "AUTHENTICATION_ERROR"

        /**
         * Reads the micro-module battery state as an integer and treats any value above zero as
         * low, so "2" gives true and "0" gives false. A null device, a null or empty state, or
         * non-numeric text such as "abc" all give false; the non-numeric case prints the stack
         * trace first.
         */
        @JvmStatic
        fun isMicroModuleLowBatteryState(d: Device?): Boolean {
            try {
                return d?.getMicroModuleLowBatteryState()?.let { batteryState ->
                    if (batteryState.isEmpty()) return false
                    Integer.parseInt(batteryState) > 0
                } ?: false
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
            return false
        }
    }

    override fun getAlertMessage(device: Device): String? {
        return when {
            getAvailabilityErrorString(device) != null -> getAvailabilityErrorString(device)
            device.isProtocol(Protocol.LORVIVIK_THERMOSTAT) && !TLorvivikThermostatManager.getInstance().isValidToken -> LORVIVIK_THERMOSTAT_TOKEN_ERROR
            device.isProtocol(Protocol.MYFOX) && !TLorvivikProtectManager.getInstance().isValidToken -> LORVIVIK_PROTECT_TOKEN_ERROR
            isMicroModuleLowBatteryState(device) -> Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_micro_module_battery_dead)
            // For Siegenia OGP devices, the first error with a non-empty key yields the generic
            // gateway technical error only when no string resource exists named
            // core_errors_js_protocolerrors_ followed by that key in lower case; otherwise
            // DeviceHelper builds the message. Types other than OGPDevice and OGPSensor get no
            // errors and a blank maker.
            device.isProtocol(Protocol.OGP) -> {
                val erreurs = when (device) {
                    is OGPDevice -> device.getCurrentErrorsState()
                    is OGPSensor -> device.getCurrentErrorsState()
                    else -> emptyList()
                }
                when {
                    (when (device) { is OGPDevice -> device.manufacturer; is OGPSensor -> device.manufacturer; else -> "" }).equals("Siegenia", true) -> erreurs.find { it.key.isNotEmpty() }?.let { Tahoma.CONTEXT.resources.getString(R.string.core_errors_js_protocolerrors_gateway_technical_error).takeIf { _ -> Tahoma.CONTEXT.resources.getIdentifier("core_errors_js_protocolerrors_${it.key.lowercase()}", "string", Tahoma.CONTEXT.packageName) <= 0 } } ?: DeviceHelper.getFailureMessage(device)
                    else -> DeviceHelper.getFailureMessage(device)
                }
            }
            else -> DeviceHelper.getFailureMessage(device)
        }
    }

    override fun getAlertIcon(device: Device): Int {
        return when {
            device.isProtocol(Protocol.LORVIVIK_THERMOSTAT) && !TLorvivikThermostatManager.getInstance().isValidToken -> R.drawable.device_error
            device.isProtocol(Protocol.MYFOX) && !TLorvivikProtectManager.getInstance().isValidToken -> R.drawable.device_error
            isMicroModuleLowBatteryState(device) -> R.drawable.device_error
            else -> {
                if (LocalDeviceManager.checkIfSensor(device)) {
                    DeviceHelper.getErrorIconSensor(device)
                }
                when {
                    // Siegenia OGP devices and sensors with any error holding a non-empty key show
                    // device_error, and the maker match ignores case. Otherwise the when gives
                    // null and the elvis falls back to DeviceHelper.getErrorIcon.
                    device.isProtocol(Protocol.OGP) && device is OGPDevice && device.manufacturer.lowercase() == "Siegenia".lowercase() -> device.getCurrentErrorsState().find { it.key.isNotEmpty() }?.let { R.drawable.device_error }
                    device.isProtocol(Protocol.OGP) && device is OGPSensor && device.manufacturer.lowercase() == "Siegenia".lowercase() -> device.getCurrentErrorsState().find { it.key.isNotEmpty() }?.let { R.drawable.device_error }
                    else -> null
                } ?: DeviceHelper.getErrorIcon(device)
            }
        }
    }

    /**
     * Maps the lock origin and priority level to a string resource, which becomes text only at the
     * end; origins not listed give null.
     */
    override fun getSteerAlertMessage(device: Device): String? {
        val priorityLockLevel = device.getPriorityLockLevel()
        val lockOrigin = device.getLockOrigin()
        val lockTimer = device.getLockTimer()
        return when {
            lockOrigin == EPOSDevicesStates.LockOrigin.LockOriginRain -> R.string.core_errors_js_protocolerrors_priority_lock__rain
            lockOrigin == EPOSDevicesStates.LockOrigin.LockOriginWind -> when {
                priorityLockLevel == EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_1 -> R.string.core_errors_js_protocolerrors_priority_lock__wind
                else -> R.string.tahoma_view_product_product_js_priorityoverride_wind
            }
            lockOrigin == EPOSDevicesStates.LockOrigin.LockOriginLocalUser -> when {
                // A local-user lock with lockTimer 7650 at COMFORT_LEVEL_1 gets the wind
                // dead-sensor text, except on PositionableExteriorVenetianBlind devices, which
                // keep the local-user text.
                lockTimer == 7650 && priorityLockLevel == EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1 && device !is PositionableExteriorVenetianBlind -> R.string.tahoma_view_product_product_js_priorityoverride_winddeadsensor
                else -> R.string.core_errors_js_protocolerrors_priority_lock__local_user
            }
            lockOrigin == EPOSDevicesStates.LockOrigin.LockOriginUser -> when {
                // Any widget name ending in Uno gets the local-mode text, whatever the priority
                // level.
                priorityLockLevel == EPOSDevicesStates.PriorityLockLevelState.USER_LEVEL_2 || priorityLockLevel == EPOSDevicesStates.PriorityLockLevelState.COMFORT_LEVEL_1 || device.widget.endsWith("Uno") -> R.string.tahoma_view_product_product_js_priorityoverride_localmode
                else -> R.string.core_errors_js_protocolerrors_priority_lock__user
            }
            else -> null
        }?.let { Tahoma.CONTEXT.getString(it) }
    }

    fun getAvailabilityErrorString(device: Device): String? {
        return DeviceHelper.getAvailabilityErrorString(device)
    }

    override val isCancelButtonClose: Boolean
        get() = false
}
