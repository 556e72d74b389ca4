package com.lorvivik.protect.sdk

import android.util.Log

import com.lorvivik.protect.sdk.model.LorvivikProtectDevice
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo

import java.util.Locale

/**
 * This object allow you to configure the [CameraPlayerView].
 *
 * You need to instantiate this object and call [CameraPlayerView.configure]
 * with the instantiated object to start the player.
 *
 * @param cameraDevice LorvivikProtectDeviceVideo that allow you to change the Device that is going to
 * play in the [CameraPlayerView].
 * @param cameraPlayerView the player itself
 */
class CameraPlayerConfiguration @Throws(IllegalStateException::class) constructor(
    cameraDevice: LorvivikProtectDeviceVideo,
    val cameraPlayerView: CameraPlayerView,
    var videoContainerId: Int? = null
) {
    /**
     * Only the ids are kept; the device itself is looked up again from the cache.
     */
    val siteId: String = cameraDevice.siteId
    val deviceId: String = cameraDevice.deviceId

    var playerLiveListener: CameraPlayerLiveListener? = null
    var isCameraFAQAvailable = false
    var locale: Locale = Locale.getDefault()

    /**
     * The device must already be in the data cache, or construction throws IllegalStateException.
     */
    init {
        val device = LorvivikProtect.getData().getDevice(siteId, deviceId) as? LorvivikProtectDeviceVideo
        if (device == null) {
            val error =
                "No device found in cache, you must call LorvivikProtect.getApi().user.userDataAndApiData() " +
                "before instantiating CameraPlayerConfiguration"

            Log.e("CameraPlayerConfig", "Illegal state exception: $error")
            throw IllegalStateException(error)
        }
    }

    /**
     * Re-read from the cache on every access, so it reflects the latest data. It throws if the
     * entry is missing or is not a video device.
     */
    val cameraDevice: LorvivikProtectDeviceVideo
        get() = LorvivikProtect.getData().getSiteDevice(siteId, deviceId, LorvivikProtectDevice::class.java) as LorvivikProtectDeviceVideo

    companion object
}
