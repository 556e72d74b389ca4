package com.lorvivik.protect.templates.v2.flexibleheaderavatarlist

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.toolbar.ToolbarViewModel
import com.lorvivik.protect.templates.v2.flexibleheader.AbstractFlexibleHeaderViewModel

/**
 * The base view model has no text, so the Int passed here is kept only in this class's own
 * text property. The out-projected cellList accepts a list of any concrete
 * AbstractCellViewModel subtype.
 */
class FlexibleHeaderAvatarListViewModel(
    toolbar: ToolbarViewModel,
    @DrawableRes headerBackground: Int,
    @DrawableRes illustration: Int,
    titleContent: TitleContentCellViewModel,
    val text: Int,
    cellList: MutableList<out AbstractCellViewModel>,
    isProgressBarVisible: Boolean = false,
    primaryButton: PrimaryButtonCellViewModel? = null,
    secondaryButton: SecondaryButtonCellViewModel? = null,
    @DimenRes recyclerSeparatorMargin: Int? = null
) : AbstractFlexibleHeaderViewModel(
    toolbar = toolbar,
    headerBackground = headerBackground,
    illustration = illustration,
    titleContent = titleContent,
    cellList = cellList,
    isProgressBarVisible = isProgressBarVisible,
    primaryButton = primaryButton,
    secondaryButton = secondaryButton,
    recyclerSeparatorMargin = recyclerSeparatorMargin
)
