package com.lorvivik.protect.components.compose.components.cell.dashboardbutton

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp

import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.button

/**
 * Cell representing the Dashboard button.
 *
 * @param modifier The [Modifier] to apply to the cell.
 * @param buttonText The text to display on the button.
 * @param tag [String] to identify the cell button. Default: [R.string.generic_dashboard_button]
 * @param iconLeft [Int] resource of the left icon or 0. Default: 0
 * @param iconRight [Int] resource of the right icon or 0. Default: 0
 * @param iconRightTint [Int] color resource of the right icon tint or 0. Default: 0
 * @param enabled Whether the button is enabled or not. Default: true
 * @param onClick Callback to invoke when the button is clicked.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DashboardButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    tag: String = stringResource(id = R.string.generic_dashboard_button),
    @DrawableRes iconLeft: Int = 0,
    @DrawableRes iconRight: Int = 0,
    @ColorRes iconRightTint: Int = 0,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // rememberUpdatedState hands ButtonContent the color picked for the current enabled value on
    // each recomposition.
    val iconColor by rememberUpdatedState(
        newValue = if (enabled) {
            LorvivikTheme.componentColors.inactiveIcon
        } else {
            LorvivikTheme.componentColors.inactiveIcon
        },
    )
    // defaultMinSize keeps the button at least 56 dp tall with short content but lets it grow when
    // text wraps or the caller sets a larger height.
    Button(
        modifier = modifier
            .defaultMinSize(minHeight = 56.dp)
            .semantics {
                testTag = tag
                // Exposes the test tag as the view resource id, so UI Automator tests can find the
                // button by it as well as Compose tests.
                testTagsAsResourceId = true
            },
        enabled = enabled,
        onClick = onClick,
        shape = LorvivikTheme.shapes.button,
        colors = ButtonDefaults.buttonColors(
            containerColor = LorvivikTheme.componentColors.backgroundCell,
            contentColor = LorvivikTheme.componentColors.inactiveIcon,
            disabledContainerColor = LorvivikTheme.schemeColors.secondaryOpacity,
            disabledContentColor = LorvivikTheme.componentColors.inactiveIcon,
        ),
        elevation = LorvivikTheme.buttonElevation,
    ) {
        // Icon ids of 0 are passed through unchanged; the KDoc above treats 0 as no icon and 0
        // tint as untinted.
        ButtonContent(
            iconLeft = iconLeft,
            iconColor = iconColor,
            buttonText = buttonText,
            iconRight = iconRight,
            iconRightTint = iconRightTint,
        )
    }
}

@CellPreview
@Composable
fun DashboardButtonPreview() {
    // LorvivikTheme must wrap the previews because DashboardButton reads its colors, shapes and
    // elevation from it.
    LorvivikTheme {
        // The onBackground fill sits behind the cells so the backgroundCell container stands out
        // in the preview.
        Column(
            modifier = Modifier.background(LorvivikTheme.schemeColors.onBackground),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // No tag is given here, so the generic_dashboard_button string is used as the test
            // tag.
            DashboardButton(
                onClick = {},
                buttonText = "Setup my home",
                iconRight = R.drawable.generic_ic_circle_close_24,
                iconRightTint = R.color.generic_icon_color_red,
            )
            // The 230 dp end padding narrows this preview so the layout can be checked at a
            // reduced width.
            DashboardButton(
                modifier = Modifier.padding(end = 230.dp),
                onClick = {},
                enabled = true,
                buttonText = "Dashboard button",
            )
            // Disabled preview shows the secondaryOpacity container set as disabledContainerColor.
            DashboardButton(
                onClick = {},
                enabled = false,
                buttonText = "Disabled button",
                iconRight = R.drawable.ic_generic_chevron_right_24,
            )
            DashboardButton(
                onClick = {},
                buttonText = "With icon color",
                iconRight = R.drawable.generic_ic_circle_check_24,
                iconRightTint = R.color.generic_icon_color_green,
            )
        }
    }
}

/**
 * Preview with a single leading icon.
 */
@CellPreview
@Composable
fun DashboardButtonPreviewIconLeft() {
    LorvivikTheme {
        Column(
            modifier = Modifier.background(LorvivikTheme.schemeColors.onBackground),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            DashboardButton(
                onClick = {},
                buttonText = "With leading icon",
                iconLeft = R.drawable.generic_ic_alarm_24,
            )
        }
    }
}

/**
 * Preview with a single trailing icon.
 */
@CellPreview
@Composable
fun DashboardButtonPreviewIconRight() {
    LorvivikTheme {
        Column(
            modifier = Modifier.background(LorvivikTheme.schemeColors.onBackground),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            DashboardButton(
                onClick = {},
                buttonText = "With trailing icon",
                iconRight = R.drawable.ic_generic_arrow_forward_24,
            )
        }
    }
}
