/*
 * Builds one fixed-height row with the label at the start, a weighted spacer, then the value and
 * an optional icon at the end. Everything sits on the cell background, inside a Column that can
 * add a divider. Sizes and margins come from dimension resources and both texts use the theme's
 * labelCell style, so only the colours set the label and the value apart.
 */
package com.lorvivik.protect.components.compose.components.cell.label

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.components.cell.divider.CellDivider
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Cell showing a label with its value at the end, in [valueTextColor], an optional icon after the
 * value (0 means none) and an optional separator below.
 */
@Composable
fun LabelCell(
    @StringRes label: Int,
    value: String,
    @ColorRes valueTextColor: Int,
    @DrawableRes iconRight: Int = 0,
    iconRightTint: Color? = null,
    isSeparatorVisible: Boolean = true,
) {
    Column(modifier = Modifier.fillMaxWidth().background(LorvivikTheme.componentColors.backgroundCell)) {
        // The row height comes from a dimension resource, so every label row has the same height
        // whatever its text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.myfox_row_height))
                .padding(horizontal = dimensionResource(id = R.dimen.myfox_margin_small)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(id = label),
                style = LorvivikTheme.lorvivikFontStyles.labelCell,
                color = LorvivikTheme.componentColors.textSlateGrey,
            )
            // Takes all the width left over, pushing the value and icon to the end edge.
            Spacer(Modifier.weight(1F))
            // The value colour is always resolved with colorResource, so unlike the icon tint it
            // has no 0 or null fallback and needs a real colour resource.
            Text(
                text = value,
                style = LorvivikTheme.lorvivikFontStyles.labelCell,
                color = colorResource(id = valueTextColor),
            )
            if (iconRight != 0) {
                Spacer(Modifier.width(dimensionResource(id = R.dimen.myfox_margin_smaller)))
                // A null tint falls back to the ambient content colour. Here the tint is a Color,
                // not a colour resource as in ButtonContent.
                Icon(
                    painter = painterResource(id = iconRight),
                    contentDescription = null,
                    modifier = Modifier.size(dimensionResource(id = R.dimen.small_icon_size)),
                    tint = iconRightTint ?: LocalContentColor.current,
                )
            }
        }
        if (isSeparatorVisible) {
            CellDivider()
        }
    }
}
