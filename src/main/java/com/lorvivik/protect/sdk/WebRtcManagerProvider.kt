/*
 * Callbacks and values a fragment exposes for a WebRTC stream: renderer, context, device and site.
 */
package com.lorvivik.protect.sdk

import android.content.Context

import org.webrtc.SurfaceViewRenderer

interface WebRtcManagerProvider {
    val surfaceViewRenderer: SurfaceViewRenderer?
    fun getContext(): Context?
    val deviceId: String?
    val siteId: String?

    fun onStreamClosed()
    fun onStreamConnected()
}
