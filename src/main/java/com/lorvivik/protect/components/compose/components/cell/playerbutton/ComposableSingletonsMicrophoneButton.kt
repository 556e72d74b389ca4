package com.lorvivik.protect.components.compose.components.cell.playerbutton

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:class-naming")
internal object `ComposableSingletonsMicrophoneButton` {

    // Microphone button with its default state and a no-op click handler
    val lambda1 = @Composable {
        MicrophoneButton {}
    }
}
