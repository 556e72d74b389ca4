/*
 * Adapts a thermostat set-point device to the app's device images, control view and history
 * graphs. Action images are made by drawing a temperature over a device bitmap, and the Zigbee
 * protocol decides which bitmap is used. The control view and update() turn a gauge position into
 * a set-point command, labelled from a string resource. The history request methods all go to the
 * SensorHistoryValuesManager singleton with the device URL. All of them except the states request
 * also pass stateName, the room temperature state.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.drarefen.epos.models.Protocol
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.ThermostatSetpointView
import com.lorvivik.tahoma.graph.TGraphRequest
import com.lorvivik.tahoma.graph.delegate.GraphDelegate
import com.lorvivik.tahoma.graph.delegate.ThermostatSetpointDelegate
import com.lorvivik.tahoma.interfaces.device.IHistoryValue
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject
import kotlin.math.roundToInt

class TThermostatSetPoint(jsonObject: JSONObject) :
    ThermostatSetPoint(jsonObject),
    TDevice<ThermostatSetpointView>,
    IHistoryValue,
    HistoryValuesDevice {

    /**
     * With no action, the current room temperature is drawn as a whole number. With an action, its
     * target temperature is drawn rounded to the nearest half degree, because action != null is
     * passed as shouldRound.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        val targetTemperature = if (action == null) {
            currentRoomTemperature
        } else {
            getHeatingTargetTemperatureFromAction(action)
        }

        return getImageForHeatingSetPoint(this, targetTemperature, action != null)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return ThermostatSetpointView(context, this).apply {
            initializeWithAction(this@TThermostatSetPoint, action, type)
        }
    }

    /**
     * The label comes from the action's target temperature: 21.5 puts "21.5℃" into the set-point
     * string. DeviceHelper then adds the device name or leaves it out, depending on the flag.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val commandName = getHeatingTargetTemperatureFromAction(action).run {
            getCommandLabel(this)
        }

        return DeviceHelper.getLabelForDeviceView(this, commandName, shouldIncludeDeviceName)
    }

    /**
     * The gauge position is read as the target temperature and feeds both the label and the
     * applied command, so the two always carry the same value.
     */
    override fun update(view: ThermostatSetpointView) {
        val deviceLabel = DeviceHelper.getLabelForDeviceView(
            this,
            getCommandLabel(view.jaugePosition)
        )

        applySetHeatingTargetTemperature(view.jaugePosition, deviceLabel)
    }

    /**
     * Replaces each literal "${temp}" in the resource string with the Float's toString followed by
     * the degree Celsius sign. A string without the placeholder comes back unchanged, and a whole
     * value such as 21.0 shows as "21.0℃".
     */
    private fun getCommandLabel(temperature: Float): String {
        val string = Tahoma.CONTEXT.resources
            .getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_setsetpoint)
        return string.replace("\${temp}", temperature.toString() + "\u2103", false)
    }

    override val currentMeasure: Float
        get() = currentRoomTemperature

    /**
     * A new delegate instance is created on every read of this property.
     */
    override val graphDelegate: GraphDelegate
        get() = ThermostatSetpointDelegate()

    /**
     * This and stateNameInstant name the same room temperature state. stateName is also the state
     * passed to each per-state history request below.
     */
    override val stateName: String
        get() = "core:RoomTemperatureState"

    override val stateNameInstant: String
        get() = "core:RoomTemperatureState"

    override val unit: String
        get() {
            return "\uFFFDC"
        }

    /**
     * Unlike the other requests, this one passes no state name, only the device URL and the time
     * range.
     */
    override fun requestStatesHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetStatesHistoryValues(deviceUrl, from, to)
    }

    override fun requestHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, from, to, stateName)
    }

    override fun requestDailyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetDailyHistoryValues(deviceUrl, from, to, stateName)
    }

    override fun requestMonthlyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetMonthlyHistoryValues(deviceUrl, from, to, stateName)
    }

    override fun requestStackedHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetStackedHistoryValues(deviceUrl, from, to, stateName)
    }

    override fun requestStackedDailyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetDailyStackedHistoryValues(deviceUrl, from, to, stateName)
    }

    override fun requestStackedMonthlyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetMonthlyStackedHistoryValues(deviceUrl, from, to, stateName)
    }

    /**
     * History values are returned unmodified, whatever the graph request.
     */
    override fun getModulatedValue(
        value: DeviceStateHistoryValue, req: TGraphRequest
    ): DeviceStateHistoryValue {
        return value
    }

    override fun isImageResource(): Boolean {
        return false
    }

    override val imageDetailResourceId: Int get() {
        return R.drawable.button_graph_sensor_temperature
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_violet
    }

    private fun getImageForHeatingSetPoint(
        equipment: Device,
        temperatureInCelsius: Float,
        shouldRound: Boolean
    ): Bitmap {
        // Zigbee devices get one image and every other protocol gets the other. The protocol also
        // chooses the text colour and position below.
        val imageName = if (equipment.isProtocol(Protocol.ZIGBEE)) {
            "device_state_atlanticelectricalheaterwithadjustabletemperaturesetpoint"
        } else {
            "device_state_hitachiairtoairheatpump_heating"
        }

        // A temperature of exactly -1 skips the text and returns the plain image. If that name
        // finds no bitmap, the unknown-device image is returned instead.
        if (temperatureInCelsius != -1f) {
            val defaultBitmap = DeviceImageHelper.getBitmap(
                DeviceImageHelper
                    .getIdentifierForResourceName(imageName)
            )
            // The copy is made mutable because a Canvas can only draw on a mutable bitmap, and
            // drawing on a copy leaves the default bitmap untouched.
            val bitmap = defaultBitmap.copy(DeviceImageHelper.BITMAP_CONFIG, true)
            // Density turns dp into pixels: at a density of 2 the text is 26 px and the 20 dp
            // offset is 40 px.
            val scale = Tahoma.CONTEXT.resources.displayMetrics.density
            val paint = TextPaint().apply {
                textSize = (13 * scale)
                color = if (equipment.isProtocol(Protocol.ZIGBEE)) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
                typeface = Typeface.SANS_SERIF
            }

            val textValue = if (shouldRound) {
                roundToHalf(temperatureInCelsius.toDouble())
            } else {
                temperatureInCelsius.roundToInt()
            }

            val canvas = Canvas(bitmap).apply {
                val textString = "$textValue \u2103"
                // For Zigbee the text baseline sits 20 dp from the top, otherwise 20 dp above the
                // bottom edge. The text is centred horizontally by subtracting its measured width
                // from the bitmap width and halving the result.
                val textPos = if (equipment.isProtocol(Protocol.ZIGBEE)) {
                    20 * scale
                } else {
                    height - 20 * scale
                }
                drawText(
                    textString, ((width - paint.measureText(textString))) / 2, textPos, paint
                )
            }
            return bitmap
        } else {
            return DeviceImageHelper.getBitmapForResourceName(imageName) ?: DeviceImageHelper.getBitmapForUnknown()
        }
    }

    /**
     * Doubles the value, rounds to the nearest integer and halves it again. For example, 21.3
     * gives 42.6, then 43, then 21.5, while 21.2 gives 42.4, then 42, then 21.0.
     */
    fun roundToHalf(d: Double): Double {
        return Math.round(d * 2) / 2.0
    }
}
