/*
 * Stops a camera's live stream after a snapshot request and emits the snapshot file. For WebRTC
 * devices it stops the current session directly and emits the cached file at once. Other devices
 * send a "stream_stop" device action, and the file is read only after that action succeeds.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function

import java.io.File

/**
 * this function can be used to close the stream after playing a snapshot.
 */
class StreamStopMapper : Function<Any, Single<File>> {
    override fun apply(t: Any): Single<File> {
        // The upstream value must be the CameraPlayerConfiguration emitted by
        // CameraPlayerConfigFunction.
        val configuration = t as CameraPlayerConfiguration
        val device: LorvivikProtectDeviceVideo = configuration.cameraDevice
        return if (device.videoBackend == "webrtc") {
            val webRtcId = WebRtcManager.shared().sessionId
            // When no WebRTC session is active, no stop request is sent, but the file is still
            // emitted.
            webRtcId?.let {
                SdkConfig.getWebSocketRequests().stopWebRtcStream(it, device.siteId)
            }

            // A missing file throws inside flatMap's mapper, and RxJava delivers that as an error
            // to the subscriber.
            Single.just(device.validSnapshotFile ?: error("No validSnapshotFile"))
        } else LorvivikProtect.getApi().user
            .deviceAction(device.siteId, device.deviceId, "stream_stop")
            .map(
                ValidSnapshotFileMapper(
                    configuration
                )
            )
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every chain.
         */
        val instance = StreamStopMapper()
    }
}
