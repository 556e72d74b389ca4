/*
 * Adapts a bioclimatic pergola to the TDevice contract, drawing its image as a bitmap built from
 * the slate orientation. The orientation is read from the action when one is given, otherwise from
 * the current state. The same orientation feeds the localized command label and, in update, the
 * orientation applied from the view. The image is a green slate, rotated in proportion to
 * orientation, drawn over a copy of the pergola base image.
 */
package com.lorvivik.tahoma.devices

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.drarefen.epos.device.overkiz.BioclimaticPergola
import com.drarefen.epos.models.Action
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.device.SDeviceExtra
import com.lorvivik.tahoma.core.enums.SteerType
import com.lorvivik.tahoma.devices.helper.DeviceHelper
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper
import com.lorvivik.tahoma.devices.views.BioclimaticPergolaView
import com.lorvivik.tahoma.interfaces.device.TDevice
import org.json.JSONObject

class TBioclimaticPergola(jsonObject: JSONObject)
    : BioclimaticPergola(jsonObject), TDevice<BioclimaticPergolaView> {

    override fun getResourceColorId() = R.color.lorvivik_device_green

    /**
     * Returns false; createBitmapForAction below supplies this device's image as a bitmap.
     */
    override fun isImageResource() = false

    /**
     * A null action falls back to the current slate orientation.
     */
    override fun createBitmapForAction(action: Action?, steerType: SteerType): Bitmap {
        return getImageForBioClimaticPergola(if(action != null) getSlatesOrientationFromAction(action)
        else currentSlatesOrientation)
    }

    override fun getControlViewForAction(context: Context, action: Action?,
                                         type: SteerType): View =
            BioclimaticPergolaView(context).initializeWithAction(this, action, type)

    override fun getActionName(action: Action, shouldIncludeDeviceName: Boolean, extra: SDeviceExtra?): String {
        val orientation = getSlatesOrientationFromAction(action)
        return DeviceHelper.getLabelForDeviceView(this, getCommandLabel(orientation), shouldIncludeDeviceName)
    }

    override fun update(view: BioclimaticPergolaView) {
        val commandLabel = this.getCommandLabel(view.getOrientation())

        applySetOrientation(view.getOrientation(), DeviceHelper.getLabelForDeviceView(this, commandLabel)!!)
    }

    /**
     * 0 gives the open label and 100 the close label. Other values replace "${angle}" with the raw
     * orientation, so 50 shows "50" while the image turns 45 degrees.
     */
    private fun getCommandLabel(givenPosition: Int): String {
        return if(givenPosition == 0) {
            Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_open)
        } else {
            if(givenPosition == 100) {
                Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_close)
            }else {
                Tahoma.CONTEXT.getResources().getString(R.string.vendor_common_common_js_commands_motor_orientation).replace("\${angle}", "" + givenPosition, false)
            }
        }
    }

    private fun getImageForBioClimaticPergola(slatePosition: Int): Bitmap {
        // The base bitmap is copied as mutable because a Canvas can only draw into a mutable
        // bitmap; drawing then never touches the shared source bitmap.
        val newPergolaBitmap = DeviceImageHelper.getBitmap(R.drawable.device_state_pergolahorizontalawning_100).copy(DeviceImageHelper.BITMAP_CONFIG, true)
        val slateBitmap = DeviceImageHelper.getBitmap(R.drawable.device_state_slate_green)
        val canvas: Canvas = Canvas(newPergolaBitmap)
        // Slate position 0..100 maps to a rotation of 0..90 degrees
        canvas.rotate(-(90 * slatePosition / 100).toFloat(), (canvas.width / 2).toFloat(), (canvas.height / 2).toFloat())
        // Drawn after the rotation, so the slate appears rotated about the canvas centre; being
        // centred itself, it turns on its own midpoint. Integer division truncates, so 33 becomes
        // 29 degrees.
        canvas.drawBitmap(slateBitmap, ((newPergolaBitmap.width - slateBitmap.width) / 2).toFloat(), ((newPergolaBitmap.height - slateBitmap.height) / 2).toFloat(), TDevice.mBitmapPaint)

        return newPergolaBitmap
    }

}
