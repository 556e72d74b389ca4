/*
 * Adapts an intrusion sensor with one boolean state, core:IntrusionDetectedState, to the app's
 * device, sensor-history and serenity interfaces. labelForDetection and getImageForIntrusionState
 * each turn one detected flag into a label or an image resource. That flag comes from the
 * inherited isIntrusionDetected, from parseBoolean of a history value, or from an action. The
 * serenity condition and the serenity history filter both key on "true".
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.overkiz.IntrusionSensor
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

class TIntrusionSensor(jsonObject: JSONObject) : IntrusionSensor(jsonObject), TDevice<View>, ISensorWithStates, ITSKStateSensor {

    override val staticDeviceStateConditionForSerenity: StaticDeviceStateCondition
        get() {
            // Built on each read, it matches when the intrusion state equals "true".
            val condition = StaticDeviceStateCondition(deviceUrl, listOf("true"), StaticDeviceStateCondition.Operator.EQUALS, "core:IntrusionDetectedState")
            condition.setType("EVENT_BASED")
            return condition
        }

    override fun isInActionGroup(): Boolean =
        false

    override fun isInCalendarDay(): Boolean =
        false

    override val newValueFirst: Boolean
        get() = false

    /**
     * This is always the detected image, whatever the live state or sensor health.
     */
    override val activatedImage: Int
        get() = getImageForIntrusionState(this, true)

    override val currentState: String
        get() = labelForDetection(isIntrusionDetected)

    override val labelForCurrentState: String
        get() = labelForDetection(isIntrusionDetected)

    override fun getDeviceDataSource(): TDeviceDataSource = DSIdeoi()

    override val stateName: List<String>
        get() = listOf("core:IntrusionDetectedState")

    override fun getStringLocale(value: DeviceStateHistoryValue): String {
        // Any value other than "true" (case-insensitive), empty included, is labelled as no
        // intrusion.
        return labelForDetection(java.lang.Boolean.parseBoolean(value.stringValue))
    }

    override fun isStateAcceptableForSerenityHistory(value: DeviceStateHistoryValue): Boolean {
        // Only detected entries reach the serenity history, while the sensor history below accepts
        // every entry.
        return java.lang.Boolean.parseBoolean(value.stringValue)
    }

    override fun isStateAcceptableForSensorHistory(value: DeviceStateHistoryValue): Boolean {
        return true
    }

    override fun update(view: View) {

    }

    override fun showSameValues(): Boolean {
        return true
    }

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // A null action shows the current state.
        val intrusionDetected = if (action != null) getIntrusionDetectedStateFromAction(action) else isIntrusionDetected
        return getImageForIntrusionState(this, intrusionDetected)
    }

    private fun getImageForIntrusionState(device: Sensor, intrusionDetected: Boolean): Int {
        // A dead sensor shares the detected image, so only a live, undetected sensor gets
        // sensor_contactsensor_0.
        return if (device.isSensorDead) {
            R.drawable.sensor_vibrationsensor_vibrate
        } else if (!intrusionDetected) {
            R.drawable.sensor_contactsensor_0
        } else {
            R.drawable.sensor_vibrationsensor_vibrate
        }
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        return ""
    }

    private fun labelForDetection(isDetected: Boolean): String {
        return if (isDetected) {
            Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_attemptedintrusion)
        } else {
            Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_sensors_sensors_js_contact_states_nointrusion)
        }
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_blue_contact
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return null
    }
}
