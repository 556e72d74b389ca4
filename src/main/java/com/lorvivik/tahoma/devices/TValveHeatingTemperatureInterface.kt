/*
 * Maps a heating valve's state, or the state an action would set, to a drawn status image, and
 * builds its control view and action labels. It also turns edits in that view into derogation
 * commands. createBitmapForAction takes the derogation flag, mode, sudden-drop flag and
 * temperature from the action when one is given, otherwise from the device's current state, and
 * passes them to getImage. update reads the view, sends either an exit-derogation or a derogation
 * command, and registers this object as the execution listener for it; completion or failure
 * unregisters it, and completion also sends a refresh. getCommandLabel builds the label text that
 * both update and getActionName use.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.ValveHeatingTemperatureInterface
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
import com.lorvivik.tahoma.devices.views.ValveHeatingTemperatureInterfaceView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource
import com.lorvivik.tahoma.utils.DateUtils

import org.json.JSONObject

/**
 * Acts as both the device model and its own execution listener, so the same instance is registered
 * for each command it sends from update.
 */
class TValveHeatingTemperatureInterface(jsonObject: JSONObject) : ValveHeatingTemperatureInterface(jsonObject), TDevice<ValveHeatingTemperatureInterfaceView>,
        ExecutionManagerListener {

    /**
     * With an action, each value comes from that action. Without one, derogation counts as active
     * when isDerogation() is true or the current heating mode is MANUAL, and the mode is then read
     * from the derogation mode, otherwise from the current heating mode.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        val isDerogationActive = action?.let {
            isDerogationActivationStateActive(it)
        } ?: let {
            isDerogation() || getHeatingModeState() == EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL
        }

        val mode = action?.let {
            if (isDerogationActive) getDerogationHeatingModeStateFromAction(it) else getHeatingModeStateFromAction(it)
        } ?: let {
            if (isDerogationActive) getDerogationHeatingModeState() else getCurrentHeatingModeState()
        }

        // The sudden-drop flag selects the open-window image in getImage, which overrides every
        // mode. With an action it follows the mode chosen above; without one it follows the
        // current heating mode, even when derogation picked a different mode.
        val isDC = action?.let {
            mode == EPOSDevicesStates.LorvivikValveHeatingMode.SUDDEN_DROP
        } ?: let {
            getCurrentHeatingModeState() == EPOSDevicesStates.LorvivikValveHeatingMode.SUDDEN_DROP
        }

        // -Float.MAX_VALUE means no temperature is drawn on the image
        val temperature = action?.let {
            // Only a MANUAL mode from an action carries its target temperature. For example, an
            // action with derogation active, mode MANUAL and target 21.5 gives the manual image
            // labelled "21.5 ℃", while an ECO action gives the eco image with no text.
            if (mode == EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL) {
                getDerogateTargetTemperatureStateFromAction(it)
            } else {
                -Float.MAX_VALUE
            }
        } ?: let {
            // Without an action the current temperature is drawn, whatever the mode.
            getCurrentTemperature()
        }

        return getImage(mode, isDerogationActive, temperature, isDC)
    }

    override fun getDeviceDataSource(): TDeviceDataSource = DSValveHeatingTemperatureInterface()

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View? =
        ValveHeatingTemperatureInterfaceView(context).initializeWithAction(this, action, type)

    override fun update(deviceView: ValveHeatingTemperatureInterfaceView) {
        val mode = deviceView.lorvivikValveHeatingMode
        val derogatedType = deviceView.derogationType
        val activeDerogation = deviceView.isActivationActive
        val derogationTimeInSeconds = deviceView.getTimeInSeconds()
        val temperature = deviceView.targetTemperature

        // The label uses the view's millisecond time for its until-date text, while the command
        // below takes the seconds value as a Long.
        val labelForView = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(mode, derogatedType, activeDerogation, deviceView.timeInMilliseconds, temperature))

        // Turning derogation off sends only the exit command; mode, type, time and temperature are
        // then ignored.
        val newAction = if (!activeDerogation) {
            setExitDerogation(labelForView)
        } else {
            setDerogation(mode, derogatedType, derogationTimeInSeconds.toLong(), temperature, labelForView)
        }

        // A listener is registered only when a command object was returned. onExecutionCompleted
        // and onExecutionFailed remove it again.
        newAction?.let {
            ExecutionManager.getInstance().registerListener(this, newAction)
        }
    }

    override fun getActionName(action: Action, shouldIncludeOwnerName: Boolean, extra: SDeviceExtra?): String {
        val thermostatMode = getDerogationHeatingModeStateFromAction(action)
        val thermostatDerogatedType = getDerogationTypeStateFromAction(action)
        val isActive = isDerogationActivationStateActive(action)
        val temperature = getDerogateTargetTemperatureStateFromAction(action)
        // The end time is computed only when extra exists and its execution time is non-zero.
        // Otherwise, or when no end date comes back, 0 is passed, which leaves the until text
        // empty for DATE derogations.
        val endDerogationTime = extra?.takeIf { it.executionTime != 0L }?.let {
            getDerogationEndDateTimeStateFromAction(action, it.executionTime)?.time
        } ?: 0L

        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(thermostatMode, thermostatDerogatedType, isActive, endDerogationTime, temperature), shouldIncludeOwnerName)
    }


    override fun getResourceColorId(): Int = R.color.lorvivik_device_violet

    override fun isImageResource(): Boolean = false

    override fun onExecutionFailed(executionUUID: String, eposId: String, failure: String?, failedCommands: List<FailedCommand>?, error: EPError?) {
        ExecutionManager.getInstance().unregisterListener(this)
    }

    override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {

    }

    /**
     * After a successful command the listener is dropped and a refresh command is sent, labelled
     * through DeviceHelper like the other commands.
     */
    override fun onExecutionCompleted(executionUUID: String, eposId: String) {
        ExecutionManager.getInstance().unregisterListener(this)

        refreshState(DeviceHelper.getLabelForDeviceView(this, Tahoma.CONTEXT.getString(R.string.vendor_dedietrich_dedietrich_js_heatingcircuit_commands_refresh)))
    }

    /**
     * Images are chosen in this order: sudden drop first, then the derogation images, then the
     * automatic-mode images. MANUAL has an image only in the derogation branch, so MANUAL without
     * derogation falls back to the plain device image.
     */
    private fun getImage(mode: EPOSDevicesStates.LorvivikValveHeatingMode, isDerogation: Boolean, targetTemp: Float, isDropCurve: Boolean): Bitmap {
        val imageId = if (isDropCurve) {
            R.drawable.device_state_valveheatingtemperatureinterface_openwindow
        } else if (isDerogation) {
            when (mode) {
                EPOSDevicesStates.LorvivikValveHeatingMode.ECO -> R.drawable.device_state_valveheatingtemperatureinterface_eco
                EPOSDevicesStates.LorvivikValveHeatingMode.AWAY -> R.drawable.device_state_valveheatingtemperatureinterface_away
                EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT -> R.drawable.device_state_valveheatingtemperatureinterface_athome
                EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL -> R.drawable.device_state_valveheatingtemperatureinterface_manual
                EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION -> R.drawable.device_state_valveheatingtemperatureinterface_frostprotection
                else -> R.drawable.device_state_valveheatingtemperatureinterface
            }
        } else {
            when (mode) {
                EPOSDevicesStates.LorvivikValveHeatingMode.ECO -> R.drawable.device_state_valveheatingtemperatureinterface_eco_auto
                EPOSDevicesStates.LorvivikValveHeatingMode.AWAY -> R.drawable.device_state_valveheatingtemperatureinterface_away_auto
                EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT -> R.drawable.device_state_valveheatingtemperatureinterface_athome_auto
                EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION -> R.drawable.device_state_valveheatingtemperatureinterface_frostprotection_auto
                else -> R.drawable.device_state_valveheatingtemperatureinterface
            }
        }
        var scale = Tahoma.CONTEXT.resources.displayMetrics.density

        var image = DeviceImageHelper.getBitmap(imageId)
        // Canvas can draw only on a mutable bitmap, so the helper's bitmap is copied as mutable
        // before drawing, which leaves the source bitmap unchanged.
        image = image.copy(DeviceImageHelper.BITMAP_CONFIG, true)

        val canvas = Canvas(image)
        // Both -Float.MAX_VALUE and Float.MAX_VALUE mean no value. Any other float is printed with
        // Float's toString, so 21f shows as "21.0 ℃".
        if (targetTemp != -Float.MAX_VALUE && targetTemp != Float.MAX_VALUE) {
            val text = "$targetTemp ℃"
            val paint = Paint()
            paint.color = Color.WHITE
            // Sizes are in dp scaled by density. At density 2 the text is 24 px, its baseline sits
            // 34 px from the top, and its right edge is 10 px from the image's right edge.
            paint.textSize = 12 * scale
            val textBound = Rect()
            paint.getTextBounds(text, 0, text.length, textBound)
            canvas.drawText(text, canvas.width.toFloat() - textBound.width() - 5 * scale, 17 * scale, paint)
        }
        return image
    }

    companion object {

        @JvmStatic
        fun getCommandLabel(lorvivikThermostatMode: EPOSDevicesStates.LorvivikValveHeatingMode, lorvivikThermostatDerogatedType: EPOSDevicesStates.LorvivikValveDerogatedType, isActivationActive: Boolean, timeInMilliSeconds: Long, targetTemperature: Float): String {
            if (!isActivationActive) {
                return Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_setprog)
            }

            var derogateAction = ""
            when (lorvivikThermostatDerogatedType) {
                EPOSDevicesStates.LorvivikValveDerogatedType.DATE -> {
                    // A DATE derogation with time 0 leaves the until text empty. The date pattern
                    // has two spaces between the date and the time.
                    if (timeInMilliSeconds != 0L) {
                        derogateAction = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_until) + " " + DateUtils.getFormattedTime("dd MMM yyyy  HH':'mm", timeInMilliSeconds, null)
                    }
                }
                EPOSDevicesStates.LorvivikValveDerogatedType.NEXT_MODE -> {
                    derogateAction = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationmode)
                }
                EPOSDevicesStates.LorvivikValveDerogatedType.FURTHER_NOTICE -> {
                    derogateAction = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationnotice)
                }
                EPOSDevicesStates.LorvivikValveDerogatedType.UNKNOWN -> {
                    derogateAction = ""
                }
            }

            val thermostatModeString: String
            // Any mode outside these six makes the whole label an empty string, not just the mode
            // part.
            when (lorvivikThermostatMode) {
                EPOSDevicesStates.LorvivikValveHeatingMode.COMFORT -> thermostatModeString = Tahoma.CONTEXT.getString(R.string.comfortmode)
                EPOSDevicesStates.LorvivikValveHeatingMode.AWAY -> thermostatModeString = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_awaymode)
                EPOSDevicesStates.LorvivikValveHeatingMode.FROST_PROTECTION -> thermostatModeString = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_freezemode)
                EPOSDevicesStates.LorvivikValveHeatingMode.GEOFENCING -> thermostatModeString = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_geofencingmode)
                EPOSDevicesStates.LorvivikValveHeatingMode.MANUAL -> thermostatModeString = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_manualmode)
                EPOSDevicesStates.LorvivikValveHeatingMode.ECO -> thermostatModeString = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_modetdashboard_sleepingmode)
                else -> return ""
            }

            var actionLabel = Tahoma.CONTEXT.getString(R.string.vendor_lorvivik_thermostat_thermostat_js_commands_derogationhome)
            // The placeholders are the literal texts ${mode} and ${until}; the backslash stops
            // Kotlin from reading them as string templates. A template without a placeholder is
            // left unchanged by replace.
            actionLabel = actionLabel.replace("\${mode}", thermostatModeString)
            actionLabel = actionLabel.replace("\${until}", derogateAction)

            return actionLabel
        }
    }

}
