/*
 * Draws a full-width, theme-coloured dashboard button with an optional leading icon and a text
 * label from resources. When enabled, it appends a timed-press modifier that receives the press
 * duration and forwards its progress and click callbacks. When disabled, it only changes colour
 * and attaches no press handling.
 */
package com.lorvivik.protect.components.compose.components.cell.dashboardbutton

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.modifier.timedClickProgress
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.button

@Composable
fun DashboardProgressButton(buttonText: Int, iconLeft: Int = 0, enabled: Boolean = true, clickDuration: Long = 2000L, onClickProgress: ((Int) -> Unit) = {}, onClick: (Boolean) -> Unit) {
    // The content colour is white in both states, so only the container colour tells enabled and
    // disabled apart.
    val enabledContentColor = LorvivikTheme.schemeColors.white
    val enabledContainerColor = LorvivikTheme.schemeColors.slateGrey
    val disabledContainerColor = LorvivikTheme.schemeColors.secondaryOpacity
    val disabledContentColor = LorvivikTheme.schemeColors.white
    val containerColor = rememberUpdatedState(if (enabled) enabledContainerColor else disabledContainerColor)
    val contentColor = rememberUpdatedState(if (enabled) enabledContentColor else disabledContentColor)
    val shape = LorvivikTheme.shapes.button

    // Padding comes before fillMaxWidth and clip, so the clipped shape and anything appended later
    // sit inside the 12 dp side and 8 dp vertical margins.
    var modifier = Modifier
        .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
        .padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 8.dp)
        .fillMaxWidth()
        .clip(LorvivikTheme.shapes.button)
    // Only an enabled button reacts to the timed press
    if (enabled) {
        // Without this branch a disabled button has no press modifier, so neither onClick nor
        // onClickProgress can be called from here; clickDuration, 2000 ms by default, is passed
        // through unchanged.
        modifier = modifier.then(
            Modifier.timedClickProgress(
                clickDuration,
                MutableInteractionSource(),
                { onClickProgress(it) },
                { onClick(it) }
            )
        )
    }

    // The Surface shape is the same button shape used by the clip above, so the background and the
    // clipped area match.
    Surface(
        modifier = modifier,
        shape = shape,
        color = containerColor.value,
        contentColor = contentColor.value
    ) {
        // Provides the content colour explicitly, so the Icon and Text below pick it up.
        CompositionLocalProvider(LocalContentColor provides contentColor.value) {
            ProvideTextStyle(MaterialTheme.typography.labelLarge) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An iconLeft of 0 means no icon; any other value is loaded as a drawable
                    // resource and followed by an 8 dp gap.
                    if (iconLeft != 0) {
                        Icon(painter = painterResource(iconLeft), contentDescription = null)
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // buttonText is a string resource id, not the text itself.
                    Text(text = stringResource(buttonText))
                }
            }
        }
    }
}

@Composable
@CellPreview
fun DashboardProgressButtonPreview() {
    // Previews the enabled state with no icon and the default 2000 ms duration.
    LorvivikTheme {
        DashboardProgressButton(buttonText = android.R.string.ok, onClick = {})
    }
}
