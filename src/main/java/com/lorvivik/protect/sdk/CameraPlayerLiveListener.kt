/*
 * Single callback carrying a live or not-live flag.
 */
package com.lorvivik.protect.sdk

/**
 * Told whether the camera player is currently showing the live stream.
 */
interface CameraPlayerLiveListener {
    fun onPlayerLiveStatusUpdate(isPlayingLive: Boolean)
}
