/*
 * What a camera player's host supplies: configuration, upsell and unavailable-camera FAQ screens,
 * and an optional manager.
 */
package com.lorvivik.protect.sdk

interface LorvivikProtectCameraPlayerHost {
    fun getConfiguration(): CameraPlayerConfiguration?;
    fun presentUpsell();
    fun presentUnavailableCameraFAQ();
    val manager: CameraManagerFragment?;
}
