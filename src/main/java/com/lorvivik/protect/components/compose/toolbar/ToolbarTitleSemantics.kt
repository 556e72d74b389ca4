package com.lorvivik.protect.components.compose.toolbar

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Marks the toolbar title with a test tag
 * */
internal val ToolbarTitleSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "toolbar_title"
}
