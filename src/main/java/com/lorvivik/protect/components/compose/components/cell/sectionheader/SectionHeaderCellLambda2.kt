/*
 * Stores the arguments of one SectionHeaderCell call so the same call can be run again later with
 * a supplied Composer.
 */
package com.lorvivik.protect.components.compose.components.cell.sectionheader

import androidx.compose.runtime.updateChangedFlags

private class SectionHeaderCellLambda2(private val label: kotlin.Int, private val isAllCaps: kotlin.Boolean, private val backgroundColor: androidx.compose.ui.graphics.Color, private val isSeparatorVisible: kotlin.Boolean, private val changed: kotlin.Int, private val defaultMask: kotlin.Int) : (androidx.compose.runtime.Composer, kotlin.Int) -> kotlin.Unit {
  override fun invoke(composer: androidx.compose.runtime.Composer, flags: kotlin.Int) {
    // Bit 0 of the saved flags is set, so 0b100 becomes 0b101, before updateChangedFlags adjusts
    // them.
    SectionHeaderCell(label, isAllCaps, backgroundColor, isSeparatorVisible, composer, updateChangedFlags(changed or 0b1), defaultMask)
  }
}
