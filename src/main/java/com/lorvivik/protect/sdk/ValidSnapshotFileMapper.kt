package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo

import io.reactivex.rxjava3.functions.Function

import java.io.File

/**
 * Emits the device's cached valid snapshot file, reading it only when apply runs.
 */
class ValidSnapshotFileMapper(private val configuration: CameraPlayerConfiguration) :
    Function<Any, File> {
    /**
     * The incoming value is ignored and only marks that the preceding step succeeded. A missing
     * file throws IllegalStateException.
     */
    override fun apply(t: Any): File {
        val device: LorvivikProtectDeviceVideo = configuration.cameraDevice
        val file = device.validSnapshotFile
        return file ?: error("No validSnapshotFile")
    }
}
