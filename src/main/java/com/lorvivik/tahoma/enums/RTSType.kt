/*
 * Lists the three RTS control styles: on/off, open/close and up/down.
 */
package com.lorvivik.tahoma.enums

enum class RTSType {
    OnOff,
    OpenClose,
    UpDown
}
