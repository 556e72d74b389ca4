/*
 * Lists the four screen orientations, including the two inverse (upside-down) variants.
 */
package com.lorvivik.tahoma.enums

enum class ActivityOrientation {
    Portrait,
    Landscape,
    PortraitInverse,
    LandscapeInverse
}
