/*
 * Converts a drawable to a bitmap. A BitmapDrawable that holds a bitmap returns that bitmap
 * directly. Any other drawable gets a new ARGB_8888 bitmap of its intrinsic size and is drawn onto
 * it. A null receiver yields null.
 */
package com.lorvivik.protect.sdk.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object DrawableHelper {
    fun Drawable?.getBitmapFromDrawable(): Bitmap? {
        val drawable = this
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }
        var bitmap: Bitmap? = null
        if (drawable != null) {
            // Drawables with no intrinsic size, such as a plain color (width -1), get a 1x1
            // bitmap, so drawing yields one pixel of that color.
            bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
                // Single color bitmap will be created of 1x1 pixel
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            } else {
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            }
            if (bitmap != null) {
                val canvas = Canvas(bitmap)
                // The bounds must cover the whole canvas, otherwise the drawable would paint into
                // whatever bounds it had before.
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        }
        return bitmap
    }
}
