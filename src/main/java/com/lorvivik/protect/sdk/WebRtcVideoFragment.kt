/*
 * Plays a camera's live stream over WebRTC through the shared WebRtcManager and picks which
 * overlay to show (controls, progress, privacy, kick, offline or error) from the player mode,
 * camera status and connection state. onStart opens a peer connection and starts the stream.
 * onStop sends a stop request and closes the connection. onStreamConnected starts a 30-second
 * keep-alive loop on a main-thread handler, onStreamConnected and onStreamClosed both invalidate
 * the component through manager, and onStreamClosed cancels the loop. calculateViewState also
 * restarts the stream when privacy is turned off or after an event, and hangs up in idle mode;
 * lastPrivacyEnabled carries the privacy flag between calls so the turn-off can be detected.
 */
package com.lorvivik.protect.sdk

import android.content.Context
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.lorvivik.protect.sdk.analytics.AnalyticsProvider
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo

import org.webrtc.EglRenderer

class WebRtcVideoFragment : AbstractVideoFragment(), WebRtcManagerProvider {

    /**
     * Runs the keep-alive loop on the main thread; onStreamClosed clears every callback on it, so
     * anything else posted here would be dropped too.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept in a field so the listener can remove itself by reference once its frame arrives.
     */
    private var frameListener: EglRenderer.FrameListener? = null
    /**
     * Privacy flag from the previous calculateViewState call. It starts false, so the first call
     * can never count as privacy being turned off.
     */
    private var lastPrivacyEnabled = false

    /**
     * Sends a WebRTC keep-alive for the open session every 30 seconds.
     */
    private val keepAliveRunnable: Runnable = object : Runnable {
        // Reposts itself whether or not a keep-alive was sent, so it keeps polling until
        // onStreamClosed clears the handler.
        override fun run() {
            val sessionId = WebRtcManager.shared().sessionId
            // Reads the site only from configuration, unlike the siteId property, which falls back
            // to the host activity's configuration.
            val siteId = configuration?.cameraDevice?.siteId
            if (sessionId != null && siteId != null) {
                AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_keepalive_sent)
                SdkConfig.webSocketRequests.keepWebRtcAlive(sessionId, siteId)
                Log.d(TAG, "keepWebRtcAlive")
            }
            // 1000 * 30 = 30,000 ms between runs.
            handler.postDelayed(this, 1000 * 30)
        }
    }

    override fun onStart() {
        super.onStart()
        // Invalidates before the connection starts, so the view is redrawn for the new connecting
        // state.
        manager?.invalidateComponent(this)
        // The safe cast yields null when there is no context, and that null is passed on to the
        // manager.
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager?
        WebRtcManager.shared().initiatePeerConnection(
                this,
                audioManager,
                binding?.videoViewWebrtc,
                true
        )
        // The peer connection must be set up with the renderer before the stream is requested.
        WebRtcManager.shared().startWebRtcStream()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the WebRTC renderer is used here, so the ExoPlayer view and the kick overlay start
        // hidden.
        binding?.videoViewWebrtc?.visibility = View.VISIBLE
        binding?.videoViewExoplayer?.visibility = View.GONE
        binding?.kickContainer?.visibility = View.GONE
    }

    /**
     * Returns null when there is no progress view or no indeterminate drawable, and Unit
     * otherwise. The drawable is wrapped for tinting and unwrapped to set it back; the tint is
     * skipped when there is no context.
     */
    override fun setProgressTint(): Unit? {
        binding?.progress ?: return null
        val drawable = binding
            ?.progress
            ?.indeterminateDrawable
            ?.let { DrawableCompat.wrap(it) }
            ?: return null
        context?.let {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(it, R.color.white))
        }
        binding
            ?.progress
            ?.setIndeterminateDrawable(DrawableCompat.unwrap(drawable))
        return Unit
    }

    override fun calculateViewState(
            camera: LorvivikProtectDeviceVideo,
            state: CameraPlayerState
    ): ViewVideoFragmentState {
        val viewState = super.calculateViewState(camera, state)
        val isOnline = camera.status.isOnline
        val isPrivacyEnabled = camera.status.isPrivacyEnabled
        // The when picks its first true case: visible event controls win over connecting,
        // connecting wins over playing, and anything else counts as a player error.
        if (listOf(CameraPlayerState.MODE_EVENT, CameraPlayerState.MODE_CVR).contains(state.playerMode)) {
            when {
                state.isEventControlsShown &&
                        state.playerMode == CameraPlayerState.MODE_EVENT -> {
                    // First of all, show the controls (replay etc.)
                    viewState.setShowControlsView(View.VISIBLE)
                }
                state.isConnecting -> {
                    // Then, show some progress
                    viewState.setShutterView(View.VISIBLE)
                    viewState.setProgressView(View.VISIBLE)
                }
                state.isPlayingVideo && state.playerMode != CameraPlayerState.MODE_LIVE -> {
                    // Finally, play video
                    viewState.setStatusTextView(View.VISIBLE)
                    viewState.setLiveTextShowDatetime(true)
                    if (state.isBuffering) {
                        // Video is paused, show progress line
                        viewState.setProgressView(View.VISIBLE)
                    }
                }
                else -> {
                    // Player error
                    viewState.setErrorVideoView(View.VISIBLE)
                }
            }
        } else if (isOnline && isPrivacyEnabled) {
            // Online with privacy on shows only the privacy overlay and leaves the stream
            // untouched.
            viewState.setPrivacyView(View.VISIBLE)
        } else if (isOnline && lastPrivacyEnabled && !isPrivacyEnabled) {
            // Privacy just went from on to off while online (last call true, now false), so the
            // stream is reopened and progress is shown.
            val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager?
            WebRtcManager.shared().initiatePeerConnection(
                    this,
                    audioManager,
                    binding?.videoViewWebrtc,
                    true
            )
            WebRtcManager.shared().startWebRtcStream()
            viewState.setShutterView(View.VISIBLE)
            viewState.setProgressView(View.VISIBLE)
        } else if (state.playerMode == CameraPlayerState.MODE_IDLE) {
            // Idle mode hangs up an open session and shows the kick overlay; it uses the siteId
            // property with its host fallback.
            val sessionId = WebRtcManager.shared().sessionId
            val siteId = siteId
            if (sessionId != null && siteId != null) {
                AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_hangup_sent)
                SdkConfig.webSocketRequests.stopWebRtcStream(sessionId, siteId)
                WebRtcManager.shared().closePeerConnection()
            }
            viewState.setUserKickView(View.VISIBLE)
        } else if (
                listOf(
                        WebRtcManager.ConnectionState.NEW,
                        WebRtcManager.ConnectionState.CHECKING,
                        WebRtcManager.ConnectionState.CONNECTED
                ).contains(WebRtcManager.shared().connectionState)
        ) {
            // Show progress for connecting and connected states
            viewState.setShutterView(View.VISIBLE)
            viewState.setProgressView(View.VISIBLE)
        } else if (WebRtcManager.shared().connectionState == WebRtcManager.ConnectionState.PLAYING) {
            // Start timeout connection tracking
            viewState.setStatusTextView(View.VISIBLE)
            viewState.setLiveTextShowDatetime(false)
            // Called on every recalculation while the state is PLAYING, not just once.
            manager?.schedulePlayTimeout()
        } else {
            // Device is considered offline
            viewState.setOfflineView(View.VISIBLE)
        }
        // Prefers the state's blurred snapshot and otherwise decodes the cached snapshot file; on
        // an exception the stack trace is printed and the old blurredSnapshot is kept.
        try {
            blurredSnapshot = state.blurredSnapshot
                    ?: BitmapFactory.decodeFile(camera.validSnapshotFile?.path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after whichever branch was taken above. The flag is cleared so the next
        // recalculation does not restart the stream again.
        if (state.shouldRestartAfterEvent) {
            val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager?
            binding?.videoViewWebrtc?.let {
                WebRtcManager.shared().initiatePeerConnection(
                        this,
                        audioManager,
                        it,
                        true
                )
            }
            WebRtcManager.shared().startWebRtcStream()
            viewState.setProgressView(View.VISIBLE)
            state.shouldRestartAfterEvent = false
        }
        // Saved last so that the next call compares against this camera status.
        lastPrivacyEnabled = isPrivacyEnabled
        return viewState
    }

    override fun takeScreenshot(displayNotification: Boolean, displaySnackbar: Boolean) {
        // The listener is stored before it is registered so its callback can remove it. The
        // callback saves the bitmap, then removes itself on the UI thread, so each call captures
        // one frame.
        frameListener = EglRenderer.FrameListener { bitmap ->
            // Save bitmap
            saveScreenshot(bitmap, displayNotification, displaySnackbar)
            // Remove self after receiving next frame
            activity?.runOnUiThread {
                binding?.videoViewWebrtc?.removeFrameListener(frameListener)
            }
        }
        // Handling frame data in order to create a screenshot
        binding?.videoViewWebrtc?.addFrameListener(frameListener, 1f)
    }

    override val surfaceViewRenderer get() = binding?.videoViewWebrtc
    override val deviceId: String?
        get() = (activity as? LorvivikProtectCameraPlayerHost)?.getConfiguration()?.deviceId
    override val siteId: String?
        get() = (
            if (configuration?.cameraDevice?.siteId != null) {
                configuration?.cameraDevice?.siteId
            } else {
                (activity as? LorvivikProtectCameraPlayerHost)?.getConfiguration()?.siteId
            }
        )

    override fun onStreamClosed() {
        // A null token removes every pending keep-alive post, which ends the loop.
        handler.removeCallbacksAndMessages(null)
        manager?.invalidateComponent(this)
    }

    override fun onStreamConnected() {
        // post runs the first keep-alive right away; the runnable then repeats it every 30
        // seconds.
        handler.post(keepAliveRunnable)
        manager?.invalidateComponent(this)
    }

    override fun onStop() {
        super.onStop()
        // Stop WebRTC playback when the fragment stops
        val sessionId = WebRtcManager.shared().sessionId
        val siteId = siteId
        if (sessionId != null && siteId != null) {
            AnalyticsProvider.analyticsInstance?.event(R.string.webrtc_hangup_sent)
            SdkConfig.webSocketRequests.stopWebRtcStream(sessionId, siteId)
            WebRtcManager.shared().closePeerConnection()
        }
    }

    companion object {
        private const val TAG = "WebRtcVideoFragment"
    }
}
