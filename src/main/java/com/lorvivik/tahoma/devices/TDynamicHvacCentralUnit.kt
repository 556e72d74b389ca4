package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.overkiz.DynamicHvacCentralUnit
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceStateHistoryValue
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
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
     * Each value prefers the action and falls back to the current device state when there is no
     * action.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap? {
        val onOffState = action?.let { getOnOffStateFromAction(it) } ?: getCurrentOnOffState()
        val mode: ModeControlFeature.OGPMode?
        mode = action?.let { getModeStateFromAction(it, this) } ?: getCurrentModeState()
        // With an action both temperatures take the same action target; without one, antifrost
        // uses the measured temperature and comfort the current target.
        val targetAntifrostTemperature = if (action != null) getTargetTemperatureFromAction(action) else currentTemperature
        val targetComfortTemperature = if (action != null) getTargetTemperatureFromAction(action) else currentTargetTemperature
        // The heat flag always reads the current mode state, not the mode taken from the action
        // above.
        return getImageF(onOffState, mode, targetAntifrostTemperature, currentModeState == ModeControlFeature.OGPMode.HEAT, targetComfortTemperature)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return DynamicHvacCentralUnitView(context).initializeWithAction(
            this,
            action, type
        )
    }

    override fun update(view: View) {
        // Only this view type produces a command; any other view is ignored.
        if (view is DynamicHvacCentralUnitView) {
            val label = DeviceHelper.getLabelForDeviceView(this, view.labelActionGroup)
            applyWithCommand(view.command, label, false)
        }
    }

    /**
     * Reports the measured temperature, not the target.
     */
    override fun getCurrentMeasure(): Float {
        return currentTemperature
    }

    override fun getGraphDelegate(): GraphDelegate {
        return DynamicHVACDelegate()
    }

    override fun requestStatesHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        // Unlike the other history requests, no state name is passed here.
        SensorHistoryValuesManager.getInstance()
            .startGetStatesHistoryValues(getDeviceUrl(), timeFrom, timeTo)
    }

    override fun requestHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetHistoryValues(getDeviceUrl(), timeFrom, timeTo, stateName)
    }

    override fun requestDailyHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetDailyHistoryValues(getDeviceUrl(), timeFrom, timeTo, stateName)
    }

    override fun requestMonthlyHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetMonthlyHistoryValues(getDeviceUrl(), timeFrom, timeTo, stateName)
    }

    override fun requestStackedHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetStackedHistoryValues(getDeviceUrl(), timeFrom, timeTo, stateName)
    }

    override fun requestStackedDailyHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetDailyStackedHistoryValues(getDeviceUrl(), timeFrom, timeTo, stateName)
    }

    override fun requestStackedMonthlyHistoryValues(
        timeFrom: Long,
        timeTo: Long,
    ) {
        SensorHistoryValuesManager.getInstance()
            .startGetMonthlyStackedHistoryValues(getDeviceUrl(), timeFrom, timeTo, stateName)
    }

    override fun getUnit(): String {
        // Degrees Celsius as the single ℃ character, matching the temperature state.
        return "℃"
    }

    override fun getResourceColorId(): Int {
        return R.color.lorvivik_device_violet
    }

    override fun getImageDetailResourceId(): Int {
        return R.drawable.button_graph_sensor_temperature
    }

    override fun isImageResource(): Boolean {
        return false
    }

    /**
     * Stored and instant history both use the same temperature state.
     */
    override fun getStateName(): String {
        return "core:TemperatureState"
    }

    override fun getStateNameInstant(): String {
        return "core:TemperatureState"
    }

    /**
     * History values are passed through unchanged whatever the request.
     */
    override fun getModulatedValue(
        value: DeviceStateHistoryValue,
        req: TGraphRequest
    ) = value
}
