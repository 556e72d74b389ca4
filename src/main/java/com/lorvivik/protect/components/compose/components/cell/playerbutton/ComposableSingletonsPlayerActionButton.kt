package com.lorvivik.protect.components.compose.components.cell.playerbutton

import androidx.compose.runtime.Composable
import com.lorvivik.protect.components.R

@Suppress("ktlint:standard:class-naming")
internal object `ComposableSingletonsPlayerActionButton` {

    // Action button showing the OK icon, default colors and a no-op click handler
    val lambda1 = @Composable {
        // The trailing empty lambda is the click handler, and omitted parameters keep their
        // defaults.
        PlayerActionButton(
            iconRes = R.drawable.ic_mfa_ok,
        ) {}
    }
}
