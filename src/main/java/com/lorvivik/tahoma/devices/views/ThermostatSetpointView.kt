/*
 * A minus button, a centred temperature text and a plus button step jaugePosition by STEP. Every
 * change, whether from a tap or from initializeWithAction, goes through setTemperature. That
 * method rounds and clamps the value, updates the text and turns the buttons off at the limits,
 * and getCommand and getLabelActionGroup both read whatever was last shown.
 */
package com.lorvivik.tahoma.devices.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandName
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.TThermostatSetPoint
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener

/**
 * Sets a thermostat's heating target temperature by half degrees between MIN_TEMPERATURE and
 * MAX_TEMPERATURE. It starts from the action's target, or from the room temperature without one.
 */
class ThermostatSetpointView(context: Context, private val device: TThermostatSetPoint) : LinearLayout(context), DeviceView {

    /** The chosen temperature. */
    var jaugePosition: Float = MIN_TEMPERATURE
        /**
         * Only setTemperature changes it, so it is always a multiple of 0.5 inside the range.
         */
        private set

    private val mTemperatureText: TextView
    private val mMinus: Button
    private val mPlus: Button

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        mMinus = Button(context).apply { text = "-" }
        mTemperatureText = TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 24f
        }
        mPlus = Button(context).apply { text = "+" }
        addView(mMinus)
        // Zero width with weight 1 gives the text all the space the two buttons leave.
        addView(mTemperatureText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(mPlus)
        mMinus.setOnClickListener { changeTemperature(-STEP) }
        mPlus.setOnClickListener { changeTemperature(STEP) }
    }

    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        // Reads the device given to the constructor; the device parameter is not used.
        val temperature = if (action == null) this.device.currentRoomTemperature
        else this.device.getHeatingTargetTemperatureFromAction(action)
        setTemperature(temperature)
        return this
    }

    private fun changeTemperature(delta: Float) {
        setTemperature(jaugePosition + delta)
        (parent as? TouchLinearLayout)?.let { DeviceHelper.setTouchNotify(it) }
    }

    /**
     * Rounds to the nearest half degree inside the range, e.g. 21.3 gives 21.5.
     */
    private fun setTemperature(temperature: Float) {
        // Doubling, rounding and halving snaps to halves, with exact quarters rounded up: 21.25
        // gives 42.5, rounded to 43, so 21.5. Clamping comes after rounding, so 4.2 gives 4.0 and
        // then 5.0.
        val rounded = Math.round(temperature * 2) / 2f
        jaugePosition = rounded.coerceIn(MIN_TEMPERATURE, MAX_TEMPERATURE)
        // Float formatting keeps a decimal on whole values, e.g. 21.0℃.
        mTemperatureText.text = "$jaugePosition\u2103"
        mMinus.isEnabled = jaugePosition > MIN_TEMPERATURE
        mPlus.isEnabled = jaugePosition < MAX_TEMPERATURE
    }

    override fun clear() {}

    override fun getCommand(): ArrayList<Command> {
        // One command whose parameter is the value as text, e.g. "21.5", typed FLOAT.
        return arrayListOf(
            Command(
                DeviceCommandName.SET_HEATING_TARGET_TEMPERATURE,
                CommandParameter(jaugePosition.toString(), CommandParameter.Type.FLOAT)
            )
        )
    }

    override fun getLabelActionGroup(): String {
        // The string holds the literal ${temp} placeholder, and the \$ stops Kotlin from reading
        // it as a template. The placeholder becomes the value with ℃, e.g. 21.5℃, and a string
        // without it comes back unchanged.
        return resources.getString(R.string.vendor_lorvivik2_evohome_evohome_js_commands_setsetpoint)
            .replace("\${temp}", jaugePosition.toString() + "\u2103", false)
    }

    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {}

    companion object {
        const val MIN_TEMPERATURE = 5f
        const val MAX_TEMPERATURE = 30f
        const val STEP = 0.5f
    }
}
