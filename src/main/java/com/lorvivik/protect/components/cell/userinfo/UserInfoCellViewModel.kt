/*
 * Describes one user info row for UserInfoCell. Only the start icon and name are required, every
 * other field has a default, and the base class receives USER_INFO_CELL_TYPE.
 */
package com.lorvivik.protect.components.cell.userinfo

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.cell.titleswitch.TitleSwitchCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

/**
 * isChevronVisible defaults to true, so a caller passing titleSwitchCell must also pass false for
 * the switch to appear. backgroundColor is a drawable resource id, not a color value. Each of the
 * three icon ids is paired with the identifier that follows it.
 */
class UserInfoCellViewModel(
    val iconStart: IconFormats,
    val name: LabelStringFormats,
    val cellIdentifier: LorvivikViewTestIdentifier? = null,
    val profile: SimpleStringFormats? = null,
    val firstIcon: Int? = null,
    val firstIconIdentifier : LorvivikViewTestIdentifier? = null,
    val secondIcon: Int? = null,
    val secondIconIdentifier : LorvivikViewTestIdentifier? = null,
    val thirdIcon: Int? = null,
    val thirdIconIdentifier : LorvivikViewTestIdentifier? = null,
    val titleSwitchCell: TitleSwitchCellViewModel? = null,
    val isChevronVisible: Boolean = true,
    val backgroundColor: Int = R.drawable.color_background_cell_pressed_beige_dark,
    val onClickAction: (() -> Unit)? = null
) : AbstractCellViewModel(ComponentType.USER_INFO_CELL_TYPE)
