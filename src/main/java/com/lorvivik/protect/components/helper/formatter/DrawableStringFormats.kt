package com.lorvivik.protect.components.helper.formatter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Used to properly instantiate a type-safe custom format
 * into the model.
 */
sealed class DrawableStringFormats {
    /**
     * Both variants carry the same two resource ids; only the subtype distinguishes the drawable
     * placement.
     */
    class StringResWithLeftCenteredDrawable(
        @StringRes val stringRes: Int,
        @DrawableRes val drawableRes: Int) : DrawableStringFormats()

    class StringResWithLeftDrawable(
        @StringRes val stringRes: Int,
        @DrawableRes val drawableRes: Int) : DrawableStringFormats()

}
