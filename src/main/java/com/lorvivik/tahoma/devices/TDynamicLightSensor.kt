/*
 * Wraps a dynamic light sensor as a read-only device: illuminance becomes the graph measure, the
 * history state name drives graph and history requests, and the reading picks one of five
 * brightness icons. The sensor offers no control view and no action name. It takes no part in
 * action groups or calendar days. History is fetched by passing the device URL, the date range and
 * the history state to the shared SensorHistoryValuesManager.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.view.View
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.DynamicLightSensor
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.extension.isDeviceAsSensorDead
import com.lorvivik.tahoma.graph.TGraphRequest
import com.lorvivik.tahoma.graph.delegate.GraphDelegate
import com.lorvivik.tahoma.graph.delegate.LuminanceSensorDelegate
import com.lorvivik.tahoma.interfaces.device.IHistoryValue
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TDynamicLightSensor(jsonObject: JSONObject) : DynamicLightSensor(jsonObject), TDevice<View>, IHistoryValue {
    /**
     * Graph code works in Float, so the integer illuminance is widened here.
     */
    override val currentMeasure: Float
        get() = currentIlluminance.toFloat()

    override val stateName: String get() {
        return historyState
    }

    /**
     * The instant name and the history name are the same state, so graphs and live values read one
     * source.
     */
    override val stateNameInstant: String get() {
        return stateName
    }

    /**
     * A new delegate is built on every read, so callers should keep the instance they get.
     */
    override val graphDelegate: GraphDelegate get() {
        return LuminanceSensorDelegate()
    }

    override fun getResourceColorId(): Int = com.lorvivik.tahoma.R.color.lorvivik_device_orange

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return getImageForLuminanceSensor(this, currentIlluminance)
    }

    override fun getActionName(action: Action, includeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        return null
    }

    override fun isInActionGroup(): Boolean {
        return false
    }

    override fun isInCalendarDay(): Boolean {
        return false
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? {
        return null
    }

    override val imageDetailResourceId: Int get() {
        return com.lorvivik.tahoma.R.drawable.button_graph_sensor_lunimance
    }

    override val unit: String
        get() = "lux"

    /**
     * Lux values are graphed as stored, with no scaling or smoothing.
     */
    override fun getModulatedValue(deviceStateHistoryValue: DeviceStateHistoryValue, tGraphRequest: TGraphRequest): DeviceStateHistoryValue {
        return deviceStateHistoryValue
    }

    /**
     * This only starts the fetch on the shared manager; results are not returned to this method.
     */
    override fun requestStackedHistoryValues(startDate: Long, endDate: Long) {
        SensorHistoryValuesManager.getInstance().startGetAllHistoryValues(deviceUrl, startDate, endDate, historyState)
    }

    // A sensor has no control view, so there is nothing to apply
    override fun update(view: View) {
    }

    /**
     * A dead sensor keeps the disabled icon whatever it reads. So does -1, which is skipped as the
     * no-reading value.
     */
    private fun getImageForLuminanceSensor(device: Device, currentLuminance: Int): Int {
        var id = com.lorvivik.tahoma.R.drawable.sensor_luminancesensor_disabled
        if (device.isDeviceAsSensorDead()) {
            return id
        }

        if (currentLuminance != -1) {
            // The ranges split into five icons; for example, 5000 lux falls in 1001..10000 and
            // gives the _50 icon. Any other value, including anything above 50000, takes the _100
            // icon.
            id = if (currentLuminance in 0..100) {
                com.lorvivik.tahoma.R.drawable.sensor_luminancesensor_0
            } else if (currentLuminance in 101..1000) {
                com.lorvivik.tahoma.R.drawable.sensor_luminancesensor_25
            } else if (currentLuminance in 1001..10000) {
                com.lorvivik.tahoma.R.drawable.sensor_luminancesensor_50
            } else if (currentLuminance in 10001..50000) {
                com.lorvivik.tahoma.R.drawable.sensor_luminancesensor_75
            } else {
                com.lorvivik.tahoma.R.drawable.sensor_luminancesensor_100
            }
        }
        return id
    }
}
