/*
 * Adapts a positionable screen parsed from JSON to the app's device interface by choosing its
 * state image, its control view, its action label and the command to send. A device whose
 * controllable is the vertical interior blind component gets the interior image set and the
 * interior control view; every other screen uses the generic ones. The control view reports a
 * percentage, and update turns it into an open, close or set-closure command. Each command carries
 * a label built by getCommandLabel from strings in the application-wide Tahoma.CONTEXT resources.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.overkiz.PositionableScreen
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Protocol
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.PositionabelScreen.PositionableScreenGenericView
import com.lorvivik.tahoma.devices.views.PositionabelScreen.PositionableScreenInteriorView
import com.lorvivik.tahoma.devices.views.PositionabelScreen.PositionableScreenView
import com.lorvivik.tahoma.interfaces.device.TDevice

import org.json.JSONObject

class TPositionableScreen(jsonObject: JSONObject) : PositionableScreen(jsonObject),
        TDevice<PositionableScreenGenericView> {

    override fun createImageResForAction(action: Action?, steerType: SteerType): Int {
        // The position comes from the action when one is given, otherwise from the device's
        // current closure position.
        var pos = if (action != null) getClosurePositionFromAction(action)
        else getCurrentClosurePosition()
        // Zigbee positions from 92 up are shown as fully closed
        if (isProtocol(Protocol.ZIGBEE) && pos >= 92) {
            // For example, a Zigbee position of 95 becomes 100, while 91 is kept as it is.
            pos = 100
        }
        // Interior blinds look up images under the device's default resource name plus
        // "_interior". Other screens use the lookup keyed on the device itself.
        return if (isInteriorBlindSonesse(this)) {
            DeviceImageHelper.getImageForPosition(DeviceImageHelper.getDeviceDefaultResourceName(this) + "_interior", pos)
        } else DeviceImageHelper.getImageForPosition(this, pos)
    }

    /**
     * Kotlin's nullable String.equals returns false when either side is null, so a null device or
     * controllable counts as not an interior blind.
     */
    private fun isInteriorBlindSonesse(device: Device?) =
            device?.controllable.equals("io:VerticalInteriorBlindGenericIOComponent", ignoreCase = true)

    override fun getControlViewForAction(context: Context,
                                         action: Action?,
                                         type: SteerType): View {
        // This uses the same check as the image choice, so the interior view always comes with the
        // interior images.
        val view: PositionableScreenGenericView = if (isInteriorBlindSonesse(this)) PositionableScreenInteriorView(context)
        else PositionableScreenView(context)
        return view.initializeWithAction(this, action, type)
    }

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        return DeviceHelper.getLabelForDeviceView(this,
                getCommandLabel(getClosurePositionFromAction(action)), shouldIncludeDeviceName)
    }

    override fun getResourceColorId(): Int = R.color.lorvivik_device_orange

    /**
     * The ends of the range are sent as plain open and close commands, and anything between is
     * sent as a closure value. For example, 40 calls applySetClosure(40, label) with the set-at
     * text for 40.
     */
    override fun update(view: PositionableScreenGenericView) {
        val positionPercent = view.positionPercent
        val commandLabel = DeviceHelper.getLabelForDeviceView(this, getCommandLabel(positionPercent))
        when (positionPercent) {
            100 -> applyClose(commandLabel)
            0 -> applyOpen(commandLabel)
            else -> applySetClosure(positionPercent, commandLabel)
        }
    }

    /**
     * The escaped "\${pos}" is a literal placeholder in the set-at string, replaced by the number.
     * For example, 40 gives the set-at text containing 40.
     */
    private fun getCommandLabel(position: Int): String {
        return when (position) {
            0 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_open)
            100 -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_close)
            else -> Tahoma.CONTEXT.resources.getString(R.string.vendor_common_common_js_commands_motor_setat).replace("\${pos}", "$position")
        }
    }

    // Draws a small "z" marker in the top right corner for Zigbee devices
    private fun getImage(image: Bitmap, isZigbee: Boolean): Bitmap {
        if (!isZigbee) return image
        val scale = Tahoma.CONTEXT.resources.displayMetrics.density
        val bitmap = image
                .copy(DeviceImageHelper.BITMAP_CONFIG, true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.color = Color.WHITE
        paint.textSize = 12 * scale
        val bounds = Rect()
        paint.getTextBounds("z", 0, 1, bounds)
        val x = canvas.width.toFloat() - bounds.width() - 2 * scale
        canvas.drawText("z", x, 10 * scale, paint)
        return bitmap
    }

    /**
     * Zigbee screens report that their image is not a plain resource, and all other protocols
     * report that it is.
     */
    override fun isImageResource() = !isProtocol(Protocol.ZIGBEE)

}
