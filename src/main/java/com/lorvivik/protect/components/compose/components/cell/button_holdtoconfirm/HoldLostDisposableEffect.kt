/*
 * Does the same check and cleanup as HoldLostAction, but from a disposal result when the effect
 * leaves composition. It also writes a debug log.
 */
package com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

// Reports a lost hold when the effect leaves composition before the hold completed.
internal class HoldLostDisposableEffect(
    private val onHoldLost: (() -> Unit)?,
    private val isHoldingCompleteDelegate: MutableState<Boolean>,
    private val isLoadingDelegate: MutableState<Boolean>,
) : (DisposableEffectScope) -> DisposableEffectResult {
   /**
    * The scope is unused. Each call builds a fresh result that holds only the shared delegates.
    */
   override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
     return object : DisposableEffectResult {
       override fun dispose() {
         // A completed hold skips this branch, so leaving composition after a success is not
         // reported as a loss.
         if (!isHoldingCompleteDelegate.readHoldingComplete()) {
           onHoldLost?.invoke()
           isLoadingDelegate.writeLoading(isLoading = false)
           Log.d("DoorButton", "onDragStop")
         }
       }
     }
   }
 }
