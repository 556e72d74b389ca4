/*
 * Copies the current value of an animated alpha State into a graphics layer each time the layer
 * block is invoked.
 */
package com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AlphaLayerUpdater(
    private val alphaAnimValue: State<Float>
) : (GraphicsLayerScope) -> Unit {
  override fun invoke(graphicsLayer: GraphicsLayerScope) {
    graphicsLayer.alpha = alphaAnimValue.value
  }
}
