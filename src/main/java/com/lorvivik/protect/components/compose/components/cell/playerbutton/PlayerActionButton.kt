/*
 * Draws round player controls in Compose: a tappable circular button with a white icon, and a
 * matching circular badge whose three white bars bounce to show playback. Both use the same 48 dp
 * circle with a half-transparent black fill. The icon size also sets the bar heights. A preview
 * shows the button inside the theme.
 */
package com.lorvivik.protect.components.compose.components.cell.playerbutton

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * Shared by the button and the animated badge. It is also used as the bars' corner radius, which
 * is far larger than a 2 dp bar, so the bar ends come out fully rounded.
 */
val playerActionButtonSize = 48.dp
/**
 * Its raw float value (24) is the height scale for the animated bars, in dp.
 */
val playerActionIconSize = 24.dp

@Composable
fun PlayerActionButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    backgroundColor: Color = LorvivikTheme.schemeColors.black.copy(0.5f),
    onClick: (() -> Unit)? = null
) {
    // Clipping before clickable keeps the touch ripple inside the circle. With a null onClick the
    // box is not clickable at all, so it shows no ripple.
    Box(
        modifier = modifier
            .size(playerActionButtonSize)
            .clip(CircleShape)
            .background(
                color = backgroundColor,
                shape = CircleShape
            )
            .clickable(enabled = onClick != null) { onClick?.invoke() },
        contentAlignment = Alignment.Center
    ) {
        // The tint replaces the drawable's own colours, so any icon resource shows as a plain
        // white shape.
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "",
            modifier = Modifier
                .size(playerActionIconSize)
                .align(Alignment.Center),
            tint = LorvivikTheme.schemeColors.white
        )
    }
}

@Composable
fun PlayerActionPlayingAnimation() {
    // One transition drives all three bars so they stay in step frame by frame.
    val infiniteTransition = rememberInfiniteTransition()
    // Initial and target are equal, so the keyframes alone shape the motion: 24 down to 8 over 400
    // ms. Reverse then plays it back from 8 to 24, making one full cycle 800 ms.
    val height1 by infiniteTransition.animateFloat(
        initialValue = playerActionIconSize.value,
        targetValue = playerActionIconSize.value,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 400
                playerActionIconSize.value at 0
                playerActionIconSize.value / 3 at 400
            },
            repeatMode = RepeatMode.Reverse
        )
    )

    // Starts at 20, peaks at 24 at 200 ms, then falls to 8 at 400 ms.
    val height2 by infiniteTransition.animateFloat(
        initialValue = playerActionIconSize.value - 4,
        targetValue = playerActionIconSize.value - 4,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 400
                (playerActionIconSize.value - 4) at 0
                playerActionIconSize.value at 200
                playerActionIconSize.value / 3 at 400
            },
            repeatMode = RepeatMode.Reverse
        )
    )

    // Starts at 16, dips to 8 at 200 ms, then rises to 24 at 400 ms. This roughly mirrors the
    // first bar's swing.
    val height3 by infiniteTransition.animateFloat(
        initialValue = playerActionIconSize.value - 8,
        targetValue = playerActionIconSize.value - 8,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 400
                (playerActionIconSize.value - 8) at 0
                playerActionIconSize.value / 3 at 200
                playerActionIconSize.value at 400
            },
            repeatMode = RepeatMode.Reverse
        )
    )

    // Display only: unlike the button, this badge has no click handling or clipping.
    Box(
        modifier = Modifier
            .size(playerActionButtonSize)
            .background(
                color = LorvivikTheme.schemeColors.black.copy(0.5f),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // Three 2 dp bars with 2 dp gaps make a 10 dp wide group. Centring it vertically lets each
        // bar grow and shrink from its middle.
        Row(
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reading the animated height here recomposes the bar on every frame.
            Box(
                Modifier
                    .width(2.dp)
                    .height(height1.dp)
                    .clip(RoundedCornerShape(playerActionButtonSize))
                    .background(Color.White)
            )
            Box(
                Modifier
                    .width(2.dp)
                    .height(height2.dp)
                    .clip(RoundedCornerShape(playerActionButtonSize))
                    .background(Color.White)
            )
            Box(
                Modifier
                    .width(2.dp)
                    .height(height3.dp)
                    .clip(RoundedCornerShape(playerActionButtonSize))
                    .background(Color.White)
            )
        }
    }
}

@CellPreview
@Composable
fun PlayerActionButtonPreview() {
    LorvivikTheme {
        // No onClick is passed, so the preview button is not clickable.
        PlayerActionButton(iconRes = R.drawable.ic_fast_forward)
    }
}
