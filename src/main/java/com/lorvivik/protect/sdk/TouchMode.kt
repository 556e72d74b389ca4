/*
 * The only touch states are NONE, DRAG and ZOOM, so no single state combines dragging with
 * pinching.
 */
package com.lorvivik.protect.sdk

/**
 * What a touch on the [ZoomLayout] is doing: nothing, moving the zoomed content, or pinching.
 */
internal enum class TouchMode {
    NONE,
    DRAG,
    ZOOM
}
