/*
 * Stores a label cell's label, value, colors, right icon and separator flag so the cell can be
 * passed around as a plain composable lambda, forwarding each value unchanged to LabelCell.
 */
package com.lorvivik.protect.components.compose.components.cell.label

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class LabelCellComposable(
    @StringRes private val label: Int,
    private val value: String,
    @ColorRes private val valueTextColor: Int,
    @DrawableRes private val iconRight: Int,
    private val iconRightTint: Color?,
    private val isSeparatorVisible: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        LabelCell(
            label = label,
            value = value,
            valueTextColor = valueTextColor,
            iconRight = iconRight,
            iconRightTint = iconRightTint,
            isSeparatorVisible = isSeparatorVisible
        )
    }
}
