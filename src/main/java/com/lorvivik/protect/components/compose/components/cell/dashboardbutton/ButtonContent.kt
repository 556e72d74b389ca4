/*
 * Emits its children straight into the caller's Row, which is why it extends RowScope. The text's
 * weight of 1 takes all the width the icons and gaps leave, which keeps the trailing icon at the
 * end edge.
 */
package com.lorvivik.protect.components.compose.components.cell.dashboardbutton

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Content of the dashboard button: optional leading icon in [iconColor], the text taking the
 * free width, and an optional trailing icon tinted by [iconRightTint] (0 keeps the content colour).
 * An icon resource of 0 means no icon.
 */
@Composable
fun RowScope.ButtonContent(
    @DrawableRes iconLeft: Int,
    iconColor: Color,
    buttonText: String,
    @DrawableRes iconRight: Int,
    @ColorRes iconRightTint: Int,
) {
    // The icon and its 8 dp gap are added or left out together.
    if (iconLeft != 0) {
        Icon(
            painter = painterResource(id = iconLeft),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = iconColor,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
    Text(
        text = buttonText,
        modifier = Modifier.weight(1f),
    )
    if (iconRight != 0) {
        Spacer(modifier = Modifier.width(8.dp))
        // A tint of 0 falls back to the ambient content colour, so the icon matches the text
        // unless a colour resource is given.
        Icon(
            painter = painterResource(id = iconRight),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = if (iconRightTint != 0) colorResource(id = iconRightTint) else LocalContentColor.current,
        )
    }
}
