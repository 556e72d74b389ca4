package com.lorvivik.tahoma.interfaces

import com.lorvivik.tahoma.enums.DeviceAdapterType

/**
 * Interface used to register to listen to interface mode change
 */
interface TahomaThemeManagerListener {
    /**
     * Receives the new DeviceAdapterType each time the interface mode changes.
     */
    fun onThemeChanged(type: DeviceAdapterType)
}
