/*
 * Adapts the dynamic HVAC central unit to TDevice and to the history-value graph interfaces. Its
 * state image is a Bitmap built by getImageF: a mode image with a temperature drawn on it, or an
 * off or unknown image. The control view produces a ready command, which update applies with the
 * view's own label. For graphs, the unit reports its current temperature in ℃. It forwards each
 * history request, with the device URL and time range, to the SensorHistoryValuesManager singleton
 * for the core:TemperatureState state.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.overkiz.DynamicHvacCentralUnit
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.DynamicHvacCentralUnitView
import com.lorvivik.tahoma.graph.TGraphRequest
import com.lorvivik.tahoma.graph.delegate.DynamicHVACDelegate
import com.lorvivik.tahoma.graph.delegate.GraphDelegate
import com.lorvivik.tahoma.interfaces.device.IHistoryValue
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TDynamicHvacCentralUnit(json: JSONObject) : DynamicHvacCentralUnit(json), TDevice<View>,
    IHistoryValue, HistoryValuesDevice {
    /**
     * On/off, mode and temperature come from the action when given, otherwise from current states.
     * The drawn temperature is the fourth argument to getImageF: the action's target temperature,
     * or getCurrentTemperature (also used as currentMeasure) with no action. The heating flag
     * always reads the current mode, even when an action is given.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        val onOffState = action?.let { getOnOffStateFromAction(it) } ?: getCurrentOnOffState()
        val mode: ModeControlFeature.OGPMode?
        mode = action?.let { getModeStateFromAction(it, this) } ?: getCurrentModeState()
        val targetAntifrostTemperature = if (action != null) getTargetTemperatureFromAction(action) else getCurrentTemperature()
        val targetComfortTemperature = if (action != null) getTargetTemperatureFromAction(action) else getCurrentTargetTemperature()
        return getImageF(onOffState, mode, targetAntifrostTemperature, getCurrentModeState() == ModeControlFeature.OGPMode.HEAT, targetComfortTemperature)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return DynamicHvacCentralUnitView(context).initializeWithAction(
            this,
            action, type
        )
    }

    /**
     * Only DynamicHvacCentralUnitView is handled. That view supplies both the command and the
     * action-group label; views of other types are ignored.
     */
    override fun update(view: View) {
        if (view is DynamicHvacCentralUnitView) {
            val label = DeviceHelper.getLabelForDeviceView(this, view.getLabelActionGroup())
            applyWithCommand(view.getCommand(), label, false)
        }
    }

    override val currentMeasure: Float get() {
        return getCurrentTemperature()
    }

    /**
     * A new DynamicHVACDelegate is created on each read of this property.
     */
    override val graphDelegate: GraphDelegate get() {
        return DynamicHVACDelegate()
    }

    /**
     * Unlike the methods below, this request passes no state name, only the device URL and the
     * time range.
     */
    override fun requestStatesHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetStatesHistoryValues(deviceUrl, timeFrom, timeTo)
    }

    /**
     * This and each following request pass the device URL, the time range and stateName to a
     * different start call on the manager, one per history kind: raw, daily, monthly and their
     * stacked forms.
     */
    override fun requestHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetHistoryValues(deviceUrl, timeFrom, timeTo, stateName)
    }

    override fun requestDailyHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetDailyHistoryValues(deviceUrl, timeFrom, timeTo, stateName)
    }

    override fun requestMonthlyHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetMonthlyHistoryValues(deviceUrl, timeFrom, timeTo, stateName)
    }

    override fun requestStackedHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetStackedHistoryValues(deviceUrl, timeFrom, timeTo, stateName)
    }

    override fun requestStackedDailyHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetDailyStackedHistoryValues(deviceUrl, timeFrom, timeTo, stateName)
    }

    override fun requestStackedMonthlyHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetMonthlyStackedHistoryValues(deviceUrl, timeFrom, timeTo, stateName)
    }

    override val unit: String get() {
        return "℃"
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_violet
    }

    override val imageDetailResourceId: Int get() {
        return R.drawable.button_graph_sensor_temperature
    }

    /**
     * Returns false because this class supplies its state image through createBitmapForAction and
     * does not override createImageResForAction.
     */
    override fun isImageResource(): Boolean {
        return false
    }

    /**
     * stateName and stateNameInstant return the same state name.
     */
    override val stateName: String get() {
        return "core:TemperatureState"
    }

    override val stateNameInstant: String get() {
        return "core:TemperatureState"
    }

    /**
     * Returns each history value unchanged and ignores the request.
     */
    override fun getModulatedValue(
        value: DeviceStateHistoryValue,
        req: TGraphRequest
    ) = value
}

/**
 * OFF wins over mode, so an off unit always gets the off image. Otherwise, UNKNOWN mode gets the
 * unknown bitmap, and each other mode picks an image name, with the generic name for modes not
 * listed. Text is drawn only when the name resolves to a positive resource id. If it does not, the
 * bitmap is looked up by name, with the unknown bitmap as fallback.
 */
private fun getImageF(onOffState: EPOSDevicesStates.OnOffState, state: ModeControlFeature.OGPMode, currentTemperature: Float, isHeating: Boolean, targetTemperature: Float): Bitmap {
    return if (onOffState == EPOSDevicesStates.OnOffState.OFF) {
        DeviceImageHelper.getBitmap(R.drawable.device_state_hitachiairtoairheatpump_off)
    } else {
        when {
            state == ModeControlFeature.OGPMode.UNKNOWN -> DeviceImageHelper.getBitmapForUnknown()
            else -> {
                val imageName = when (state) {
                    ModeControlFeature.OGPMode.AUTO -> "device_state_hitachiairtoairheatpump_auto"
                    ModeControlFeature.OGPMode.COOL -> "device_state_hitachiairtoairheatpump_cooling"
                    ModeControlFeature.OGPMode.DRY -> "device_state_hitachiairtoairheatpump_dehumidify"
                    ModeControlFeature.OGPMode.FAN -> "device_state_hitachiairtoairheatpump_fan"
                    ModeControlFeature.OGPMode.HEAT -> "device_state_hitachiairtoairheatpump_heating"
                    else -> "device_state_hitachiairtoairheatpump"
                }
                val temperature = currentTemperature.toString()
                val image = DeviceImageHelper.getIdentifierForResourceName(imageName)
                if (image > 0) {
                    // Draw the current temperature at the bottom of a mutable copy of the state image
                    val bitmap = DeviceImageHelper.getBitmap(image).copy(DeviceImageHelper.BITMAP_CONFIG, true)
                    val density = Tahoma.CONTEXT.resources.displayMetrics.density
                    val paint = TextPaint()
                    paint.textSize = 10 * density
                    paint.color = Color.parseColor("#ff64358C")
                    paint.typeface = Typeface.SANS_SERIF
                    val canvas = Canvas(bitmap)
                    // Float.toString always includes a decimal part, so 21f is drawn as "21.0 ℃".
                    val text = "$temperature ℃"
                    // Both the text size and the bottom offset are 10 dp, scaled by density. At
                    // density 2, the text size is 20 px and the baseline sits 20 px above the
                    // bottom. The x position centres the text: the canvas width minus the measured
                    // text width, halved.
                    canvas.drawText(text, (canvas.width - paint.measureText(text)) / 2, canvas.height - 10 * density, paint)
                    bitmap
                } else {
                    DeviceImageHelper.getBitmapForResourceName(imageName) ?: DeviceImageHelper.getBitmapForUnknown()
                }
            }
        }
    }
}
