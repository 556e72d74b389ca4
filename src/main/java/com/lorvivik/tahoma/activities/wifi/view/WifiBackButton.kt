/*
 * A horizontal layout that builds its own children in code, an arrow image followed by a text
 * label, and is itself the click target. All three constructors go through init, so the button
 * looks the same whether it is inflated from XML or created in code.
 */
package com.lorvivik.tahoma.activities.wifi.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvivik.tahoma.R

/**
 * Back button of the rail DIN configuration screens: an arrow and the word "back". The screen sets
 * what a click does.
 */
class WifiBackButton : LinearLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        orientation = HORIZONTAL
        // Making the layout clickable lets it take the touches, so a click listener set on it by
        // the screen fires.
        isClickable = true
        val arrow = ImageView(context)
        arrow.setImageResource(R.drawable.wifi_back_arrow)
        // The arrow gets the same string as the label, so accessibility services read the same
        // words the user sees.
        arrow.contentDescription = context.getString(R.string.tahoma_app_back)
        addView(arrow)
        val text = TextView(context)
        text.setText(R.string.tahoma_app_back)
        text.setTextColor(context.getColor(R.color.wifi_blue))
        addView(text)
    }
}
