package com.lorvivik.protect.components.compose.toolbar

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Toolbar State
 *
 * @param title The title text to show in the toolbar
 * @param startButton Button to show at the start, can be `null`
 * @param endButton Button to show at the end, can be `null`
 * @param toolbarStyle style of the toolbar
 * @param isTitleUppercase if title is show in uppercase
 *
 * */
data class AppToolbarState(
    val title: String = "",
    val startButton: ToolbarButtonType? = null,
    val endButton: ToolbarButtonType.GenericButton? = null,
    val toolbarStyle: ToolbarStyle = ToolbarStyle.WhiteToolbar,
    val isTitleUppercase: Boolean = true,
) {
    /**
     * Compose state, so toggling recomposes readers without replacing the state object. Being
     * outside the constructor, equals, hashCode and copy ignore it, and a copy starts enabled
     * again.
     */
    var isStartButtonEnable: Boolean by mutableStateOf(true)
        private set

    var isEndButtonEnable: Boolean by mutableStateOf(true)
        private set

    fun setupStartButtonEnable(isEnable: Boolean) {
        isStartButtonEnable = isEnable
    }

    fun setupEndButtonEnable(isEnable: Boolean) {
        isEndButtonEnable = isEnable
    }
}
