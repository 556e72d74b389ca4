/*
 * Draws a full-width outlined delete button, inset by the big margin on all four sides, with red
 * text on the app's white background. Taps go straight to the caller's lambda. A preview renders
 * it inside LorvivikTheme with placeholder text.
 */
package com.lorvivik.protect.components.compose.components.cell.deletebutton

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.button

/**
 * The buttonText resource id is resolved to a string at composition time. onClick runs on every
 * tap, with no confirmation step in between.
 */
@Composable
fun DeleteButtonCell(
    @StringRes buttonText: Int,
    onClick: () -> Unit
) {
    // The border uses the fixed Color.Red, while the text colour comes from the theme's red.
    val buttonBorder = BorderStroke(2.dp, Color.Red)

    // ButtonDefaults.buttonColors fills the container with whiteBackgroundApp.
    OutlinedButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = dimensionResource(id = R.dimen.myfox_margin_big),
                vertical = dimensionResource(id = R.dimen.myfox_margin_big)
            ),
        onClick = onClick,
        shape = LorvivikTheme.shapes.button,
        colors = ButtonDefaults.buttonColors(
            containerColor = LorvivikTheme.componentColors.whiteBackgroundApp,
            contentColor = LorvivikTheme.schemeColors.red
        ),
        border = buttonBorder,
        content = { Text(text = stringResource(id = buttonText)) }
    )
}

@CellPreview
@Composable
fun DeleteButtonCellPreview() {
    // Wraps the cell in LorvivikTheme because the cell reads the theme's shapes and colours.
    LorvivikTheme {
        // The empty onClick lets the preview render without a handler.
        DeleteButtonCell(buttonText = R.string.loremIpsumTitle, onClick = {})
    }
}
