/*
 * Draws a full-width slate-grey button cell that hands touches to the timedClickProgress modifier,
 * with clickDuration as its time in milliseconds. The theme colors are read first and chosen by
 * enabled. The timed press is attached only while enabled, so a disabled cell shows the muted
 * secondaryOpacity color and takes no press. Progress values from the modifier go to
 * onClickProgress, and the Boolean it gives at the end goes to onClick. A preview shows one cell
 * inside the theme.
 */
package com.lorvivik.protect.components.compose.components.cell.slategreybutton

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.modifier.conditional
import com.lorvivik.protect.components.compose.modifier.timedClickProgress
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.button

/**
 * buttonText serves as both the label and the icon's content description, iconLeft of 0 means no
 * icon, and clickDuration defaults to 2000 ms.
 */
@Composable
fun SlateGreyProgressButtonCell(
    @StringRes buttonText: Int,
    @DrawableRes iconLeft: Int = 0,
    enabled: Boolean = true,
    clickDuration: Long = 2_000L,
    onClickProgress: (Int) -> Unit = {},
    onClick: (Boolean) -> Unit
) {
    val white = LorvivikTheme.schemeColors.white
    val slateGrey = LorvivikTheme.schemeColors.slateGrey
    val secondaryOpacity = LorvivikTheme.schemeColors.secondaryOpacity

    // Only the container color depends on enabled, because both branches of contentColor give
    // white.
    val containerColor by rememberUpdatedState(if (!enabled) secondaryOpacity else slateGrey)
    val contentColor by rememberUpdatedState(if (!enabled) white else white)
    // Padding comes before fillMaxWidth, clip and the timed modifier, so the 12 dp side and 8 dp
    // top and bottom margins lie outside the rounded, pressable area.
    Surface(
        modifier = Modifier
            .defaultMinSize(
                minWidth = ButtonDefaults.MinWidth,
                minHeight = ButtonDefaults.MinHeight
            )
            .padding(
                start = 12.dp,
                top = 8.dp,
                end = 12.dp,
                bottom = 8.dp
            )
            .fillMaxWidth()
            .clip(LorvivikTheme.shapes.button)
            .conditional(
                predicate = enabled,
                // 仅在启用时附加计时点击
                ifTrue = remember<Modifier.() -> Modifier>(clickDuration, onClickProgress, onClick) {
                    {
                        // The remember keys mean that a change to clickDuration, onClickProgress
                        // or onClick builds a new lambda, which then calls the new callbacks.
                        this.timedClickProgress(
                            timeInMillis = clickDuration,
                            interactionSource = MutableInteractionSource(),
                            onProgressChanged = { onClickProgress.invoke(it) },
                            onLongClick = { onClick.invoke(it) }
                        )
                    }
                }
            ),
        shape = LorvivikTheme.shapes.button,
        color = containerColor,
        contentColor = contentColor,
    ) {
        // Children read white through LocalContentColor, and ProvideTextStyle applies labelLarge
        // to the Text below.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            ProvideTextStyle(MaterialTheme.typography.labelLarge) {
                Row(
                    Modifier.padding(8.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is tinted white directly rather than taking contentColor, and it
                    // uses the label string as its description.
                    if (iconLeft != 0) {
                        Icon(
                            painter = painterResource(id = iconLeft),
                            contentDescription = stringResource(id = buttonText),
                            modifier = Modifier.size(24.dp),
                            tint = LorvivikTheme.schemeColors.white
                        )
                    }
                    // The Text's 8 dp padding adds to the Row's own 8 dp padding.
                    Text(
                        text = stringResource(id = buttonText),
                        modifier = Modifier.padding(8.dp)
                    )

                }

            }
        }
    }
}

@CellPreview
@Composable
fun SlateGreyProgressButtonCellPreview() {
    LorvivikTheme {
        // The preview uses the app name string and an empty onClick, so pressing it does nothing.
        SlateGreyProgressButtonCell(buttonText = R.string.app_name) {

        }
    }
}
