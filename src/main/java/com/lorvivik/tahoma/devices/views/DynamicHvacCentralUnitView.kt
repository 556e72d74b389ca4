/*
 * Shows an editor for a heating and cooling central unit: mode and on/off radio buttons, a target
 * temperature bar and a fan speed bar. The editor turns the chosen values into device commands and
 * a short label. initializeWithAction feeds device or action state through initValues into four
 * fields: mode, on/off, target temperature and fan speed. The buttons and bars then rewrite those
 * fields, refresh the screen through updateForMode and report the touch through touchNotify.
 * getCommand and getLabelActionGroup only read the fields, so they reflect the last user choice or
 * the loaded state.
 */
package com.lorvivik.tahoma.devices.views

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant.TEMPERATURE
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.feature.FanControlFeature
import com.drarefen.epos.device.feature.FanControlFeature.FanSpeed
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.ModeControlFeature.OGPMode
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.overkiz.DynamicHvacCentralUnit
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.lorvivik.drarefen.model.TouchLinearLayout
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.widgets.FanSpeedBar
import com.lorvivik.tahoma.devices.widgets.LorvivikThermostatTemperatureBar
import com.lorvivik.tahoma.extension.invisible
import com.lorvivik.tahoma.interfaces.device.DeviceView
import com.lorvivik.tahoma.interfaces.device.IDeviceViewListener
import com.lorvivik.tahoma.manager.NavigationManager

class DynamicHvacCentralUnitView(context: Context) : RelativeLayout(context), DeviceView,
    LorvivikThermostatTemperatureBar.LorvivikThermostatTemperatureBarListener {

    /**
     * Bound in init to views of the inflated device_dynamic_hvac layout; they are used before any
     * other method touches them, so init must run first.
     */
    private lateinit var radioButton_auto: RadioButton
    private lateinit var radioButton_off: RadioButton
    private lateinit var radioButton_heat: RadioButton
    private lateinit var radioButton_dehumidify: RadioButton
    private lateinit var radioButton_frost: RadioButton
    private lateinit var radioButton_fan: RadioButton
    private lateinit var img_mode: ImageView
    private lateinit var txt_temperature: TextView
    private lateinit var bar_temperature: LorvivikThermostatTemperatureBar
    private lateinit var bar_fan_speed: FanSpeedBar

    /**
     * The six mode radio buttons, in the order init registers them; enableAll and
     * unSelectAllExcept walk this list to keep at most one checked.
     */
    private val mButtons: MutableList<RadioButton> = ArrayList()
    /**
     * Created with no Looper argument, so the delayed bar setup in initValues runs on the thread
     * that built the view.
     */
    private val mHandler = Handler()

    private var mCurrentMode: OGPMode = OGPMode.UNKNOWN
    private var mCurrentOnOff: OnOffState = OnOffState.UNKNOWN
    /**
     * Starts at the TEMPERATURE sentinel, meaning no target chosen; initValues replaces the
     * sentinel, and getCommand sends no temperature while it remains.
     */
    private var mCurrentTargTemp = TEMPERATURE.value.toFloat()
    private var mCurrentFanSpeed: FanSpeed = FanSpeed.UNKNOWN
    private var mSteerType = SteerType.SteerTypeExecution
    /**
     * Copy of the device's supported speeds, filled in initValues; the mode buttons take its first
     * entry when leaving AUTO, so it is empty until initValues runs.
     */
    private val fanSpeeds: MutableList<FanSpeed> = ArrayList()

    init {
        init(context)
    }

    /**
     * Builds the label from the current state. OFF gives only the off label. ON with HEAT and a
     * known speed gives "<heat label> - <speed text>", where ${fanSpeed} in the speed string is
     * replaced by the speed's toString(). Unknown on/off, or ON with an unmapped mode, returns "".
     */
    override fun getLabelActionGroup(): String {
        var resId = -1
        when (mCurrentOnOff) {
            OnOffState.ON -> {
                resId = when (mCurrentMode) {
                    OGPMode.AUTO -> R.string.vendor_common_common_js_labels_auto
                    OGPMode.HEAT -> R.string.vendor_common_common_js_labels_heat
                    OGPMode.DRY -> R.string.vendor_common_common_js_labels_dry
                    OGPMode.COOL -> R.string.vendor_common_common_js_labels_cool
                    OGPMode.FAN -> R.string.vendor_common_common_js_labels_fan
                    else -> -1
                }
            }
            OnOffState.OFF -> {
                resId = R.string.vendor_common_common_js_labels_off
            }
            else -> {}
        }

        if (resId != -1) {
            if (mCurrentOnOff == OnOffState.OFF) {
                return context.getString(resId)
            } else {
                val builder = StringBuilder()
                builder.append(context.getString(resId))
                builder.append(" - ")

                if (mCurrentFanSpeed != FanSpeed.UNKNOWN) {
                    builder.append(
                        context
                            .getString(R.string.vendor_common_common_js_commands_heatingsystem_speed)
                            .replace("\${fanSpeed}", mCurrentFanSpeed.toString())
                    )
                }
                return builder.toString()
            }
        }
        return ""
    }

    /**
     * Commands come out in a fixed order: on/off, mode, temperature, fan speed. The last three are
     * added only while ON, so an OFF state yields at most the on/off command.
     */
    override fun getCommand(): ArrayList<Command> {
        val commands = ArrayList<Command>()
        val onOffCommand: Command? =
            OnOffFeature.getCommandForOnOff(mCurrentOnOff)

        // A null from getCommandForOnOff just means no on/off command is added.
        onOffCommand?.let {
            commands.add(it)
        }

        if (mCurrentOnOff == OnOffState.ON) {
            commands.add(ModeControlFeature.getCommandForMode(mCurrentMode))
        }

        if (mCurrentTargTemp != TEMPERATURE.value.toFloat() && mCurrentOnOff == OnOffState.ON) {
            commands.add(TemperatureControlFeature.getCommandForTemperature(mCurrentTargTemp))
        }

        if (mCurrentFanSpeed != FanSpeed.UNKNOWN && mCurrentOnOff == OnOffState.ON) {
            commands.add(FanControlFeature.getCommandForSetFanSpeed(mCurrentFanSpeed))
        }

        return commands
    }

    /**
     * Requires the view to sit directly inside a TouchLinearLayout; a missing or other parent
     * makes the cast throw.
     */
    private fun touchNotify() {
        DeviceHelper.setTouchNotify(parent as TouchLinearLayout)
    }

    private fun init(context: Context) {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.device_dynamic_hvac, this, true)

        radioButton_auto = findViewById(R.id.radioButton_auto)
        radioButton_off = findViewById(R.id.radioButton_off)
        radioButton_heat = findViewById(R.id.radioButton_heat)
        radioButton_dehumidify = findViewById(R.id.radioButton_dehumidify)
        radioButton_frost = findViewById(R.id.radioButton_frost)
        radioButton_fan = findViewById(R.id.radioButton_fan)

        img_mode = findViewById(R.id.img_mode)
        txt_temperature = findViewById(R.id.txt_temperature)
        bar_temperature = findViewById(R.id.bar_temperature)
        bar_fan_speed = findViewById(R.id.bar_fan_speed)

        mButtons.add(radioButton_auto)
        // AUTO always forces the fan speed to AUTO as well. The other mode buttons rely on this
        // when they switch away from AUTO.
        radioButton_auto.setOnClickListener {
            mCurrentMode = OGPMode.AUTO
            mCurrentOnOff = OnOffState.ON
            mCurrentFanSpeed = FanSpeed.AUTO

            updateForMode(mCurrentMode, mCurrentOnOff, mCurrentFanSpeed)
            touchNotify()
        }

        mButtons.add(radioButton_off)
        // Off clears mode and fan speed to UNKNOWN, so getCommand later emits only the on/off
        // command.
        radioButton_off.setOnClickListener {
            mCurrentMode = OGPMode.UNKNOWN
            mCurrentOnOff = OnOffState.OFF
            mCurrentFanSpeed = FanSpeed.UNKNOWN
            updateForMode(mCurrentMode, mCurrentOnOff, mCurrentFanSpeed)
            touchNotify()
        }

        mButtons.add(radioButton_heat)
        radioButton_heat.setOnClickListener {
            val prevMode = mCurrentMode
            mCurrentMode = OGPMode.HEAT
            mCurrentOnOff = OnOffState.ON
            // Leaving AUTO drops the forced AUTO fan speed for the first supported speed (UNKNOWN
            // if none is known). A switch between non-AUTO modes keeps the speed the user chose.
            mCurrentFanSpeed = if (prevMode == OGPMode.AUTO) {
                if (fanSpeeds.size > 0) fanSpeeds[0] else FanSpeed.UNKNOWN
            } else {
                mCurrentFanSpeed
            }
            updateForMode(mCurrentMode, mCurrentOnOff, mCurrentFanSpeed)
            touchNotify()
        }

        mButtons.add(radioButton_dehumidify)
        radioButton_dehumidify.setOnClickListener {
            val prevMode = mCurrentMode
            mCurrentMode = OGPMode.DRY
            mCurrentOnOff = OnOffState.ON
            mCurrentFanSpeed = if (prevMode == OGPMode.AUTO) {
                if (fanSpeeds.size > 0) fanSpeeds[0] else FanSpeed.UNKNOWN
            } else {
                mCurrentFanSpeed
            }
            updateForMode(mCurrentMode, mCurrentOnOff, mCurrentFanSpeed)
            touchNotify()
        }

        mButtons.add(radioButton_frost)
        radioButton_frost.setOnClickListener {
            val prevMode = mCurrentMode
            // This button selects COOL; updateForMode and the label use the same mapping.
            mCurrentMode = OGPMode.COOL
            mCurrentOnOff = OnOffState.ON
            mCurrentFanSpeed = if (prevMode == OGPMode.AUTO) {
                if (fanSpeeds.size > 0) fanSpeeds[0] else FanSpeed.UNKNOWN
            } else {
                mCurrentFanSpeed
            }
            updateForMode(mCurrentMode, mCurrentOnOff, mCurrentFanSpeed)
            touchNotify()
        }

        mButtons.add(radioButton_fan)
        radioButton_fan.setOnClickListener {
            val prevMode = mCurrentMode
            mCurrentMode = OGPMode.FAN
            mCurrentOnOff = OnOffState.ON
            mCurrentFanSpeed = if (prevMode == OGPMode.AUTO) {
                if (fanSpeeds.size > 0) fanSpeeds[0] else FanSpeed.UNKNOWN
            } else {
                mCurrentFanSpeed
            }
            updateForMode(mCurrentMode, mCurrentOnOff, mCurrentFanSpeed)
            touchNotify()
        }
    }

    /**
     * Casts the device to DynamicHvacCentralUnit, so other device types throw here. Only in
     * execution mode does the mode icon stay visible and open the device graph.
     */
    override fun initializeWithAction(device: Device, action: Action?, type: SteerType): View {
        mSteerType = type
        initValues(device as DynamicHvacCentralUnit, action)

        if (mSteerType != SteerType.SteerTypeExecution) {
            img_mode.invisible()
        } else {
            img_mode.setOnClickListener {
                NavigationManager.getInstance().forceOpenGraph(
                    device
                )
            }
        }

        return this
    }

    private fun initValues(device: DynamicHvacCentralUnit, action: Action?) {
        // TEMPERATURE.value marks an unknown temperature
        val temp: Float? =
            if (device.getCurrentTemperature()!! == TEMPERATURE.value.toFloat()) null else device.getCurrentTemperature()!!
        txt_temperature.text = "${temp ?: "--"} \u2103"

        // Unknown bounds fall back to a 5 to 50 range, so the bar always gets usable limits.
        val tempMin: Float =
            if (device.getCurrentTargetTemperatureLowerBound()!! == TEMPERATURE.value.toFloat()) 5f else device.getCurrentTargetTemperatureLowerBound()!!
        val tempMax: Float =
            if (device.getCurrentTargetTemperatureUpperBound()!! == TEMPERATURE.value.toFloat()) 50f else device.getCurrentTargetTemperatureUpperBound()!!
        // Without an action, the previous target is kept; on a fresh view that is the sentinel,
        // which the next step turns into tempMin (for example 5 when the lower bound is unknown).
        mCurrentTargTemp =
            if (action != null) device.getTargetTemperatureFromAction(action)!! else mCurrentTargTemp
        mCurrentTargTemp = if (mCurrentTargTemp == TEMPERATURE.value
                .toFloat()
        ) {
            null
        } else {
            mCurrentTargTemp
        } ?: tempMin

        // Bar setup waits 200 ms. When no action is given, arrows and text are switched on after
        // updateForMode below has already run.
        mHandler.postDelayed({
            bar_temperature.setMinMax(tempMin, tempMax, this@DynamicHvacCentralUnitView)
            bar_temperature.roundToHalf()

            if (action == null) {
                bar_temperature.setDrawArrowAndText(true, true)
            }
            bar_temperature.setTemperature(mCurrentTargTemp)
        }, 200)

        mCurrentFanSpeed =
            (if (action != null) (device as FanControlFeature).getFanSpeedStateFromAction(action) else null)
                ?: device.getCurrentFanSpeedState()
        // The max index is the speed count minus one. Four speeds give 3f. A single speed gives
        // 0f, which hides the bar just below.
        val fanSpeedMax =
            if (device.getSupportedFanSpeeds().size - 1 > 0) device.getSupportedFanSpeeds().size - 1.toFloat() else 0f

        fanSpeeds.clear()
        fanSpeeds.addAll(device.getSupportedFanSpeeds())

        if (fanSpeedMax != 0f && fanSpeeds.isNotEmpty()) {
            mHandler.postDelayed({
                bar_fan_speed.setFanSpeedList(fanSpeeds)
                // Moving the fan bar off AUTO while the unit is ON in AUTO mode switches the mode
                // to FAN, because AUTO mode goes with an AUTO fan speed.
                bar_fan_speed.setMinMax(0f, fanSpeedMax) { fanSpeed: FanSpeed ->
                    mCurrentFanSpeed = fanSpeed

                    if (mCurrentMode == OGPMode.AUTO
                        && mCurrentOnOff == OnOffState.ON
                        && mCurrentFanSpeed != FanSpeed.AUTO
                    ) {
                        mCurrentMode = OGPMode.FAN
                        updateForMode(mCurrentMode, mCurrentOnOff, mCurrentFanSpeed)
                    }
                }
                if (action == null) {
                    bar_fan_speed.setDrawArrowAndText(true, true)
                }
                bar_fan_speed.setFanSpeed(mCurrentFanSpeed)
                touchNotify()
            }, 200)
        } else {
            bar_fan_speed.invisible()
        }

        // Mode and on/off are read after the fan speed, so the final updateForMode sees all three
        // loaded values together.
        mCurrentMode =
            (if (action != null) (device as ModeControlFeature).getModeStateFromAction(action) else null)
                ?: device.getCurrentModeState()
        mCurrentOnOff =
            (if (action != null) device.getOnOffStateFromAction(action) else null)
                ?: device.getCurrentOnOffState()
        updateForMode(mCurrentMode, mCurrentOnOff, mCurrentFanSpeed)
    }

    /**
     * Any on/off state other than ON, including UNKNOWN, takes the off branch: bars without arrows
     * or text, and the off button checked. An ON state with an unmapped mode gives -1, so no
     * button is checked.
     */
    private fun updateForMode(mode: OGPMode, onOffState: OnOffState, fanSpeed: FanSpeed) {
        var rb = -1
        if (onOffState == OnOffState.ON) {
            bar_temperature.setDrawArrowAndText(true, true)
            bar_fan_speed.setDrawArrowAndText(true, true)

            rb = when (mode) {
                OGPMode.AUTO -> radioButton_auto.id
                OGPMode.HEAT -> radioButton_heat.id
                OGPMode.DRY -> radioButton_dehumidify.id
                OGPMode.COOL -> radioButton_frost.id
                OGPMode.FAN -> radioButton_fan.id
                else -> -1
            }
        } else {
            bar_temperature.setDrawArrowAndText(false, false)
            bar_fan_speed.setDrawArrowAndText(false, false)
            rb = radioButton_off.id
        }
        // enableAll first unchecks every button; unSelectAllExcept then checks only the one whose
        // id matches rb.
        enableAll(true)
        unSelectAllExcept(rb)
        bar_fan_speed.setFanSpeed(fanSpeed)
    }

    override fun onTemperatureChange(temperature: Float) {
        // Rounds to the nearest half degree: 21.3 gives 42.6, which rounds to 43, and 43 / 2 gives
        // 21.5. The rounded value is pushed back to the bar so display and command agree.
        mCurrentTargTemp = (Math.round(temperature * 2) / 2.0f).toDouble().toFloat()
        Log.d("TESTTEST", mCurrentTargTemp.toString())
        bar_temperature.setTemperature(mCurrentTargTemp)
        touchNotify()
    }

    override fun clear() {}
    override fun registerDeviceViewListener(listener: IDeviceViewListener?) {}

    private fun enableAll(enable: Boolean) {
        for (button in mButtons) {
            button.isChecked = false
            button.isEnabled = enable
        }
    }

    /**
     * rb = -1 matches none of these buttons, since each one was found by a real id, so all end up
     * unchecked.
     */
    private fun unSelectAllExcept(rb: Int) {
        for (button in mButtons) {
            if (button.id == rb) {
                if (button.isChecked) {
                    continue
                }
                button.isChecked = true
            } else {
                button.isChecked = false
            }
        }
    }
}
