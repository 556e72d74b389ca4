/*
 * Inflates its layout with itself as the root, so the placeholder's views become this
 * LinearLayout's children.
 */
package com.lorvivik.tahoma.placeholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lorvivik.tahoma.R

/**
 * Shown in place of the programming list while it is empty: an image and a text telling that
 * nothing is programmed yet.
 */
class SmartPlaceHolder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        // Passing this as the parent attaches the inflated views at once. JvmOverloads gives Java
        // callers and XML inflation a two-argument constructor.
        View.inflate(context, R.layout.placeholder_smart, this)
    }
}
