/*
 * The switch keeps its own copy of the listener set through setOnCheckedChangeListener, so that
 * setCheckedSilent can detach it and reattach it around a state change.
 */
package com.lorvivik.protect.components.common

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat

/**
 * Switch whose state can be set from the model without calling its checked-change listener.
 */
class QuietSwitchCompat : SwitchCompat {

    /**
     * Null until a listener is set; in that case setCheckedSilent reattaches null, which changes
     * nothing.
     */
    private var listener: CompoundButton.OnCheckedChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        this.listener = listener
        super.setOnCheckedChangeListener(listener)
    }

    /**
     * Sets the checked state with the listener detached, then attaches it again.
     */
    fun setCheckedSilent(checked: Boolean) {
        super.setOnCheckedChangeListener(null)
        // Runs the usual checked-state change, but with no listener attached no callback fires.
        isChecked = checked
        super.setOnCheckedChangeListener(listener)
    }
}
