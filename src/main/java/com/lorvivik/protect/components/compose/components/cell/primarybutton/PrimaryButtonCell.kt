/*
 * Draws a full-width Material 3 button with a string-resource label, styled from the LorvivikTheme
 * shape and colours, and passes taps straight to the caller's onClick; a preview shows it inside
 * the theme.
 */
package com.lorvivik.protect.components.compose.components.cell.primarybutton

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.button

@Composable
fun PrimaryButtonCell(
    @StringRes buttonText: Int,
    onClick: () -> Unit
) {
    // Width fills the parent minus the big margin at start and end only; content stays white
    // whether enabled or disabled, so only the container colour marks the disabled state.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.myfox_margin_big),
                end = dimensionResource(id = R.dimen.myfox_margin_big)
            ),
        shape = LorvivikTheme.shapes.button,
        colors = ButtonDefaults.buttonColors(
            containerColor = LorvivikTheme.schemeColors.primary,
            contentColor = LorvivikTheme.schemeColors.white,
            disabledContainerColor = LorvivikTheme.schemeColors.primaryDisable,
            disabledContentColor = LorvivikTheme.schemeColors.white,
        ),
    ) {
        // The text takes the contentColor set above, and the label is looked up by resource id on
        // each composition.
        Text(text = stringResource(id = buttonText))
    }
}

@CellPreview
@Composable
fun PrimaryButtonCellPreview() {
    // The theme wrapper is needed because the button reads LorvivikTheme shapes and schemeColors.
    LorvivikTheme (
        content = {
            PrimaryButtonCell(buttonText = R.string.loremIpsumTitle, onClick = {})
        }
    )
}
