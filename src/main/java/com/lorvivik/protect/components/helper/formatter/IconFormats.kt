/*
 * A sealed set of icon sources for a model: a nullable drawable id, a text placeholder drawn with
 * background and text colour resources, a possibly null URL with an optional placeholder name, or
 * a ready Bitmap. Both placeholder variants default to the same two colour resources, so callers
 * pass colours only to override them.
 */
package com.lorvivik.protect.components.helper.formatter

import android.graphics.Bitmap

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import com.lorvivik.protect.components.R

/**
 * Used to properly instantiate a logic and type-safe custom format
 * into the model.
 */
sealed class IconFormats {

    class DrawableSimple(
        @DrawableRes val drawable: Int?
    ) : IconFormats()

    class StringPlaceholder(
        val namePlaceHolder: String,
        @ColorRes val backgroundColor: Int = R.color.slate_grey_light,
        @ColorRes val textColor: Int = R.color.white
    ) : IconFormats()

    class ImageUrl(val url: String?,
                   val namePlaceHolder: String? = null,
                   @ColorRes val backgroundColor: Int = R.color.slate_grey_light,
                   @ColorRes val textColor: Int = R.color.white) : IconFormats()

    class ImageBitmap(val imageBitmap: Bitmap) : IconFormats()
}
