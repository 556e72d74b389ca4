/*
 * Three fixed toolbar looks: white, primary-coloured or transparent.
 */
package com.lorvivik.protect.components.compose.toolbar

enum class ToolbarStyle {
    WhiteToolbar,
    PrimaryToolbar,
    TransparentToolbar
}
