package com.lorvivik.tahoma.devices

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.feature.ModeControlFeature
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.devices.helper.DeviceImageHelper

/**
 * The off image wins over every mode and never shows a temperature.
 */
private fun getImageF(onOffState: EPOSDevicesStates.OnOffState, state: ModeControlFeature.OGPMode, currentTemperature: Float, isHeating: Boolean, targetTemperature: Float): Bitmap {
    return if (onOffState == EPOSDevicesStates.OnOffState.OFF) {
        DeviceImageHelper.getBitmap(R.drawable.device_state_hitachiairtoairheatpump_off)
    } else {
        when {
            // An unknown mode gets the generic unknown image and no temperature text.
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
                // Float.toString keeps the decimal part, so 21.5f is printed as "21.5 ℃" and 21f
                // as "21.0 ℃".
                val temperature = currentTemperature.toString()
                val image = DeviceImageHelper.getIdentifierForResourceName(imageName)
                // Text is drawn only when the name resolves to a positive identifier. Otherwise
                // the image is loaded by name, and the unknown image is the last fallback.
                if (image > 0) {
                    // Draw the current temperature at the bottom of a mutable copy of the state image
                    val bitmap = DeviceImageHelper.getBitmap(image).copy(DeviceImageHelper.BITMAP_CONFIG, true)
                    val density = Tahoma.CONTEXT.resources.displayMetrics.density
                    val paint = TextPaint()
                    // Text size and bottom margin are both 10 dp. At density 2.0 that is 20 px
                    // text with its baseline 20 px above the bottom edge.
                    paint.textSize = 10 * density
                    paint.color = Color.parseColor("#ff64358C")
                    paint.typeface = Typeface.SANS_SERIF
                    val canvas = Canvas(bitmap)
                    val text = "$temperature ℃"
                    // Horizontal centring: a 100 px wide image with 40 px of text starts the text
                    // at x = 30.
                    canvas.drawText(text, (canvas.width - paint.measureText(text)) / 2, canvas.height - 10 * density, paint)
                    bitmap
                } else {
                    DeviceImageHelper.getBitmapForResourceName(imageName) ?: DeviceImageHelper.getBitmapForUnknown()
                }
            }
        }
    }
}
