/*
 * Stores the arguments of one SwitchCell call, including its SwitchState and callback, so the same
 * call can be run again later with a supplied Composer.
 */
package com.lorvivik.protect.components.compose.components.cell.switch_

import androidx.compose.runtime.updateChangedFlags

private class SwitchCellLambda2(private val label: kotlin.Int, private val switchState: com.lorvivik.protect.components.compose.components.cell.switch_.SwitchState, private val onSwitchChange: kotlin.Function1<kotlin.Boolean, kotlin.Unit>, private val isSeparatorVisible: kotlin.Boolean, private val changed: kotlin.Int, private val defaultMask: kotlin.Int) : (androidx.compose.runtime.Composer, kotlin.Int) -> kotlin.Unit {
  override fun invoke(composer: androidx.compose.runtime.Composer, flags: kotlin.Int) {
    // Bit 0 of the saved flags is set, so 0b110 becomes 0b111, before updateChangedFlags adjusts
    // them.
    SwitchCell(label, switchState, onSwitchChange, isSeparatorVisible, composer, updateChangedFlags(changed or 0b1), defaultMask)
  }
}
