/*
 * Holds the data for the bold-information cell: a nested title-content view model, plus a string
 * resource id shown as centred bold text, where 0 hides it.
 */
package com.lorvivik.protect.components.cell.titlecontent

import androidx.annotation.StringRes

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

class TitleContentBoldInformationCellViewModel(
    val titleContentCell: TitleContentCellViewModel,
    @StringRes val information: Int
) : AbstractCellViewModel(ComponentType.TITLE_CONTENT_BOLD_INFORMATION_CELL)
