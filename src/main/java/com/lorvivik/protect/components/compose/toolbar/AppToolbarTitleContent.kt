/*
 * Builds the toolbar title content from the state's text and uppercase flag.
 */
package com.lorvivik.protect.components.compose.toolbar

import androidx.compose.runtime.Composable

@Suppress("FunctionName")
internal fun AppToolbarTitleContent(state: AppToolbarState) = @Composable {
    // Only PrimaryToolbar counts as primary; the default WhiteToolbar and any other style render
    // as non-primary.
    ToolbarTitle(
        title = state.title,
        isPrimaryToolbar = state.toolbarStyle == ToolbarStyle.PrimaryToolbar,
        isUppercase = state.isTitleUppercase
    )
}

// Title content with a fixed sample text
internal val ToolbarTitleSample: @Composable () -> Unit = {
    ToolbarTitle(
        title = "state =state =state =state =state = GlobalTestingToolbarState({}, {}, {})",
        isPrimaryToolbar = false
    )
}
