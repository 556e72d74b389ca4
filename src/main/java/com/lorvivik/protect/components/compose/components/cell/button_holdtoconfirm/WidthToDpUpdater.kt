/*
 * Turns each measured IntSize into a Dp width written to the shared state; height is ignored.
 */
package com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

// Stores the measured pixel width as Dp.
internal class WidthToDpUpdater(
    private val density: Density,
    private val widthDelegate: MutableState<Dp>
) : Function1<IntSize, Unit> {
  override fun invoke(size: IntSize) {
    // toDp divides pixels by density, so 300 px at density 2.0 gives 150.dp.
    widthDelegate.writeWidth(value = with(density) { size.width.toDp() })
  }
}
