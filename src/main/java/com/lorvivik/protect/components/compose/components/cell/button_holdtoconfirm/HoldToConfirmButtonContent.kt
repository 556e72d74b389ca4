/*
 * Wraps HoldToConfirmButton as a @Composable () -> Unit. It captures all seven arguments at
 * construction and passes them unchanged on each invoke.
 */
package com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Recomposes the button with the same arguments.
private class HoldToConfirmButtonContent(
    private val modifier: Modifier,
    private val buttonText: String,
    private val buttonDrawable: Int,
    private val holdTimeMillis: Int,
    private val tag: String,
    private val onHoldLost: (() -> Unit)?,
    private val onHoldSuccess: () -> Unit
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // onHoldLost may be null and is forwarded as is, with no default filled in.
    HoldToConfirmButton(
        modifier = modifier,
        buttonText = buttonText,
        buttonDrawable = buttonDrawable,
        holdTimeMillis = holdTimeMillis,
        tag = tag,
        onHoldLost = onHoldLost,
        onHoldSuccess = onHoldSuccess)
  }
}
