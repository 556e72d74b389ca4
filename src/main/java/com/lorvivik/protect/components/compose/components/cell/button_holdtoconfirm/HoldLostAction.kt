/*
 * Handles a hold that ends early. Unless the completion flag is already set, it calls the optional
 * onHoldLost listener and clears the loading state.
 */
package com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm

import androidx.compose.runtime.MutableState

internal class HoldLostAction(
    private val onHoldLost: (() -> Unit)?,
    private val isHoldingCompleteDelegate: MutableState<Boolean>,
    private val isLoadingDelegate: MutableState<Boolean>
) : () -> Unit {
   override fun invoke() {
     if (!isHoldingCompleteDelegate.readHoldingComplete()) {
       onHoldLost?.invoke()
       isLoadingDelegate.writeLoading(isLoading = false)
     }
   }
 }
