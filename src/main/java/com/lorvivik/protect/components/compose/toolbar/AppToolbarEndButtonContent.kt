/*
 * Builds the end-slot row content, which draws one ToolbarButton when the state has an end button
 * and nothing otherwise.
 */
package com.lorvivik.protect.components.compose.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lorvivik.protect.components.compose.modifier.addTag

/**
 * isEndButtonEnable is Compose state, so toggling it recomposes this button.
 */
@Suppress("FunctionName")
internal fun AppToolbarEndButtonContent(state: AppToolbarState): @Composable RowScope.() -> Unit = {
    state.endButton?.let { endButton ->
        ToolbarButton(
            modifier = Modifier.addTag(endButton.testTag),
            iconDrawable = endButton.iconDrawable,
            onClick = endButton.onClick,
            isEnable = state.isEndButtonEnable,
            toolbarStyle = state.toolbarStyle
        )
    }
}
