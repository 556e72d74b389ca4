/*
 * Marks a device that exposes an integer timer value.
 */
package com.lorvivik.tahoma.interfaces.device

interface ITimerDevice {
    val timer: Int
}
