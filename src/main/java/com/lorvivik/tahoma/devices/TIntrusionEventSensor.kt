/*
 * Adapts an intrusion event sensor that may report a tilt state, an open/closed state and a lock
 * state to the app's device, sensor-history and serenity interfaces. Live labels and images both
 * use the same decision order: tilt first, then closed or locked, then open. That order lives in
 * labelForDetection and getImageForIntrusionState, which read the inherited current-state getters.
 * createImageResForAction feeds the same image logic with values taken from an action. stateName,
 * the history filter and getStringLocale adapt to which of the tilt and open/closed states
 * currently hold a value.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.overkiz.IntrusionEventSensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.drarefen.epos.models.StaticDeviceStateCondition
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSIdeoi
import com.lorvivik.tahoma.interfaces.device.ISensorWithStates
import com.lorvivik.tahoma.interfaces.device.ITSKStateSensor
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import org.json.JSONObject

class TIntrusionEventSensor(jsonObject: JSONObject) : IntrusionEventSensor(jsonObject), TDevice<View>, ISensorWithStates, ITSKStateSensor {

    override val staticDeviceStateConditionForSerenity: StaticDeviceStateCondition
        get() {
            // Built fresh on each read, it matches when the inherited historyState equals the
            // string "true".
            val condition = StaticDeviceStateCondition(deviceUrl, listOf("true"), StaticDeviceStateCondition.Operator.EQUALS, historyState)
            condition.setType("EVENT_BASED")
            return condition
        }

    /**
     * Not tilted, LOCKED and CLOSE give sensor_contactsensor_100, or the disabled image when the
     * sensor is dead.
     */
    override val activatedImage: Int
        get() = getImageForIntrusionState(this, false, EPOSDevicesStates.LockStates.LOCKED, EPOSDevicesStates.OpenCloseStates.CLOSE)

    override fun isInActionGroup(): Boolean =
        false

    override fun isInCalendarDay(): Boolean =
        false

    override val newValueFirst: Boolean
        get() = true

    /**
     * This is the same computation as labelForCurrentState, and it is an empty string when the
     * sensor is dead or has no usable state.
     */
    override val currentState: String
        get() = labelForDetection(isCurrentTilted(), getCurrentLockedUnlockedState(), getCurrentOpenCloseState())

    override val labelForCurrentState: String
        get() = labelForDetection(isCurrentTilted(), getCurrentLockedUnlockedState(), getCurrentOpenCloseState())

    override fun getDeviceDataSource(): TDeviceDataSource = DSIdeoi()

    override val stateName: List<String>
        get() = if (!isOpenCloseAbsent && !isTiltAbsent) {
            listOf("core:TiltedState", "core:OpenClosedState")
        } else if (isOpenCloseAbsent && !isTiltAbsent) {
            listOf("core:TiltedState")
        } else if (!isOpenCloseAbsent && isTiltAbsent) {
            listOf("core:OpenClosedState")
        } else {
            listOf("core:TiltedState", "core:OpenClosedState")
        }

    /**
     * It is re-read on every access, and null or empty both count as absent.
     */
    private val isOpenCloseAbsent: Boolean
        get() = "core:OpenClosedState".stateValue(this).isNullOrEmpty()

    private val isTiltAbsent: Boolean
        get() = "core:TiltedState".stateValue(this).isNullOrEmpty()

    /**
     * Checks "open"/"close" and the OpenCloseStates values first, then "true" (case-insensitive,
     * as parseBoolean reads it) as tilt.
     */
    override fun getStringLocale(value: DeviceStateHistoryValue): String {
        var label = ""
        if (value.stringValue == "open") {
            label = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open)
        } else if (value.stringValue == EPOSDevicesStates.OpenCloseStates.OPEN.value) {
            label = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open)
        } else if (value.stringValue == "close") {
            label = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed)
        } else if (value.stringValue == EPOSDevicesStates.OpenCloseStates.CLOSE.value) {
            label = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed)
        } else if (java.lang.Boolean.parseBoolean(value.stringValue)) {
            label = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_tilt)
        } else if (!java.lang.Boolean.parseBoolean(value.stringValue)) {
            label = if (getCurrentOpenCloseState() === EPOSDevicesStates.OpenCloseStates.UNKNOWN) {
                Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed)
            } else if (getCurrentOpenCloseState() === EPOSDevicesStates.OpenCloseStates.OPEN) {
                Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open)
            } else {
                Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed)
            }
        }
        return label
    }

    // With both tilt and open/close states present, "false" entries are skipped
    private fun isSensorHistory(value: DeviceStateHistoryValue): Boolean {
        // Otherwise every value passes, e.g. "false" from a tilt-only sensor.
        return if (!isOpenCloseAbsent && !isTiltAbsent) value.stringValue != "false" else true
    }

    override fun isStateAcceptableForSensorHistory(value: DeviceStateHistoryValue): Boolean {
        return value.stringValue.isNotEmpty() && isSensorHistory(value)
    }

    override fun isStateAcceptableForSerenityHistory(value: DeviceStateHistoryValue): Boolean {
        // Only true values enter the serenity history, matching the "true" condition above.
        return !value.stringValue.isNullOrEmpty() && java.lang.Boolean.parseBoolean(value.stringValue)
    }

    override fun update(view: View) {
        // do nothing
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // With an action, tilt comes only from the action, while lock and open/closed fall back to
        // the current state when the action yields null.
        val isTilted = if (action != null) isTiltedFromAction(action) else isCurrentTilted()
        val lockState = if (action != null) getLockedUnlockedFromAction(action) ?: getCurrentLockedUnlockedState() else getCurrentLockedUnlockedState()
        val openState = if (action != null) getOpenCloseStateFromAction(action) ?: getCurrentOpenCloseState() else getCurrentOpenCloseState()
        return getImageForIntrusionState(this, isTilted, lockState, openState)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        return ""
    }

    override fun showSameValues(): Boolean {
        return true
    }

    /**
     * The passed device is checked for death first, then this one in the gate, and every caller
     * passes this. The gate sends UNLOCKED with UNKNOWN and not tilted to the disabled image.
     */
    private fun getImageForIntrusionState(device: Sensor, isTilted: Boolean, lockState: EPOSDevicesStates.LockStates, openClosed: EPOSDevicesStates.OpenCloseStates): Int {
        return if (device.isSensorDead) {
            R.drawable.sensor_contactsensor_disabled
        } else if (!isSensorDead && (lockState != EPOSDevicesStates.LockStates.UNLOCKED || openClosed != EPOSDevicesStates.OpenCloseStates.UNKNOWN || isTilted)) {
            // Tilt wins, and LOCKED counts as closed: LOCKED with OPEN gives
            // sensor_contactsensor_100, while UNLOCKED with OPEN gives sensor_contactsensor_0.
            if (isTilted) {
                R.drawable.sensor_windowwithtiltsensor_tilt
            } else if (openClosed == EPOSDevicesStates.OpenCloseStates.CLOSE || lockState == EPOSDevicesStates.LockStates.LOCKED) {
                R.drawable.sensor_contactsensor_100
            } else if (openClosed == EPOSDevicesStates.OpenCloseStates.OPEN) {
                R.drawable.sensor_contactsensor_0
            } else {
                R.drawable.sensor_contactsensor_disabled
            }
        } else {
            R.drawable.sensor_contactsensor_disabled
        }
    }

    private fun labelForDetection(isTilted: Boolean, lockState: EPOSDevicesStates.LockStates, openClosed: EPOSDevicesStates.OpenCloseStates): String {
        // It follows the same order as getImageForIntrusionState, and each case that maps to the
        // disabled image there yields an empty string here.
        return if (!isSensorDead && (lockState != EPOSDevicesStates.LockStates.UNLOCKED || openClosed != EPOSDevicesStates.OpenCloseStates.UNKNOWN || isTilted)) {
            if (isTilted) {
                Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_tilt)
            } else if (openClosed == EPOSDevicesStates.OpenCloseStates.CLOSE || lockState == EPOSDevicesStates.LockStates.LOCKED) {
                Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_closed)
            } else if (openClosed == EPOSDevicesStates.OpenCloseStates.OPEN) {
                Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_open)
            } else {
                ""
            }
        } else {
            ""
        }
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_blue_contact
    }

    /**
     * No control view exists for this sensor, whatever the action.
     */
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return null
    }
}
