/*
 * Wraps a luminance sensor read from JSON as a device that is only shown and graphed, never
 * steered: it gives no action name or control view, and update does nothing. The current integer
 * reading feeds both currentMeasure and the choice of icon. History is requested for
 * "core:LuminanceState", and the values pass through getModulatedValue unchanged to the graph
 * built by LuminanceSensorDelegate.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View

import com.drarefen.epos.device.overkiz.LuminanceSensor
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.graph.TGraphRequest
import com.lorvivik.tahoma.graph.delegate.GraphDelegate
import com.lorvivik.tahoma.graph.delegate.LuminanceSensorDelegate
import com.lorvivik.tahoma.interfaces.device.IHistoryValue
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TLuminanceSensor(jsonObject: JSONObject) :
        LuminanceSensor(jsonObject),
        TDevice<View>,
        IHistoryValue {
    /**
     * Returns null for every action, so this sensor never gets an action label.
     */
    override fun getActionName(
            action: Action,
            shouldIncludeDeviceName: Boolean,
            extra: SDeviceExtra?
    ): String? {
        return null
    }

    /**
     * Turns the integer luminance into the Float the history interface expects; for example, 350
     * becomes 350.0.
     */
    override val currentMeasure: Float get() = currentLuminance().toFloat()

    override val stateName: String get() = "core:LuminanceState"

    /**
     * The instant reading uses the same state as the history, so both read "core:LuminanceState".
     */
    override val stateNameInstant: String get() = stateName

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return null
    }

    /**
     * A new delegate is created on each access, not cached.
     */
    override val graphDelegate: GraphDelegate get() {
        return LuminanceSensorDelegate()
    }

    override val unit: String get() {
        return "lux"
    }

    override fun isInCalendarDay(): Boolean {
        return false
    }

    /**
     * Returns the stored value as is, whatever the request.
     */
    override fun getModulatedValue(
            value: DeviceStateHistoryValue,
            req: TGraphRequest
    ): DeviceStateHistoryValue {
        return value
    }

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_orange
    }

    override val imageDetailResourceId: Int get() {
        return R.drawable.button_graph_sensor_lunimance
    }

    override fun update(view: View) {

    }

    /**
     * The icon depends only on the current luminance and the dead flag; action and steerType are
     * ignored.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return getImageForLuminanceSensor(this, currentLuminance())
    }

    override fun requestStackedHistoryValues(from: Long, to: Long) {
        // The state name must match stateName, or the requested history would not be what the
        // graph reads.
        SensorHistoryValuesManager.getInstance()
                .startGetAllHistoryValues(deviceUrl, from, to, "core:LuminanceState")
    }

    /**
     * Get the icon for a LuminanceSensor.
     *
     * @param device the sensor.
     * @param level the sensor current level.
     *
     * @return the resource id for the sensor image.
     */
    private fun getImageForLuminanceSensor(
            device: LuminanceSensor,
            level: Int
    ): Int {
        val i: Int
        // The dead check comes first, so a dead sensor shows the disabled icon even with a valid
        // reading. A level of -1 means no reading and also gives the disabled icon. Otherwise 750
        // lux falls in 101..1000 and gives the _25 icon, and 60000 lux is past every range and
        // gives the _100 icon.
        i = if (device.isSensorDead) {
            R.drawable.sensor_luminancesensor_disabled
        } else if (level != -1) {
            when (level) {
                in 0..100 -> R.drawable.sensor_luminancesensor_0
                in 101..1000 -> R.drawable.sensor_luminancesensor_25
                in 1001..10000 -> R.drawable.sensor_luminancesensor_50
                in 10001..50000 -> R.drawable.sensor_luminancesensor_75
                else -> R.drawable.sensor_luminancesensor_100
            }
        } else {
            R.drawable.sensor_luminancesensor_disabled
        }
        return i
    }
}
