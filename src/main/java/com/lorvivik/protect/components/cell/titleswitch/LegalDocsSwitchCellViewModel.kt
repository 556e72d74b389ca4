/*
 * Holds what LegalDocsSwitchCell needs to draw one row: a formatter for the link text, resource
 * ids for switch tint and background, an optional test identifier and two required callbacks. It
 * keeps no switch state, so callers learn the checked value only through onCheckedChangeAction.
 */
package com.lorvivik.protect.components.cell.titleswitch

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.StringUnderlineFormatter
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

class LegalDocsSwitchCellViewModel(
    val formatter: StringUnderlineFormatter,
    val switchTint: Int = R.color.primary,
    val backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark,
    val switchIdentifier: LorvivikViewTestIdentifier? = null,
    val onCheckedChangeAction: (isChecked: Boolean) -> Unit,
    val onReadLegalDocsAction: () -> Unit
) : AbstractCellViewModel(ComponentType.LEGAL_DOCS_SWITCH_CELL)
