package com.lorvivik.protect.components.compose.components.cell.divider

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Full-width 1dp separator in the theme's beigeLight, so it reads LorvivikTheme colours.
 */
@Composable
fun CellDivider() {
    Divider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp,
        color = LorvivikTheme.schemeColors.beigeLight
    )
}
