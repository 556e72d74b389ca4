/*
 * Renders a section title over a coloured band, with a larger top margin than bottom margin so the
 * title sets groups in a list apart. Unlike the other cells, its separator is off by default and
 * its background defaults to the app background instead of the cell background.
 */
package com.lorvivik.protect.components.compose.components.cell.sectionheader

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.components.cell.divider.CellDivider
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Header of a list section: the label, in capitals when [isAllCaps], on [backgroundColor], with an
 * optional separator below.
 */
@Composable
fun SectionHeaderCell(
    @StringRes label: Int,
    isAllCaps: Boolean = true,
    backgroundColor: Color = LorvivikTheme.componentColors.backgroundApp,
    isSeparatorVisible: Boolean = false,
) {
    // Resolved once, so both branches below use the same string.
    val text = stringResource(id = label)
    Column(modifier = Modifier.fillMaxWidth().background(backgroundColor)) {
        // uppercase() without a locale follows Kotlin's locale-invariant rules, so the result does
        // not depend on the device language.
        Text(
            text = if (isAllCaps) text.uppercase() else text,
            style = LorvivikTheme.lorvivikFontStyles.titleSection,
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.myfox_margin_small),
                end = dimensionResource(id = R.dimen.myfox_margin_small),
                top = dimensionResource(id = R.dimen.myfox_margin_big),
                bottom = dimensionResource(id = R.dimen.myfox_margin_small),
            ),
        )
        if (isSeparatorVisible) {
            CellDivider()
        }
    }
}
