/*
 * Scales RGB triples by a percentage intensity and clamps each channel to 0..255. An all-black
 * result is replaced with a fixed colour.
 */
package com.drarefen.epos.extension

import android.graphics.Color
import kotlin.math.roundToInt

/**
 * Divides out an intensity. At 50 the factor is 2, so (100, 40, 0) becomes (200, 80, 0). Zero
 * returns black early, which avoids dividing by zero and skips the black replacement.
 */
fun IntArray.getRealRGB(intensity: Int): IntArray {
    if (intensity == 0) {
        return intArrayOf(0, 0, 0)
    }
    val factor: Float = 100f / intensity
    return intArrayOf(
        rangeCheck((this[0] * factor).roundToInt(), 0, 255),
        rangeCheck((this[1] * factor).roundToInt(), 0, 255),
        rangeCheck((this[2] * factor).roundToInt(), 0, 255)
    ).convertIfBlack()
}

/**
 * Applies an intensity. At 50, (200, 80, 0) becomes (100, 40, 0). At 0 every channel becomes 0,
 * and convertIfBlack then swaps in the fixed colour.
 */
fun IntArray.getRGBWithIntensity(intensity: Int): IntArray {
    val factor: Float = intensity / 100f
    return intArrayOf(
        rangeCheck((this[0] * factor).roundToInt(), 0, 255),
        rangeCheck((this[1] * factor).roundToInt(), 0, 255),
        rangeCheck((this[2] * factor).roundToInt(), 0, 255)
    ).convertIfBlack()
}

private fun getIntensityFromRGB(r: Int, g: Int, b: Int): Int {
    val hsvValue = FloatArray(3)
    Color.RGBToHSV(r, g, b, hsvValue)
    // The HSV value channel runs from 0 to 1 and is returned as a whole percentage.
    return (hsvValue[2] * 100).roundToInt()
}

/**
 * Any result that is exactly black becomes (255, 227, 0). As a result, only the zero-intensity
 * path of getRealRGB returns black.
 */
private fun IntArray.convertIfBlack(): IntArray =
    if (this[0] == 0 && this[1] == 0 && this[2] == 0) {
        intArrayOf(255, 227, 0)
    } else {
        this
    }

private fun rangeCheck(presentValue: Int, minValue: Int, maxValue: Int): Int {
    if (presentValue < minValue) {
        return minValue
    } else {
        return if (presentValue > maxValue) {
            maxValue
        } else {
            presentValue
        }
    }
}
