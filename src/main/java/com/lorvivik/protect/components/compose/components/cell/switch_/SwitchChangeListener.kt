/*
 * Handles a toggle by writing the new checked value into SwitchState before calling
 * onSwitchChange, so the callback already sees the updated isCheck.
 */
package com.lorvivik.protect.components.compose.components.cell.switch_

internal class SwitchChangeListener(private val switchState: com.lorvivik.protect.components.compose.components.cell.switch_.SwitchState, private val onSwitchChange: kotlin.Function1<kotlin.Boolean, kotlin.Unit>) : kotlin.Function1<kotlin.Boolean, kotlin.Unit> {
  override fun invoke(isChecked: kotlin.Boolean) {
    switchState.setCheckChanged(isChecked)
    onSwitchChange(isChecked)
  }
}
