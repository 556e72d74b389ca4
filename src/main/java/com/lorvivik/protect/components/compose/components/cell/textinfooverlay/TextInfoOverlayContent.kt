/*
 * Draws the inner row of the text info overlay, with padding, an optional start icon and the text.
 * It also supplies a preview showing the overlay at several progress values. The icon and the text
 * both take their colour from the ambient text style, so whatever style the caller provides
 * colours them together.
 */
package com.lorvivik.protect.components.compose.components.cell.textinfooverlay

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.R

/**
 * Text of the overlay with its optional start icon (0 means none), in the provided text style.
 */
@Composable
fun TextInfoOverlayContent(text: String, @DrawableRes iconStart: Int = 0) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (iconStart != 0) {
            // The tint uses the text style's colour when set. An unspecified colour falls back to
            // the content colour, matching how Material Text picks its own colour.
            Icon(
                painter = painterResource(id = iconStart),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = LocalTextStyle.current.color.takeOrElse(LocalContentColor.current),
            )
            Spacer(modifier = Modifier.width(8.dp))
        }
        // Material Text reads LocalTextStyle by default, so it shares the icon's colour source.
        Text(text = text)
    }
}

/**
 * Example: Color.Unspecified.takeOrElse(White) gives White, while Red.takeOrElse(White) gives Red.
 */
private fun androidx.compose.ui.graphics.Color.takeOrElse(other: androidx.compose.ui.graphics.Color) =
    if (this == androidx.compose.ui.graphics.Color.Unspecified) other else this

/**
 * Overlays at several progress values, with and without an icon.
 */
@Composable
fun TextInfoOverlayPreviewContent() {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TextInfoOverlay(text = "Recording", progress = 0f)
        TextInfoOverlay(text = "Recording", iconStart = R.drawable.ic_mic_v2, progress = 0.5f)
        TextInfoOverlay(text = "Done", iconStart = R.drawable.ic_mfa_ok, progress = 1f)
    }
}
