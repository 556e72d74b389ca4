/*
 * Adapts a dynamic venetian blind to the TDevice<View> contract by supplying its state icon, a
 * composite state bitmap, a control view, action labels and the commands taken from that view.
 * Closure and tilt come from an Action when one is given and from the device's current state
 * otherwise. When the device has only the openClose feature, getClosurePositionCalculated reduces
 * its state to 0, 100 or -1. Tilt is turned into a slat value as 100 minus tilt before drawing and
 * labelling. The slat image also depends on an orientation preference, read first from the
 * metadata JSON and otherwise from the user preferences.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.overkiz.DynamicVenetianBlind
import com.drarefen.epos.manager.UserPreferencesManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.UserPreference
import com.drarefen.epos.utils.DeviceStateUtils
import com.drarefen.epos.utils.SlateUtils
import com.drarefen.epos.utils.StringUtils
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.datsource.DSDefault
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.DynamicVenetianView
import com.lorvivik.tahoma.interfaces.device.TDevice
import com.lorvivik.tahoma.interfaces.device.TDeviceDataSource

import org.json.JSONException
import org.json.JSONObject

class TDynamicVenetianBlind(json: JSONObject) : DynamicVenetianBlind(json),
    TDevice<View> {

    private val resourceColorId = R.color.lorvivik_device_orange

    companion object {
        /**
         * Public entry point that reads the orientation preference from the device's own metadata
         * and URL.
         */
        fun getPreferenceValue(device: Device): String {
            return getPreferenceValue(device.metadata, device.deviceUrl)
        }

        /**
         * Valid, non-empty metadata decides the result by itself: its "tahoma" object's
         * slateOrientationPreference is returned, or "" when that is missing. The user preference
         * stored under the device URL is read only when the metadata is empty or fails to parse.
         * With neither source available, the result is "".
         */
        private fun getPreferenceValue(metaData: String?, deviceUrl: String?): String {
            try {
                if (!StringUtils.isEmpty(metaData)) {
                    val metadataJson = JSONObject(metaData)
                    val tahomaMetadataJson = metadataJson.optJSONObject("tahoma")
                    val slateOrientationPreference = tahomaMetadataJson
                        ?.optString("slateOrientationPreference") ?: ""
                    return if (!StringUtils.isEmpty(slateOrientationPreference)) {
                        slateOrientationPreference
                    } else ""
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return if (!StringUtils.isEmpty(deviceUrl)) {
                val preferenceName = ":slateMaxOrientation"
                val preference: UserPreference? =
                    UserPreferencesManager.getInstance()
                        .getUserPreference(deviceUrl, preferenceName)
                // Takes the stored preference's third component, or "" when no preference exists
                // under that name.
                preference?.component3() ?: ""
            } else ""
        }
    }

    override fun getResourceColorId(): Int {
        return resourceColorId
    }

    /**
     * Gives a state bitmap whose slat value is 100 minus the tilt, so tilt 0 is drawn as slat
     * value 100. For example, a "close" action sets closure 100 and tilt 100, which draws slat
     * value 0.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        val visibilityPosition = 100
        var anglePosition = this.getCurrentTiltPosition()
        var position = getClosurePositionCalculated(action)

        // Without an action, the current tilt and the state-derived closure are kept unchanged.
        if (action != null) {
            anglePosition = getTiltPositionFromAction(action)
            val commands = action.getCommands()
            // a plain open/close command overrides both closure and tilt
            if (!commands.isNullOrEmpty()) {
                // Only the first command is inspected; any other command name keeps the action's
                // closure and tilt.
                val command = commands[0]
                if (command.commandName == "close") {
                    anglePosition = 100
                    position = anglePosition
                } else if (command.commandName == "open") {
                    anglePosition = 0
                    position = anglePosition
                }
            }
        }
        return getImageForPositionableExteriorVenetianBlind(this, position, visibilityPosition - anglePosition)
    }

    /**
     * Chooses a drawable for the action or the current state. A stateless openClose feature with
     * no action falls through to the generic up/down icon at the end. Devices without openClose
     * always get that generic icon.
     */
    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        if (hasFeature("openClose") && !hasFeature("openClosePosition")) {
            if (!isFeatureStateLess("openClose") || action != null) {
                val openCloseStateFromAction = action?.let { getOpenCloseStateFromAction(it) } ?: this.getCurrentOpenCloseState()
                return when (openCloseStateFromAction) {
                    EPOSDevicesStates.OpenCloseStates.OPEN -> R.drawable.device_state_updownrollershutter_up
                    EPOSDevicesStates.OpenCloseStates.CLOSE -> R.drawable.device_state_updownrollershutter_down
                    else -> R.drawable.device_state_updownrollershutter
                }
            }
        } else if (hasFeature("openClose") && hasFeature("openClosePosition")) {
            // The raw closure is normalized by DeviceStateUtils before it is compared against 0,
            // 25, 50 and 75.
            val closurePosition = DeviceStateUtils.getValueForDeviceStateValue(
                if (action != null) getClosurePositionFromAction(action) else this.currentClosurePosition
            )
            if (!isFeatureStateLess("openClose") || action != null) {
                val openCloseStateFromAction = action?.let { getOpenCloseStateFromAction(it) } ?: this.getCurrentOpenCloseState()
                val isClose = openCloseStateFromAction == EPOSDevicesStates.OpenCloseStates.CLOSE
                // A closed state always yields the 100 icon, as does any open value after
                // normalization other than -1, 0, 25, 50 or 75.
                if (!isClose && closurePosition == -1) return R.drawable.device_state_updownrollershutter
                if (!isClose && closurePosition == 0) return R.drawable.device_state_positionablerollershutter_0
                if (!isClose) when (closurePosition) {
                    25 -> return R.drawable.device_state_positionablerollershutter_25
                    50 -> return R.drawable.device_state_positionablerollershutter_50
                    75 -> return R.drawable.device_state_positionablerollershutter_75
                }
                return R.drawable.device_state_positionablerollershutter_100
            }
        }
        return R.drawable.device_state_updownrollershutter
    }

    /**
     * Returns -1 when closure is unknown or the features are missing. With openClose only, OPEN
     * gives 0 and CLOSE gives 100. With positioning, the action's or current closure is used, but
     * a CLOSE state forces 100, so a stored closure of 40 with CLOSE returns 100.
     */
    fun getClosurePositionCalculated(action: Action? = null): Int {
        if (hasFeature("openClose") && !hasFeature("openClosePosition")) {
            val openCloseStateFromAction = action?.let { getOpenCloseStateFromAction(it) } ?: this.getCurrentOpenCloseState()
            return when (openCloseStateFromAction) {
                EPOSDevicesStates.OpenCloseStates.OPEN -> 0
                EPOSDevicesStates.OpenCloseStates.CLOSE -> 100
                else -> -1
            }
        } else if (hasFeature("openClose") && hasFeature("openClosePosition")) {
            var position = if (action != null) {
                getClosurePositionFromAction(action)
            } else {
                this.currentClosurePosition
            }
            val openCloseStateFromAction = action?.let { getOpenCloseStateFromAction(it) } ?: this.getCurrentOpenCloseState()
            when (openCloseStateFromAction) {
                EPOSDevicesStates.OpenCloseStates.CLOSE -> position = 100
                else -> {}
            }
            return position
        }
        return -1
    }

    override fun isInActionGroup(): Boolean = true

    override fun isImageResource(): Boolean = false

    override fun isInCalendarDay(): Boolean = true

    override fun getDeviceDataSource(): TDeviceDataSource {
        // Gives a new DSDefault on every call.
        return DSDefault()
    }

    override fun getControlViewForAction(context: Context, action: Action?, type: SteerType): View {
        return DynamicVenetianView(context).initializeWithAction(this, action, type)
    }

    /**
     * Builds the label with TPositionableExteriorVenetianBlind's label builder, not this class's
     * getCommandLabel.
     */
    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String? {
        val position = getClosurePositionFromAction(action)
        val anglePosition = getTiltPositionFromAction(action)
        // The action's tilt is inverted to the view angle, because getCommandLabel shows 100
        // minus it.
        val commandLabel = TPositionableExteriorVenetianBlind.getCommandLabel(position, 100 - anglePosition)
        return DeviceHelper.getLabelForDeviceView(this, commandLabel, shouldIncludeDeviceName)
    }

    /**
     * Only a DynamicVenetianView is handled; any other view is ignored. The view's commands are
     * cast without checking and applied under the view's action-group label.
     */
    override fun update(view: View) {
        if (view is DynamicVenetianView) {
            @Suppress("UNCHECKED_CAST")
            val commands = view.getCommand() as List<Command>?
            applyWithCommand(commands, DeviceHelper.getLabelForDeviceView(this, view.getLabelActionGroup()))
        }
    }

    /**
     * Position 0 always reads as open, whatever the angle. Position 100 with anglePosition 0 reads
     * as plain close. Anything else appends an orientation part. For example, position 40 with
     * anglePosition 30 gives the set-at text with pos 40, then " - ", then the orientation text
     * with angle 70.
     */
    fun getCommandLabel(position: Int, anglePosition: Int): String {
        return if (position == 0) {
            Tahoma.CONTEXT.resources
                .getString(R.string.vendor_common_common_js_commands_motor_open)
        } else {
            val visibilityPosition = 100
            if (position == 100 && visibilityPosition - anglePosition == 100) {
                Tahoma.CONTEXT.resources
                    .getString(R.string.vendor_common_common_js_commands_motor_close)
            } else {
                var stringClose = ""

                // The angle shown is also inverted: anglePosition 30 is displayed as 70.
                val angle = "" + (visibilityPosition - anglePosition)

                when (position) {
                    100 ->
                        stringClose = Tahoma.CONTEXT.resources
                            .getString(R.string.vendor_common_common_js_commands_motor_close)
                    else -> stringClose = Tahoma.CONTEXT.resources
                        .getString(R.string.vendor_common_common_js_commands_motor_setat)
                        .replace("\${pos}", "" + position)
                }

                stringClose = stringClose + " - " + Tahoma.CONTEXT.resources
                    .getString(R.string.vendor_common_common_js_commands_motor_orientation)
                    .replace("\${angle}", angle)
                stringClose
            }
        }
    }

    /**
     * Uses the device's default resource name as the base name of the shutter image.
     */
    fun getImageForPositionableExteriorVenetianBlind(device: Device, position: Int, slatePosition: Int): Bitmap {
        return getImageForPositionableExteriorVenetianBlind(
            DeviceImageHelper.getDeviceDefaultResourceName(device),
            device,
            position,
            slatePosition
        )
    }

    /**
     * Composites a shutter image named after the normalized closure and a slat image named after
     * the slat value, drawing the slat centered on a mutable copy of the shutter.
     */
    fun getImageForPositionableExteriorVenetianBlind(
        resourceName: String,
        device: Device,
        position: Int,
        slatePosition: Int
    ): Bitmap {
        // A preference of exactly "90" halves the slat value before it is mapped, so slatePosition
        // 80 is looked up as SlateUtils' value for 40.
        val isOver90Degrees = getPreferenceValue(device) == "90"
        val slateResourceName = "device_state_slate" + if (slatePosition != -1) {
            if (isOver90Degrees) {
                "_" + SlateUtils.getValueForSlateStateValue(slatePosition / 2)
            } else {
                "_" + SlateUtils.getValueForSlateStateValue(slatePosition)
            }
        } else {
            "_0"
        }
        // For example, resourceName "x" and a normalized closure of 50 look up "x_50".
        var venetianResource = DeviceImageHelper.getIdentifierForResourceName(resourceName + "_" + DeviceStateUtils.getValueForDeviceStateValue(position))
        var slateResource = DeviceImageHelper.getIdentifierForResourceName(slateResourceName)

        // A fully closed shutter with slats not at 0 is shown with the rocker image in place of
        // the position image.
        if (DeviceStateUtils.getValueForDeviceStateValue(position) == 100 && slatePosition != 0) {
            venetianResource = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableexteriorvenetianblind_rocker")
        }

        // fall back to default images when no resource matches the name
        if (venetianResource == 0) {
            venetianResource = DeviceImageHelper.getIdentifierForResourceName("device_state_positionableororientablerollershutter_0")
        }
        if (slateResource == 0) {
            slateResource = R.drawable.device_state_slate_0
        }

        // Copied as mutable, because drawing through a Canvas requires a mutable bitmap; this also
        // leaves the bitmap returned by getBitmap unchanged.
        val shutterBitmap = DeviceImageHelper.getBitmap(venetianResource)
            .copy(DeviceImageHelper.BITMAP_CONFIG, true)
        val slateBitmap = DeviceImageHelper.getBitmap(slateResource)

        // draw the bitmap slate on the venetian slate located at the center of device
        val c = Canvas(shutterBitmap)
        // Offsets center the slat, so a 200-wide shutter with a 100-wide slat draws it at x = 50.
        c.drawBitmap(
            slateBitmap,
            (shutterBitmap.width - slateBitmap.width) / 2.0f, (shutterBitmap.height - slateBitmap.height) / 2.0f,
            TDevice.mBitmapPaint
        )

        return shutterBitmap
    }
}
