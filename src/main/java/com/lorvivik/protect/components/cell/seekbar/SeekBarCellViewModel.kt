/*
 * Describes a seek bar cell: title and optional description resources, two end images, optional
 * option resources indexed by seek bar position, an optional starting index and an optional
 * progress callback.
 */
package com.lorvivik.protect.components.cell.seekbar

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

class SeekBarCellViewModel(
        val title: Int,
        val description: Int? = null,
        val startIllustrationRsc: Int,
        val endIllustrationRsc: Int,
        val optionsRes: List<Int>? = null,
        val defaultOptionIndex: Int? = null,
        val onProgressChangeAction: ((Int) -> Unit)? = null)
    : AbstractCellViewModel(ComponentType.SEEK_BAR_CELL_TYPE)
