package com.lorvivik.tahoma

/**
 * These are raw integers; this object does no unit conversion.
 */
object TaHomaSize {
    /**
     * Width of one grid menu caching.
     */
    val IMAGE_GRID_MENU_WIDTH = 192
    /**
     * Size of a device state icon.
     */
    val IMAGE_DEVICE_STATE_ICON = 300
}
