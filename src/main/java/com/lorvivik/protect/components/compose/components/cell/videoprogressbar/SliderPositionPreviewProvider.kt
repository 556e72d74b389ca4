/*
 * Supplies five slider positions between 0 and 1, one per preview of the video progress bar.
 */
package com.lorvivik.protect.components.compose.components.cell.videoprogressbar

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SliderPositionPreviewProvider : PreviewParameterProvider<Float> {
    override val values = sequenceOf(.0f, .25f, .5f, .7f, 1f)
}
