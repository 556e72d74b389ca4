/*
 * Provides the label, placeholder and supporting-text slots of the search field, each a themed
 * Text in the app font or nothing at all. The label and placeholder take a nullable resource id,
 * so a caller can pass null to leave that slot empty. The supporting text is driven by the search
 * state's error flag.
 */
package com.lorvivik.protect.components.compose.components.cell.searchcell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.lorvivikFont

/**
 * Label of the search field; nothing is shown without a string resource.
 */
@Composable
fun SearchCellLabel(resId: Int?) {
    // 12 sp, four smaller than the placeholder, in the secondary text colour.
    resId?.let {
        Text(
            text = stringResource(id = it),
            style = TextStyle(
                color = LorvivikTheme.componentColors.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = lorvivikFont
            )
        )
    }
}

/**
 * Placeholder of the empty search field; nothing is shown without a string resource.
 */
@Composable
fun SearchCellPlaceholder(resId: Int?) {
    resId?.let {
        Text(
            text = stringResource(id = it),
            style = TextStyle(
                color = LorvivikTheme.componentColors.textSecondary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = lorvivikFont
            )
        )
    }
}

/**
 * The error message of the state, shown under the field while it is in error.
 */
@Composable
fun SearchCellSupportingText(searchTextState: SearchCellState) {
    // errorMessage is shown only while hasError is true, whatever it holds otherwise, and in the
    // theme's red.
    if (searchTextState.hasError) {
        Text(
            text = searchTextState.errorMessage,
            style = TextStyle(
                color = LorvivikTheme.schemeColors.red,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = lorvivikFont
            )
        )
    }
}
