/*
 * Builds the start-slot content by matching the state's start button type. A generic button
 * becomes a tagged icon button that follows the state's enable flag. Back and close buttons use
 * their own components and take only the handler and style.
 */
package com.lorvivik.protect.components.compose.toolbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lorvivik.protect.components.compose.modifier.addTag

@Suppress("FunctionName")
internal fun AppToolbarStartButtonContent(state: AppToolbarState) = @Composable {
    // A null start button, or a type matched by no branch, leaves the slot empty.
    state.startButton?.let { startButton ->
        when (startButton) {
            is ToolbarButtonType.GenericButton -> {
                ToolbarButton(
                    modifier = Modifier.addTag(startButton.testTag),
                    iconDrawable = startButton.iconDrawable,
                    onClick = startButton.onClick,
                    isEnable = state.isStartButtonEnable,
                    toolbarStyle = state.toolbarStyle
                )
            }

            is ToolbarButtonType.BackButton -> {
                // Back and close buttons ignore isStartButtonEnable.
                ToolbarBackButton(onBack = startButton.onBack, toolbarStyle = state.toolbarStyle)
            }

            is ToolbarButtonType.CloseButton -> {
                ToolbarCloseButton(onClose = startButton.onClose, toolbarStyle = state.toolbarStyle)
            }

            else -> {}
        }
    }
}
