/*
 * Adapts a thermostat heating-temperature device model to the app's device screens by producing
 * localized command labels, a control view and a state bitmap with an optional temperature
 * overlay. For display, values come from an action's derogation fields when an action is given,
 * and from the device's current states otherwise. For control, update reads the user's choices
 * from the view and sends either an exit-derogation or a set-derogation command. It then registers
 * this object as an execution listener for the returned id. When that execution completes, the
 * listener is removed and a refresh-state command is sent; on failure the listener is only
 * removed.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.ThermostatHeatingTemperatureInterface
import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.FailedCommand
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSValveHeatingTemperatureInterface
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.ThermostatHeatingTemperatureInterfaceView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import com.lorvivik.tahoma.utils.DateUtils
import org.json.JSONObject

class TThermostatHeatingTemperatureInterface(jsonObject: JSONObject) : ThermostatHeatingTemperatureInterface(jsonObject), TDevice<ThermostatHeatingTemperatureInterfaceView>, ExecutionManagerListener {

    override fun getResourceColorId(): Int = R.color.lorvivik_device_violet

    override fun isImageResource(): Boolean = false

    /**
     * Builds the label for a stored action; the derogation end date is resolved only when extra
     * carries a nonzero execution time, so otherwise the time stays 0 and a DATE derogation gets
     * no "until" text.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val derogationHeatingModeStateFromAction = getDerogationHeatingModeStateFromAction(action)
        val derogationTypeStateFromAction = getDerogationTypeStateFromAction(action)
        val derogationActivationStateActive = isDerogationActivationStateActive(action)
        val derogateTargetTemperatureStateFromAction = getDerogateTargetTemperatureStateFromAction(action)
        var timeInMilliSeconds: Long = 0
        if (extra != null && extra.executionTime != 0L) {
            val endDate = getDerogationEndDateTimeStateFromAction(action, extra.executionTime)
            if (endDate != null) {
                timeInMilliSeconds = endDate.time
            }
        }
        val commandLabel = getCommandLabel(derogationHeatingModeStateFromAction, derogationTypeStateFromAction, derogationActivationStateActive, timeInMilliSeconds, derogateTargetTemperatureStateFromAction)
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return ThermostatHeatingTemperatureInterfaceView(context).initializeWithAction(this, action, type)
    }

    /**
     * Derives the mode, derogation flag, open-window flag and temperature from the action or the
     * current states, then delegates drawing to getImage.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        // Without an action the current device states are shown
        val isDerogationActive = if (action == null) {
            // With no action, a current MANUAL heating mode counts as a derogation, so it is drawn
            // with the manual-derogation image rather than the non-derogation default.
            isDerogation() || getCurrentHeatingModeState() == EPOSDevicesStates.ThermostatHeatingMode.MANUAL
        } else {
            isDerogationActivationStateActive(action)
        }
        val state = if (isDerogationActive) {
            if (action == null) getCurrentDerogationHeatingMode() else getDerogationHeatingModeStateFromAction(action)
        } else {
            if (action == null) getCurrentHeatingModeState() else getHeatingModeStateFromAction(action)
        }
        // Without an action this checks the current heating mode, not the derogation mode chosen
        // above, so a sudden drop shows even while a derogation is active.
        val isSuddenDrop = if (action == null) {
            getCurrentHeatingModeState() == EPOSDevicesStates.ThermostatHeatingMode.SUDDEN_DROP
        } else {
            state == EPOSDevicesStates.ThermostatHeatingMode.SUDDEN_DROP
        }
        // Only a MANUAL action carries a target temperature; other actions get the
        // -Float.MAX_VALUE sentinel, which getImage treats as nothing to draw.
        val temperature = if (action == null) {
            getCurrentTemperature()
        } else if (state == EPOSDevicesStates.ThermostatHeatingMode.MANUAL) {
            getDerogateTargetTemperatureStateFromAction(action)
        } else {
            -Float.MAX_VALUE
        }
        return getImage(state, isDerogationActive, temperature, isSuddenDrop)
    }

    override fun getDeviceDataSource(): TDeviceDataSource {
        return DSValveHeatingTemperatureInterface()
    }

    /**
     * The double-bang operators throw NullPointerException if the view has no mode or derogation
     * type selected, before any command is sent.
     */
    override fun update(view: ThermostatHeatingTemperatureInterfaceView) {
        val targetMode = view.lorvivikValveHeatingMode
        val targetDerogationType = view.derogationType
        val isDerogated = view.isActivationActive
        val timeInSeconds = view.timeInSeconds
        val temperature = view.targetTemperature
        // The label is built from the view's millisecond time, while the command itself receives
        // the view's time in seconds.
        val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(targetMode!!, targetDerogationType!!, isDerogated, view.timeInMilliseconds, temperature))
        val uuid = if (!isDerogated) {
            applyExitDerogation(label)
        } else {
            applySetDerogation(
                    targetMode, targetDerogationType, timeInSeconds, temperature, label)
        }

        // A listener is registered only when a command id was returned, so no refresh follows if
        // sending produced no id.
        if (uuid != null) {
            ExecutionManager.getInstance().registerListener(this, uuid)
        }
    }

    /**
     * Intermediate execution states are ignored; only completion and failure matter here.
     */
    override fun onExecutionChangeState(uuid: String, executionId: String, state: EPExecutionState) {

    }

    override fun onExecutionFailed(uuid: String, executionId: String, failure: String?, failedCommands: List<FailedCommand>?, error : EPError?) {
        ExecutionManager.getInstance().unregisterListener(this)
    }

    override fun onExecutionCompleted(uuid: String, executionId: String) {
        // Unregistering first keeps this object from receiving callbacks for the refresh command
        // sent next, which is not registered.
        ExecutionManager.getInstance().unregisterListener(this)
        applyWithCommand(DeviceCommandUtils.getCommandForRefreshState(), DeviceHelper.getLabelForDeviceView(this, Tahoma.CONTEXT.getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_refresh)))
    }

    /**
     * isOpenDoorDetected takes priority over every mode; callers pass the sudden-drop flag here.
     */
    private fun getImage(state: EPOSDevicesStates.ThermostatHeatingMode?, isDerogationActive: Boolean, temperature: Float, isOpenDoorDetected: Boolean): Bitmap {
        val idRes: Int
        if (isOpenDoorDetected) {
            idRes = R.drawable.device_state_valveheatingtemperatureinterface_openwindow
        } else if (isDerogationActive) {
            idRes = when (state) {
                EPOSDevicesStates.ThermostatHeatingMode.COMFORT -> R.drawable.device_state_valveheatingtemperatureinterface_athome
                EPOSDevicesStates.ThermostatHeatingMode.AWAY -> R.drawable.device_state_valveheatingtemperatureinterface_away
                EPOSDevicesStates.ThermostatHeatingMode.FROST_PROTECTION -> R.drawable.device_state_valveheatingtemperatureinterface_frostprotection
                EPOSDevicesStates.ThermostatHeatingMode.MANUAL -> R.drawable.device_state_valveheatingtemperatureinterface_manual
                EPOSDevicesStates.ThermostatHeatingMode.ECO -> R.drawable.device_state_valveheatingtemperatureinterface_eco
                else -> R.drawable.device_state_valveheatingtemperatureinterface
            }
        } else {
            // Outside a derogation there is no MANUAL image, so MANUAL falls through to the
            // default image.
            idRes = when (state) {
                EPOSDevicesStates.ThermostatHeatingMode.COMFORT -> R.drawable.device_state_valveheatingtemperatureinterface_athome_auto
                EPOSDevicesStates.ThermostatHeatingMode.AWAY -> R.drawable.device_state_valveheatingtemperatureinterface_away_auto
                EPOSDevicesStates.ThermostatHeatingMode.FROST_PROTECTION -> R.drawable.device_state_valveheatingtemperatureinterface_frostprotection_auto
                EPOSDevicesStates.ThermostatHeatingMode.ECO -> R.drawable.device_state_valveheatingtemperatureinterface_eco_auto
                else -> R.drawable.device_state_valveheatingtemperatureinterface
            }
        }

        val scale = Tahoma.CONTEXT.resources.displayMetrics.density
        // Canvas needs a mutable bitmap, so the helper's bitmap is copied with isMutable set to
        // true before drawing.
        val mutableBitmap = DeviceImageHelper.getBitmap(idRes).copy(DeviceImageHelper.BITMAP_CONFIG, true)
        val canvas = Canvas(mutableBitmap)
        // -Float.MAX_VALUE and Float.MAX_VALUE mean there is no temperature to draw
        if (temperature != -Float.MAX_VALUE && temperature != java.lang.Float.MAX_VALUE) {
            // Float formatting gives text such as "21.5 ℃".
            val text = "$temperature ℃"
            val paint = Paint()
            paint.color = Color.WHITE
            // Sizes scale with display density; at density 2.0 the text is 24 px, the baseline is
            // at 34 px and the right margin is 10 px.
            val textSizeDP = 12 * scale
            paint.textSize = textSizeDP
            val textBounds = Rect()
            paint.getTextBounds(text, 0, text.length, textBounds)
            val textWidth = textBounds.width().toFloat()
            val y = 17 * scale
            // Right-aligns the text by subtracting its measured width and the margin from the
            // canvas width.
            canvas.drawText(text, canvas.width - textWidth - 5 * scale, y, paint)
        }
        return mutableBitmap
    }

    companion object {

        /**
         * Shared by getActionName and update so stored actions and fresh commands get identical
         * labels.
         */
        @JvmStatic
        fun getCommandLabel(lorvivikThermostatMode: EPOSDevicesStates.ThermostatHeatingMode, lorvivikThermostatDerogatedType: EPOSDevicesStates.DerogatedType, isActivationActive: Boolean, timeInMilliSeconds: Long, targetTemperature: Float): String {
            // An inactive derogation always yields the back-to-program label, whatever the other
            // arguments are.
            if (!isActivationActive) {
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_setprog)
            }
            val timeAsString: String
            timeAsString = when (lorvivikThermostatDerogatedType) {
                // A DATE derogation without an end time (0) yields an empty "until" part;
                // otherwise the label reads like "until" followed by a date in the form "05 Mar
                // 2024  14:30".
                EPOSDevicesStates.DerogatedType.DATE ->
                    if (timeInMilliSeconds == 0L) ""
                    else Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " +
                            DateUtils.getFormattedTime("dd MMM yyyy  HH':'mm", timeInMilliSeconds, null)
                EPOSDevicesStates.DerogatedType.FURTHER_NOTICE -> Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationnotice)
                EPOSDevicesStates.DerogatedType.NEXT_MODE -> Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationmode)
                EPOSDevicesStates.DerogatedType.UNKNOWN -> ""
            }
            val modeAsString: String
            modeAsString = when (lorvivikThermostatMode) {
                EPOSDevicesStates.ThermostatHeatingMode.COMFORT -> Tahoma.CONTEXT.getString(R.string.comfortmode)
                EPOSDevicesStates.ThermostatHeatingMode.AWAY -> Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_awaymode)
                EPOSDevicesStates.ThermostatHeatingMode.FROST_PROTECTION -> Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_freezemode)
                EPOSDevicesStates.ThermostatHeatingMode.GEOFENCING -> Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_geofencingmode)
                EPOSDevicesStates.ThermostatHeatingMode.MANUAL -> Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_manualmode)
                EPOSDevicesStates.ThermostatHeatingMode.ECO -> Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_sleepingmode)
                else -> return ""
            }

            val homeDerogationTemplate = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationhome)
            // The resource template carries literal ${mode} and ${until} placeholders, which are
            // substituted textually; an empty time string leaves only the mode text.
            return homeDerogationTemplate.replace("\${mode}", modeAsString).replace("\${until}", timeAsString)
        }
    }
}
