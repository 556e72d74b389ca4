/*
 * Draws one full-width list row with a title, an optional subtitle, an optional right icon and an
 * optional chevron. The Int overload turns string resource ids into text and passes every argument
 * on to the String overload, which does all the layout. A weighted spacer pushes the icons to the
 * end of the row. The row's interaction source gives the pressed state that tints the chevron. Two
 * previews show the same three rows in light and night mode.
 */
package com.lorvivik.protect.components.compose.components.cell.title

import android.content.res.Configuration
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.Primary
import com.lorvivik.protect.components.compose.theme.Secondary
import com.lorvivik.protect.components.compose.theme.lorvivikFont

/**
 * The row is clickable only when onClickAction is non-null. When it is null, the click modifier is
 * disabled, so a tap runs nothing and shows no indication.
 */
@Composable
fun TitleCell(
    title: String,
    subtitle: String? = null,
    isSubtitleVisible: Boolean = false,
    isChevronVisible : Boolean = true,
    iconRight: Int = 0,
    chevronTint: Color = LorvivikTheme.componentColors.textSlateGrey,
    iconRightTint: Color? = null,
    isIconRightVisible: Boolean = false,
    isTitleBold: Boolean = false,
    isSubtitleBold: Boolean = false,
    backgroundColor: Color = LorvivikTheme.componentColors.backgroundCell,
    onClickAction: (() -> Unit)? = null
) {
    // remember keeps one interaction source across recompositions, so the pressed state collected
    // from it is not lost on redraw.
    val interactionSource = remember { MutableInteractionSource() }
    // The clickable row reports its presses here, so the chevron turns primary while pressed.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Only the chevron uses this tint. The right icon has its own tint, so pressing does not
    // change it.
    val tint = if(isPressed) Primary else chevronTint
    // The height is the row-height dimen plus twice the smaller margin; a 48dp row height and a
    // 4dp margin, for example, give 56dp. The background and clickable come before the horizontal
    // padding, so the colour and the press feedback cover the padded area too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.myfox_row_height) + (dimensionResource(id = R.dimen.myfox_margin_smaller) * 2))
            .background(backgroundColor)
            .clickable(interactionSource = interactionSource, indication = LocalIndication.current, enabled = onClickAction != null) {onClickAction?.invoke()}
            .padding(
                start = dimensionResource(id = R.dimen.myfox_margin_small),
                end = dimensionResource(id = R.dimen.myfox_margin_small)
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The top and bottom padding here sit inside the row's fixed height. A long title or a
        // visible subtitle therefore shares that height and is not given more room.
        Column(
            modifier = Modifier.padding(
                top = dimensionResource(id = R.dimen.myfox_size10),
                bottom = dimensionResource(id = R.dimen.myfox_size10)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = TextStyle(
                    color = colorResource(id = R.color.text_slate_grey),
                    fontSize = 15.sp,
                    fontWeight = if (isTitleBold) FontWeight.Bold else FontWeight.Normal,
                    fontFamily = lorvivikFont
                )
            )
            // The subtitle appears only when this flag is true, even if a subtitle was passed. A
            // true flag with a null subtitle still adds a Text with empty content.
            if (isSubtitleVisible) {
                Text(
                    text = subtitle ?: "",
                    style = TextStyle(
                        color = Secondary,
                        fontSize = 15.sp,
                        fontWeight = if (isSubtitleBold) FontWeight.Bold else FontWeight.Normal,
                        fontFamily = lorvivikFont
                    )
                )
            }
        }
        // This spacer takes all the width the text column leaves over, which pushes the right icon
        // and chevron to the end edge.
        Spacer(Modifier.weight(1F))
        // Both the flag and a non-zero id are needed, so the default id of 0 is never passed to
        // painterResource.
        if(isIconRightVisible && iconRight != 0) {
            // With no iconRightTint given, the icon uses the current content colour.
            Icon(
                painter = painterResource(id = iconRight),
                contentDescription = "icon cell",
                modifier = Modifier.size(dimensionResource(id = R.dimen.small_icon_size)),
                tint = iconRightTint ?: LocalContentColor.current.copy(),
            )
        }
        if(isChevronVisible){
            Icon(painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = "right angle bracket",
                tint = tint
            )
        }
    }
}

/**
 * Takes string resource ids and resolves them with stringResource. The subtitle is resolved only
 * when it is non-null, and everything else is passed to the String overload unchanged.
 */
@Composable
fun TitleCell(
    title: Int,
    subtitle: Int? = null,
    isSubtitleVisible: Boolean = false,
    isChevronVisible: Boolean = true,
    iconRight: Int = 0,
    chevronTint: Color = LorvivikTheme.componentColors.textSlateGrey,
    iconRightTint: Color? = null,
    isIconRightVisible: Boolean = false,
    isTitleBold: Boolean = false,
    isSubtitleBold: Boolean = false,
    backgroundColor: Color = LorvivikTheme.componentColors.backgroundCell,
    onClickAction: (() -> Unit)? = null
) {
    TitleCell(
        title = stringResource(id = title),
        subtitle = subtitle?.let { stringResource(id = it) },
        isSubtitleVisible = isSubtitleVisible,
        isChevronVisible = isChevronVisible,
        iconRight = iconRight,
        chevronTint = chevronTint,
        iconRightTint = iconRightTint,
        isIconRightVisible = isIconRightVisible,
        isTitleBold = isTitleBold,
        isSubtitleBold = isSubtitleBold,
        backgroundColor = backgroundColor,
        onClickAction = onClickAction
    )
}

/**
 * The positional arguments are title, subtitle and isSubtitleVisible = false, so every subtitle is
 * hidden. The fourth argument on the last row is isChevronVisible = true, the same as the default,
 * so the rows differ only in their text. No onClickAction is given, so none of them can be
 * clicked.
 */
@Preview(showBackground = true)
@Composable
fun TitleCellPreview() {
    LorvivikTheme {
        Column {
            TitleCell(R.string.myfox_home, R.string.myfox_menu_thermostat, false)
            TitleCell(R.string.my_contact_information, R.string.my_identification_information, false)

            TitleCell(R.string.summary_information, R.string.my_identification_information, false, true)
        }
    }
}

/**
 * Shows the same three rows as the light preview, with the night UI mode set so the theme's dark
 * colours are used.
 */
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TitleCellNightPreview() {
    LorvivikTheme {
        Column {
            TitleCell(R.string.myfox_home, R.string.myfox_menu_thermostat, false)
            TitleCell(R.string.my_contact_information, R.string.my_identification_information, false)

            TitleCell(R.string.summary_information, R.string.my_identification_information, false, true)
        }
    }
}
