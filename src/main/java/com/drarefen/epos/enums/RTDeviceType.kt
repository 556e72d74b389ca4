/*
 * Lets configurator code handle each radio device kind through its widget string.
 */
package com.drarefen.epos.enums

/**
 * A kind of radio device (RTS, RTL, RTW) that a configurator creates, known by its widget.
 */
interface RTDeviceType {
    val widget: String
}
