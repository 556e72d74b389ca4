/*
 * Closed set of toolbar button kinds, each holding its click callback; the generic kind adds an
 * icon resource and a test tag.
 */
package com.lorvivik.protect.components.compose.toolbar

sealed class ToolbarButtonType {
    data class BackButton(val onBack : () -> Unit) : ToolbarButtonType()
    data class CloseButton(val onClose : () -> Unit) : ToolbarButtonType()
    data class GenericButton(val iconDrawable : Int, val onClick : () -> Unit, val testTag : String) : ToolbarButtonType()
}
