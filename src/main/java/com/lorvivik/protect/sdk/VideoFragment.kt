/*
 * Drives a camera video screen that plays through the ExoPlayer view and keeps the WebRTC view
 * hidden. calculateViewState takes the base state from the superclass and turns on overlays
 * according to player mode, connection, playback and failure reason, then refreshes the blurred
 * snapshot. The lifecycle overrides resume the ExoPlayer through manager and detach it when the
 * view is destroyed. takeScreenshot passes the current ExoPlayer frame to saveScreenshot.
 */
package com.lorvivik.protect.sdk

import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.util.Util
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo

class VideoFragment : AbstractVideoFragment() {
    /**
     * Each branch only sets views to VISIBLE and leaves the rest as the superclass state returned
     * them; playing branches also choose whether the status text shows the date.
     */
    override fun calculateViewState(camera: LorvivikProtectDeviceVideo, videoPlayerState: CameraPlayerState): ViewVideoFragmentState {
        val isOnline = camera.status.isOnline
        val isPrivacy = camera.status.isPrivacyEnabled
        val viewVideoFragmentState = super.calculateViewState(camera, videoPlayerState)
        // Applied on every state calculation, not just in onViewCreated, so the ExoPlayer surface
        // remains the one shown.
        binding?.videoViewExoplayer?.visibility = View.VISIBLE
        binding?.videoViewWebrtc?.visibility = View.GONE
        // MODE_CVR counts as playing an event, so the controls branch below can only fire in MODE_EVENT.
        val isPlayingEvent = videoPlayerState.playerMode == CameraPlayerState.MODE_CVR
        when (videoPlayerState.playerMode) {
            CameraPlayerState.MODE_IDLE -> viewVideoFragmentState.setUserKickView(View.VISIBLE)
            // MODE_CVR and MODE_EVENT show the date in the status text; MODE_LIVE hides it.
            CameraPlayerState.MODE_CVR, CameraPlayerState.MODE_EVENT -> if (videoPlayerState.isEventControlsShown && !isPlayingEvent) {
                viewVideoFragmentState.setShowControlsView(View.VISIBLE)
            } else if (videoPlayerState.isConnecting) {
                viewVideoFragmentState.setShutterView(View.VISIBLE)
                viewVideoFragmentState.setProgressView(View.VISIBLE)
            } else if (videoPlayerState.isPlayingVideo) {
                viewVideoFragmentState.setStatusTextView(View.VISIBLE)
                viewVideoFragmentState.setLiveTextShowDatetime(true)
                // Buffering adds the progress view to playing video without hiding the status
                // text.
                if (videoPlayerState.isBuffering) viewVideoFragmentState.setProgressView(View.VISIBLE)
            } else {
                viewVideoFragmentState.setShutterView(View.VISIBLE)
                // FAIL_NO_EVENT and FAIL_NO_SEQUENCE share one view; any unlisted reason falls back to the
                // error view.
                when (videoPlayerState.playerFailReason) {
                    CameraPlayerState.FAIL_UNAVAILABLE -> viewVideoFragmentState.setErrorVideoView(View.VISIBLE)
                    CameraPlayerState.FAIL_SHUTTER_CLOSED -> viewVideoFragmentState.setPrivacyView(View.VISIBLE)
                    CameraPlayerState.FAIL_REC_INPROGRESS -> viewVideoFragmentState.setRecInProgressView(View.VISIBLE)
                    CameraPlayerState.FAIL_NO_EVENT, CameraPlayerState.FAIL_NO_SEQUENCE -> viewVideoFragmentState.setNoEventView(View.VISIBLE)
                    else -> viewVideoFragmentState.setErrorVideoView(View.VISIBLE)
                }
            }
            // Privacy is shown only for an online camera. An offline camera with privacy on falls
            // through to the connecting, playing or offline branches.
            CameraPlayerState.MODE_LIVE -> if (isOnline && isPrivacy) {
                viewVideoFragmentState.setPrivacyView(View.VISIBLE)
            } else if (videoPlayerState.isConnecting) {
                viewVideoFragmentState.setShutterView(View.VISIBLE)
                viewVideoFragmentState.setProgressView(View.VISIBLE)
            } else if (videoPlayerState.isPlayingVideo) {
                viewVideoFragmentState.setStatusTextView(View.VISIBLE)
                viewVideoFragmentState.setLiveTextShowDatetime(false)
                if (videoPlayerState.isBuffering) viewVideoFragmentState.setProgressView(View.VISIBLE)
            } else {
                // In live mode, anything not connecting or playing is shown as offline, whatever
                // the fail reason.
                viewVideoFragmentState.setOfflineView(View.VISIBLE)
            }
        }
        try {
            // Prefers the snapshot already held by the player state, and otherwise decodes the
            // camera's snapshot file. Any exception is printed and leaves blurredSnapshot
            // unchanged.
            blurredSnapshot = (
                    videoPlayerState.blurredSnapshot ?: BitmapFactory.decodeFile(
                            camera.validSnapshotFile?.path))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return viewVideoFragmentState
    }

    override fun onResume() {
        super.onResume()
        // Resumes only on API level M (23) or lower. onStart does the same, so such devices resume
        // in both callbacks.
        manager?.let { if (Util.SDK_INT <= Build.VERSION_CODES.M) it.resumeExoPlayer() }
    }

    override fun onStart() {
        super.onStart()
        manager?.let { if (Util.SDK_INT <= Build.VERSION_CODES.M) it.resumeExoPlayer() }
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the player only after the superclass has torn down the view.
        detachOldExoPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.videoViewExoplayer?.visibility = View.VISIBLE
        binding?.videoViewWebrtc?.visibility = View.GONE
        // Unlike onStart and onResume, this resumes the player on every SDK level, then passes
        // this fragment to manager.invalidateComponent.
        manager?.resumeExoPlayer()
        manager?.invalidateComponent(this)
    }

    public override fun takeScreenshot(notification: Boolean, snackbar: Boolean) {
        // Nothing is saved if the view is not available or yields no bitmap; otherwise the frame
        // goes to saveScreenshot with both flags passed through.
        binding?.videoViewExoplayer?.let { v ->
            (if (v.isAvailable) v else null)?.bitmap?.let {
                saveScreenshot(
                        it,
                        notification,
                        snackbar
                )
            }
        }
    }

    /**
     * Tints the indeterminate progress drawable white with SRC_IN. It returns null when there is
     * no context, binding or drawable, and Unit once the filter is applied.
     */
    override fun setProgressTint(): Unit? {
        return context?.let { c ->
            binding?.progress?.let { b ->
                b.indeterminateDrawable?.setColorFilter(
                    ContextCompat.getColor(c, R.color.white),
                    PorterDuff.Mode.SRC_IN
                )
            }
        }
    }
}
