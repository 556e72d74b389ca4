/*
 * A ColorStateList given to setColorFilter is kept, and on every drawable-state change the colour
 * for the new state is applied as a plain colour filter.
 */
package com.lorvivik.protect.components.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view tinted by a [ColorStateList]: the colour filter follows the view's drawable state
 * (pressed, activated, selected ...).
 */
open class TintableImageView : AppCompatImageView {

    /**
     * Null means no state tint; only the ColorStateList overload sets it.
     */
    private var tint: ColorStateList? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setColorFilter(tint: ColorStateList) {
        this.tint = tint
        updateTintColor()
    }

    /**
     * A null filter (as set by clearColorFilter) also drops the state list, so the tint stays off.
     */
    override fun setColorFilter(cf: ColorFilter?) {
        if (cf == null) {
            tint = null
        }
        super.setColorFilter(cf)
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateTintColor()
    }

    private fun updateTintColor() {
        tint?.let {
            // The colour overload of ImageView ends in setColorFilter(ColorFilter) with a non-null
            // filter, so the override keeps the tint. defaultColor applies when no state matches.
            setColorFilter(it.getColorForState(drawableState, it.defaultColor))
        }
    }
}
