/*
 * Finishes a hold when the width animation settles. A non-zero end width fires onHoldSuccess, sets
 * the completion flag and plays a long-press haptic. A zero end width resets the flag and clears
 * loading.
 */
package com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Runs when the width animation ends: a non-zero width means the hold completed.
internal class WidthAnimationListener(
    private val onHoldSuccess: () -> Unit,
    private val haptic: HapticFeedback,
    private val isHoldingCompleteDelegate: MutableState<Boolean>,
    private val isLoadingDelegate: MutableState<Boolean>
) : Function1<Dp, Unit> {
  override fun invoke(value: Dp) {
    if (value != 0.dp) {
      onHoldSuccess()
      // HoldLostAction and HoldLostDisposableEffect read this flag to skip their lost-hold
      // callback.
      isHoldingCompleteDelegate.writeHoldingComplete(isHoldingComplete = true)
      haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    } else {
      isHoldingCompleteDelegate.writeHoldingComplete(isHoldingComplete = false)
      isLoadingDelegate.writeLoading(isLoading = false)
    }
  }
}
