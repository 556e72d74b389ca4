/*
 * Adapts a DynamicLight device to the app's device screens. It picks an icon (a fixed drawable or
 * a generated bitmap), builds a control view, and turns an edited view back into a device command.
 * Every decision branches on the device's feature flags in a fixed priority: colorTemperature,
 * then color, then on/off-only versus dimming. Values are read from the given Action when there is
 * one, otherwise from the device's current state. update dispatches on the view's class, so it
 * expects a view produced by getControlViewForAction.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicLight
import com.drarefen.epos.models.Action
import com.drarefen.epos.utils.DeviceStateUtils
import com.lorvivik.drarefen.view.hue.HueLightViewI
import com.lorvivik.drarefen.view.hue.HueLightWidgetType
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.DynamicLightDimmerView
import com.lorvivik.tahoma.devices.views.DynamicLightOnOffView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TDynamicLight(json: JSONObject) : DynamicLight(json), TDevice<View> {
    override fun getResourceColorId(): Int = R.color.lorvivik_device_yellow

    /**
     * Returns a 0–100 position, or -1 when none applies. On/off-only lights give 100 for ON and 0
     * for OFF. Lights with dimming but no onOff, or with neither feature, give -1. Lights with
     * both give 0 when OFF and otherwise the raw intensity, so ON at intensity 40 gives 40.
     */
    fun getClosurePositionCalculated(action: Action? = null): Int {
        val hasOnOff = hasFeature("onOff")
        val hasDimming = hasFeature("dimming")
        hasFeature("colorTemperature")

        return if (hasOnOff && !hasDimming) {
            // If the action carries no on/off state, the elvis falls back to the device's current
            // state rather than treating the value as unknown.
            when (action?.let { getOnOffStateFromAction(it) } ?: getCurrentOnOffState()) {
                EPOSDevicesStates.OnOffState.ON -> 100
                EPOSDevicesStates.OnOffState.OFF -> 0
                else -> -1
            }
        } else if (!hasOnOff || !hasDimming) {
            -1
        } else {
            // The intensity is read up front but only used when the on/off branch below is not
            // OFF.
            val intensity = if (action != null) getIntensityFromAction(action) else getCurrentIntensity()
            when (action?.let { getOnOffStateFromAction(it) } ?: getCurrentOnOffState()) {
                EPOSDevicesStates.OnOffState.OFF -> 0
                else -> intensity
            }
        }
    }

    /**
     * Lights with colour or colour temperature are drawn as generated bitmaps rather than fixed
     * drawables.
     */
    override fun isImageResource(): Boolean {
        return !hasFeature("colorTemperature") && !hasFeature("color")
    }

    /**
     * colorTemperature is checked before color, so a light with both features is drawn in CT mode.
     * Lights with neither feature fall through to the TDevice default.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        return when {
            hasFeature("colorTemperature") -> {
                val colorTemperature = if (action == null) getCurrentColorTemperature() else getColorTemperatureFromAction(action)
                val intensity = if (action == null) getCurrentIntensity() else getIntensityFromAction(action)
                // Both values equal to the COMMON_INTEGER_OPERATION sentinel means nothing usable
                // was read, so the plain 0% dimmer image is shown.
                if (colorTemperature == EPConstant.COMMON_INTEGER_OPERATION.value && intensity == EPConstant.COMMON_INTEGER_OPERATION.value) {
                    DeviceImageHelper.getBitmap(R.drawable.device_state_dimmerlight_0)
                } else {
                    val mode = EPOSDevicesStates.HueColorState.CT
                    val onOff = action?.let { getOnOffStateFromAction(it) } ?: getCurrentOnOffState()
                    // OFF forces intensity 0 while keeping the colour temperature, so the icon
                    // draws unlit without losing its tint.
                    DeviceImageHelper.getImageForHueLight(this, mode, 0, 0, if (onOff == EPOSDevicesStates.OnOffState.OFF) 0 else intensity, colorTemperature, 0)
                }
            }
            hasFeature("color") -> {
                val color = action?.let { getColorFromAction(it) } ?: getCurrentColor()
                val intensityFromColor = if (action != null) getIntensityFromAction(action) else getCurrentIntensity()
                // Black together with the sentinel intensity is treated as "no data" and shows the
                // 0% image.
                if (color[0] == 0 && color[1] == 0 && color[2] == 0 && intensityFromColor == EPConstant.COMMON_INTEGER_OPERATION.value) {
                    DeviceImageHelper.getBitmap(R.drawable.device_state_dimmerlight_0)
                } else {
                    // An action that sets colour without an explicit core:LightIntensityState gets
                    // its intensity derived from the RGB values. With no action, the device's
                    // current intensity is used.
                    val intensityFromAction = if (action != null) {
                        if (isStatePresentInAction(action, "core:LightIntensityState")) {
                            getIntensityFromAction(action)
                        } else {
                            TDimmerRGBColouredLight.getIntensityFromRGB(color[0], color[1], color[2])
                        }
                    } else {
                        intensityFromColor
                    }
                    // The raw colour and the chosen intensity go through getRealRGB before
                    // drawing. The same computation appears in getControlViewForAction, so the
                    // icon and the control view stay consistent.
                    val realRGB = TDimmerRGBColouredLight.getRealRGB(color[0], color[1], color[2], intensityFromAction)
                    TDimmerRGBColouredLight.getImageForRGBLight(this, realRGB[0], realRGB[1], realRGB[2], intensityFromAction, 0)
                }
            }
            else -> super<TDevice>.createBitmapForAction(action, steerType)
        }
    }

    /**
     * Only the exact values 0, 25, 50 and 75 get their own images. Any other position, such as 40
     * or 100, shows the 100% image, and -1 shows the plain on/off light.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        return when (getClosurePositionCalculated(action)) {
            -1 -> R.drawable.device_state_onofflight
            0 -> R.drawable.device_state_dimmerlight_0
            25 -> R.drawable.device_state_dimmerlight_25
            50 -> R.drawable.device_state_dimmerlight_50
            75 -> R.drawable.device_state_dimmerlight_75
            else -> R.drawable.device_state_dimmerlight_100
        }
    }

    /**
     * Matches state names case-insensitively. A null action, or an action with no state list,
     * returns false.
     */
    private fun isStatePresentInAction(action: Action?, stateName: String): Boolean {
        val list = action?.let { getStateFromAction(it) } ?: return false
        for (state in list) {
            if (state.name.equals(stateName, true)) return true
        }
        return false
    }

    /**
     * Uses the same priority as createBitmapForAction. Only a light with onOff and no dimming gets
     * the on/off view. Every other remaining combination, including one without onOff, gets the
     * dimmer view.
     */
    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        val hasOnOff = hasFeature("onOff")
        val hasDimming = hasFeature("dimming")
        val hasColor = hasFeature("color")
        return when {
            hasFeature("colorTemperature") -> {
                val colorTemperature = if (action != null) getColorTemperatureFromAction(action) else getCurrentColorTemperature()
                val mode = EPOSDevicesStates.HueColorState.CT
                val intensityFromAction = if (action != null) getIntensityFromAction(action) else getCurrentIntensity()
                // The widget is filled, typed and put into CT mode before initializeWithAction
                // runs with the action and steer type.
                HueLightViewI(context).apply {
                    hideTimer()
                    initData(0, 0, intensityFromAction, 0, colorTemperature)
                    setType(HueLightWidgetType.DimmerColorTemperatureLight, false)
                    setMode(mode)
                    // The same sentinel pair used for the icon switches the widget to its
                    // white-lamp look.
                    if (colorTemperature == EPConstant.COMMON_INTEGER_OPERATION.value && intensityFromAction == EPConstant.COMMON_INTEGER_OPERATION.value) {
                        whiteLamp()
                    }
                    initializeWithAction(this@TDynamicLight, action, type)
                }
            }
            hasColor -> {
                val colorValues = action?.let { getColorFromAction(it) } ?: getCurrentColor()
                val intensityFromAction = if (action != null) getIntensityFromAction(action) else getCurrentIntensity()
                // The same intensity choice as in createBitmapForAction: an explicit intensity
                // state in the action wins, otherwise it is derived from the RGB values.
                val effectiveIntensity = if (action != null) {
                    if (isStatePresentInAction(action, "core:LightIntensityState")) {
                        getIntensityFromAction(action)
                    } else {
                        TDimmerRGBColouredLight.getIntensityFromRGB(colorValues[0], colorValues[1], colorValues[2])
                    }
                } else {
                    intensityFromAction
                }
                val realRGBValues = TDimmerRGBColouredLight.getRealRGB(colorValues[0], colorValues[1], colorValues[2], effectiveIntensity)
                val realColor = Color.rgb(realRGBValues[0], realRGBValues[1], realRGBValues[2])
                HueLightViewI(context).apply {
                    hideTimer()
                    // This overload takes the packed Color.rgb value built from the computed RGB,
                    // not the raw channels.
                    initData(realColor, effectiveIntensity, 0)
                    setType(HueLightWidgetType.DimmerRGBColouredLight, false)
                    setMode(EPOSDevicesStates.HueColorState.HS)
                    if (colorValues[0] == 0 && colorValues[1] == 0 && colorValues[2] == 0 && effectiveIntensity == EPConstant.COMMON_INTEGER_OPERATION.value) {
                        whiteLamp()
                    }
                }.initializeWithAction(this, action, type)
            }
            hasOnOff && !hasDimming -> DynamicLightOnOffView(context).initializeWithAction(this, action, type)
            else -> DynamicLightDimmerView(context).initializeWithAction(this, action, type)
        }
    }

    /**
     * View types other than the three handled here are ignored, and no command is sent.
     */
    override fun update(view: View) {
        when (view) {
            is DynamicLightOnOffView -> {
                // Slider position 0 means OFF; any other position means ON.
                val state = if (view.position == 0) EPOSDevicesStates.OnOffState.OFF else EPOSDevicesStates.OnOffState.ON
                val label = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(state, 0))
                // Sends a plain off or on command labelled with the localized text. The dimmer and
                // hue views instead supply their own command through applyWithCommand.
                if (view.position == 0) applyOff(label) else applyOn(label)
            }
            is DynamicLightDimmerView -> {
                val labelActionGroup = DeviceHelper.getLabelForDeviceView(this, view.getLabelActionGroup())
                applyWithCommand(view.getCommand(), labelActionGroup, false)
            }
            is HueLightViewI -> {
                val labelActionGroup = DeviceHelper.getLabelForDeviceView(this, view.getLabelActionGroup())
                applyWithCommand(view.getCommand(), labelActionGroup, false)
            }
        }
    }

    /**
     * ON yields the "light on" text, plus " - " and the timer label when timer is non-zero and a
     * timer label exists. Any state other than ON or OFF leaves resId at -1, so the result is an
     * empty string and no suffix is added.
     */
    private fun getCommandLabel(onOffState: EPOSDevicesStates.OnOffState, timer: Int): String {
        val resId = when (onOffState) {
            EPOSDevicesStates.OnOffState.ON -> R.string.vendor_common_common_js_commands_light_on
            // The "off" label never carries a timer suffix
            EPOSDevicesStates.OnOffState.OFF -> return Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_light_off)
            else -> -1
        }
        val sb = StringBuilder(if (resId > 0) Tahoma.CONTEXT.resources.getString(resId) else "")
        if (resId >= 0 && timer != 0 && DeviceHelper.getLabelForTimer(timer) != null) {
            sb.append(" - ")
            sb.append(DeviceHelper.getLabelForTimer(timer))
        }
        return sb.toString()
    }

    /**
     * Folds intensity into the on/off state. Intensity at or below 0 gives (OFF, 0), and 60 gives
     * (state, 60). Without dimming the result is (UNKNOWN, -1) whatever state was passed.
     */
    private fun getDimmingFeatureValue(
        light: TDynamicLight,
        action: Action?,
        state: EPOSDevicesStates.OnOffState
    ): Pair<EPOSDevicesStates.OnOffState, Int> {
        val hasDimming = light.hasFeature("dimming")
        val intensity = if (action != null) light.getIntensityFromAction(action) else light.getCurrentIntensity()
        return if (hasDimming) {
            if (intensity <= 0) {
                EPOSDevicesStates.OnOffState.OFF to 0
            } else {
                state to intensity
            }
        } else {
            EPOSDevicesStates.OnOffState.UNKNOWN to -1
        }
    }

    /**
     * With onOff, OFF short-circuits to (OFF, 0), while ON can still be downgraded to OFF when
     * intensity is 0 or less. Without onOff, a state-less onOff feature passes UNKNOWN and
     * otherwise OFF is passed.
     */
    fun getCombinedOnOffState(action: Action?): Pair<EPOSDevicesStates.OnOffState, Int> {
        return if (hasFeature("onOff")) {
            when (action?.let { getOnOffStateFromAction(it) } ?: getCurrentOnOffState()) {
                EPOSDevicesStates.OnOffState.ON -> getDimmingFeatureValue(this, action, EPOSDevicesStates.OnOffState.ON)
                EPOSDevicesStates.OnOffState.OFF -> EPOSDevicesStates.OnOffState.OFF to 0
                else -> getDimmingFeatureValue(this, action, EPOSDevicesStates.OnOffState.UNKNOWN)
            }
        } else {
            getDimmingFeatureValue(this, action, if (isFeatureStateLess("onOff")) EPOSDevicesStates.OnOffState.UNKNOWN else EPOSDevicesStates.OnOffState.OFF)
        }
    }
}

// Maps the rounded intensity to a dimmer image, or returns defRes when the device cannot dim
private fun getImageResIfDimmingFeature(device: DynamicLight, action: Action?, defRes: Int): Int {
    if (!device.hasFeature("dimming")) {
        return defRes
    }
    val closurePositionCalculated = DeviceStateUtils.getValueForDeviceStateValue(
        if (action != null) device.getIntensityFromAction(action) else device.getCurrentIntensity()
    )
    // Only the exact values 0, 25, 50 and 75 have their own images; every other value shows the
    // full 100% image.
    return when (closurePositionCalculated) {
        0 -> R.drawable.device_state_dimmerlight_0
        25 -> R.drawable.device_state_dimmerlight_25
        50 -> R.drawable.device_state_dimmerlight_50
        75 -> R.drawable.device_state_dimmerlight_75
        else -> R.drawable.device_state_dimmerlight_100
    }
}
