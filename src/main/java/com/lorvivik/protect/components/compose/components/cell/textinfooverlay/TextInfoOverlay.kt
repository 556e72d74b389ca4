package com.lorvivik.protect.components.compose.components.cell.textinfooverlay

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.compose.annotation.CellPreview
import com.lorvivik.protect.components.compose.theme.LorvivikTheme

/**
 * TextInfoOverlay
 *
 * A composable that displays an overlay with a progress indicator and a simple text message.
 *
 * - `modifier`: Modifier to apply styling and layout to the overlay container.
 * - `text`: The text to display in the overlay.
 * - `iconStart`: Optional resource ID to display a start icon (if provided).
 * - `progress`: The progress value, ranging from 0f to 1f. A value of 1.0 means the operation is complete.
 * - Displays a linear progress indicator behind the content.
 *
 */
@Composable
fun TextInfoOverlay(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes iconStart: Int = 0,
    progress: Float = 0f
) {
    // Padding comes before clip and background, so the 8dp margin stays transparent; the dark
    // panel is 150 to 400dp wide.
    Box(
        modifier = modifier
            .padding(8.dp)
            .wrapContentSize(Alignment.Center)
            .widthIn(min = 150.dp, max = 400.dp)
            .clip(LorvivikTheme.shapes.medium)
            .background(LorvivikTheme.schemeColors.black.copy(alpha = 0.5f)),
        contentAlignment = Alignment.TopStart
    ) {
        // Animate progress changes smoothly
        val animatedProgress by animateFloatAsState(
            targetValue = progress,
            animationSpec = SimpleProgressIndicatorDefaults.SimpleProgressAnimationSpec
        )

        // Draw linear progress.
        val color = LorvivikTheme.schemeColors.primary
        // matchParentSize gives the bar the Box size set by the text content without enlarging it;
        // drawn first, it sits behind the text.
        Canvas(
            Modifier
                .matchParentSize()
                .progressSemantics(animatedProgress)
        ) {
            // Uses the animated value so the bar eases towards progress instead of jumping.
            drawLinearIndicator(
                widthFraction = animatedProgress,
                color = color
            )
        }
        // Text content with its optional start icon.
        ProvideTextStyle(LorvivikTheme.lorvivikFontStyles.textWhite) {
            TextInfoOverlayContent(text = text, iconStart = iconStart)
        }
    }
}

/**
 * Draw a simple linear progressBar.
 */
private fun DrawScope.drawLinearIndicator(
    widthFraction: Float,
    color: Color,
    cornerRadius : Dp = 0.dp
) {
    // For example, 0.25 of a 300px canvas gives a 75px bar starting at the left edge.
    val width = size.width * widthFraction

    // With the default zero radius the bar is square; its outer corners are still rounded by the
    // Box clip.
    drawRoundRect(
        color = color,
        topLeft = Offset.Zero,
        size = size.copy(width = width),
        cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx())
    )
}


/**
 * Simple preview
 *
 */
@CellPreview
@Composable
fun TextInfoOverlayPreview() {
    LorvivikTheme {
        TextInfoOverlayPreviewContent()
    }
}
