/*
 * Hosts the camera player's video surfaces and overlay views, and turns each player state into
 * visible UI. A caller invokes invalidate. It builds a ViewVideoFragmentState through the
 * overridable calculateViewState, stores it, and passes it to apply, which sets overlay visibility
 * and logs a screen to analytics when an overlay newly appears. The playback controls fade in and
 * out through two alpha animations whose listener is this fragment, and the listener callbacks set
 * the container's final visibility. Screenshots are stamped with a date from a cached formatter
 * and saved along an API-level-specific path. The binding exists only after onCreateView, and the
 * animations and listeners exist only after onViewCreated.
 */
package com.lorvivik.protect.sdk

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.material.snackbar.Snackbar
import com.lorvivik.protect.sdk.analytics.AnalyticsProvider
import com.lorvivik.protect.sdk.databinding.MyfoxSdkFragmentVideoBinding
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Subclasses supply takeScreenshot and setProgressTint and may override calculateViewState and
 * apply; the host activity must implement LorvivikProtectCameraPlayerHost.
 */
abstract class AbstractVideoFragment : Fragment(), Animation.AnimationListener, CameraViewComponent {

    /**
     * Stays null until onCreateView, and every access uses a safe call, so calls made before
     * inflation do nothing to the views.
     */
    protected var binding: MyfoxSdkFragmentVideoBinding? = null
    /**
     * Built once by obtainDateFormat and then reused, so locale, 12/24-hour style and time zone
     * are fixed by the first call.
     */
    private var dateFormat : SimpleDateFormat? = null
    private var showControlsAnimation : AlphaAnimation? = null
    private var hideControlsAnimation : AlphaAnimation? = null
    /**
     * When non-null, apply copies this bitmap into both the kick view and the controls view on
     * every pass; nothing here clears it.
     */
    protected var blurredSnapshot : Bitmap? = null

    /**
     * Last state built by invalidate; saveScreenshot and onPlayerPositionUpdate read its
     * liveTextShowDatetime flag.
     */
    private var viewState = ViewVideoFragmentState()

    /**
     * Null when the fragment has no activity; an activity that does not implement the host
     * interface makes the cast throw.
     */
    protected val manager: CameraManagerFragment?
        get() = (activity as LorvivikProtectCameraPlayerHost?)?.manager

    protected val configuration: CameraPlayerConfiguration?
        get() = manager?.playerConfiguration

    /**
     * A tap anywhere on the root view is forwarded to the configured camera player view, if there
     * is one.
     */
    private fun AbstractVideoFragment.onSurfaceTap(){
        configuration?.cameraPlayerView?.onVideoSurfaceSingleTap()
    }

    private fun AbstractVideoFragment.onPreviousClick(view: View?) {
        // Each control handler logs its analytics event first and then delegates to the manager;
        // the delegation still runs when analytics is null.
        AnalyticsProvider.analyticsInstance?.event(R.string.Btn_CameraPlayer_Video_PreviousClip)
        manager?.requestPreviousEvent()
    }

    private fun AbstractVideoFragment.onReplayClick(view: View?) {
        AnalyticsProvider.analyticsInstance?.event(R.string.Btn_CameraPlayer_Video_ReplayClip)
        manager?.replaySameEvent()
    }

    private fun AbstractVideoFragment.onDownloadClick(view: View?) {
        AnalyticsProvider.analyticsInstance?.event(R.string.Btn_CameraPlayer_Video_DownloadClip)
        manager?.downloadCurrentMedia()
    }

    private fun AbstractVideoFragment.onNextClick(view: View?) {
        AnalyticsProvider.analyticsInstance?.event(R.string.Btn_CameraPlayer_Video_NextClip)
        manager?.requestNextEvent()
    }

    private fun AbstractVideoFragment.onUpsellClick(view: View?) {
        AnalyticsProvider.analyticsInstance?.event(R.string.Btn_CameraPlayer_Video_UpsellServices)
        (activity as LorvivikProtectCameraPlayerHost?)?.presentUpsell()
    }

    private fun AbstractVideoFragment.onResumeLiveClick(view: View?) {
        AnalyticsProvider.analyticsInstance?.event(R.string.Btn_CameraPlayer_ResumeLive)
        manager?.restartPlayback()
    }

    private fun AbstractVideoFragment.onUnavailableFaqClick(view: View?){
        // Unlike the other buttons, this tap is reported through the analytics error channel.
        AnalyticsProvider.analyticsInstance?.error(R.string.Btn_CameraPlayer_CameraUnavailable_SeeMore)
        (activity as LorvivikProtectCameraPlayerHost?)?.presentUnavailableCameraFAQ()
    }

    /**
     * Each analytics check compares the new visibility with the view's current visibility before
     * that view is updated, so a screen is logged only on the transition to VISIBLE: offline GONE
     * then VISIBLE logs once, and a second VISIBLE pass logs nothing.
     */
    @SuppressLint("SetTextI18n")
    protected open fun apply(state: ViewVideoFragmentState) {
        // Buffering text is hidden on every pass regardless of state.
        binding?.textBuffering?.visibility = View.GONE
        binding?.textStatus?.visibility = state.statusTextView
        // The live label is written only when the status is shown without a date; in date mode the
        // text comes from onPlayerPositionUpdate instead.
        binding?.textStatus
            ?.takeIf { state.statusTextView == View.VISIBLE && !state.liveTextShowDatetime }
            ?.setText(R.string.BV_001_ttl_live)

        // Do not track a screen when it's already up
        AnalyticsProvider.analyticsInstance
            ?.takeIf { state.offlineView != binding?.offline?.visibility && state.offlineView == View.VISIBLE }
            ?.error(
                R.string.Screen_CameraPlayer_CameraOffline,
                configuration?.cameraDevice?.videoBackend
            )
        binding?.offline?.visibility = state.offlineView
        binding?.progress?.visibility = state.progressView
        AnalyticsProvider.analyticsInstance
            ?.takeIf { state.privacyView != binding?.privacy?.visibility && state.privacyView == View.VISIBLE }
            ?.event(R.string.Screen_CameraPlayer_Privacy)
        binding?.privacy?.visibility = state.privacyView
        binding?.shutter?.visibility = state.shutterView
        AnalyticsProvider.analyticsInstance
            ?.takeIf { state.noEventView != binding?.noEvent?.visibility && state.noEventView == View.VISIBLE }
            ?.eventPlayer(
                R.string.Screen_CameraPlayer_NoEventAvailable,
                configuration?.cameraDevice?.videoBackend
            )
        binding?.noEvent?.visibility = state.noEventView
        AnalyticsProvider.analyticsInstance
            ?.takeIf { state.errorVideoView != binding?.errorVideo?.visibility && state.errorVideoView == View.VISIBLE }
            ?.error(
                R.string.Screen_CameraPlayer_VideoUnavailable,
                configuration?.cameraDevice?.videoBackend
            )
        binding?.errorVideo?.visibility = state.errorVideoView
        AnalyticsProvider.analyticsInstance
            ?.takeIf { state.recInProgressView != binding?.recInProgress?.visibility && state.recInProgressView == View.VISIBLE }
            ?.error(
                R.string.Screen_CameraPlayer_VideoBeingRecorded,
                configuration?.cameraDevice?.videoBackend
            )
        binding?.recInProgress?.visibility = state.recInProgressView
        // Only GONE to VISIBLE or VISIBLE to GONE starts a fade, and a container that is INVISIBLE
        // starts neither; visibility is not set here but by onAnimationStart and onAnimationEnd.
        binding?.controlsContainer?.let {
            if (it.visibility == View.GONE && state.showControlsView == View.VISIBLE) {
                it.startAnimation(showControlsAnimation)
            } else if (it.visibility == View.VISIBLE && state.showControlsView == View.GONE) {
                it.startAnimation(hideControlsAnimation)
            }
        }
        // Apply blurred snapshot if exists
        if (blurredSnapshot != null) {
            binding?.kickView?.setImageBitmap(blurredSnapshot)
            binding?.controlsView?.setImageBitmap(blurredSnapshot)
        }
        binding?.kickContainer?.visibility = state.userKickView
    }

    private var exoPlayer : SimpleExoPlayer? = null
    /**
     * Last playback position written by onPlayerPositionUpdate; zero means none has been recorded,
     * and nothing here resets it.
     */
    private var playerPositionMs = 0L

    /**
     * Attach a SimpleExoPlayer and enable it to draw on a video surface.
     */
    fun attachExoPlayer(player: SimpleExoPlayer) {
        // Clears the previous player's surface first so that two players never target the same
        // view.
        detachOldExoPlayer()
        // If the binding is not yet inflated, the player is stored without a texture view.
        binding?.videoViewExoplayer?.let(player::setVideoTextureView)
        this.exoPlayer = player
    }

    /**
     * Update view state based on player installed.
     */
    protected open fun calculateViewState(camera: LorvivikProtectDeviceVideo, state: CameraPlayerState): ViewVideoFragmentState {
        // The returned state keeps its default fields; the real work is the side effect of picking
        // the visible surface and switching the WebRTC stream, and overrides are expected to fill
        // in the fields.
        return ViewVideoFragmentState().apply {
            // MODE_CVR and MODE_EVENT are played through ExoPlayer, every other mode through WebRTC
            when (state.playerMode) {
                CameraPlayerState.MODE_CVR, CameraPlayerState.MODE_EVENT -> {
                    binding?.videoViewExoplayer?.visibility = View.VISIBLE
                    binding?.videoViewWebrtc?.visibility = View.GONE
                    WebRtcManager.shared().setEnableStream(false)
                }
                else -> {
                    binding?.videoViewWebrtc?.visibility = View.VISIBLE
                    binding?.videoViewExoplayer?.visibility = View.GONE
                    WebRtcManager.shared().setEnableStream(true)
                }
            }
        }
    }

    fun detachOldExoPlayer() {
        exoPlayer?.setVideoSurface(null)
        exoPlayer = null
    }

    /**
     * Locks the state object held on entry, swaps in the new state, and calls apply after the lock
     * is released.
     */
    override fun invalidate(state: CameraPlayerState, camera: LorvivikProtectDeviceVideo) {
        apply(synchronized(viewState) {
            calculateViewState(camera, state).also { viewState = it }
        })
    }

    /**
     * Only the show animation matches; making the container VISIBLE at start lets the fade-in be
     * seen, and the event is logged only while the fragment is resumed.
     */
    override fun onAnimationStart(animation: Animation) {
        val view = if (animation == showControlsAnimation) binding?.controlsContainer else null
        view?.let {
            AnalyticsProvider.analyticsInstance
                ?.takeIf { isResumed }
                ?.event(R.string.Screen_CameraPlayer_EndExtract)
            it.visibility = View.VISIBLE
        }
    }

    /**
     * fillAfter keeps the container transparent until it is set to GONE here.
     */
    override fun onAnimationEnd(animation: Animation) {
        if (animation == hideControlsAnimation) {
            binding?.controlsContainer?.visibility = View.GONE
        }
    }

    /**
     * Does nothing, not even a snackbar, when there is no configuration or context.
     */
    protected fun saveScreenshot(bitmap: Bitmap, displayNotification: Boolean, displaySnackbar: Boolean) {
        val configuration = configuration
        val context = context
        if (configuration != null && context != null) {
            // Slashes in the camera label become dashes for the saved name, for example
            // "Front/Door" becomes "Front-Door".
            val replacedLabel =
                configuration.cameraDevice.label.replace('/', '-')
            val capturePositionMs =
                if (playerPositionMs == 0L || !viewState.liveTextShowDatetime) System.currentTimeMillis() else playerPositionMs
            // Draws the timestamp into the bitmap itself, so the caller's bitmap is modified.
            bitmap.addDateTime(capturePositionMs, obtainDateFormat(configuration))
            // From Android Q on, success means save returned a URI, and the notification is posted
            // right away.
            val shown: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val screenshotUri: Uri? =
                    bitmap.save(context, configuration.cameraDevice.label, replacedLabel)
                if (screenshotUri != null && displayNotification) {
                    bitmap.showPictureNotification(
                        context,
                        configuration.cameraDevice.label,
                        screenshotUri
                    )
                }
                screenshotUri != null
            } else {
                // Before Q, the result of saveImage decides success, while the notification waits
                // for the media scan; the bitmap is recycled when the scan completes, so it must
                // not be reused afterwards.
                try {
                    bitmap.saveImage(
                        context,
                        replacedLabel, object : MediaScannerConnection.MediaScannerConnectionClient {
                            override fun onMediaScannerConnected() {}
                            override fun onScanCompleted(path: String, uri: Uri?) {
                                if (displayNotification && uri != null) {
                                    bitmap.showPictureNotification(
                                        context,
                                        configuration.cameraDevice.label, uri
                                    )
                                }
                                bitmap.recycle()
                            }
                        })
                } catch (e: FileNotFoundException) {
                    // A missing file counts as a failed save and produces the error snackbar.
                    false
                }
            }
            // Green success text or the generic red error is chosen by the same shown flag;
            // nothing appears when the fragment has no view.
            if (displaySnackbar) {
                view?.let {
                    val snackbar = Snackbar.make(
                        it,
                        if (shown) R.string.BV_002_toast_photo_saved else R.string.default_error_message,
                        Snackbar.LENGTH_SHORT
                    )
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            if (shown) R.color.success else R.color.red
                        )
                    )
                    snackbar.show()
                }
            }
        }
    }

    /**
     * The locale comes from the fragment's configuration property and the time zone from the
     * argument; the pattern follows the device's 24-hour setting, either "HH:mm:ss" or "hh:mm:ss
     * a".
     */
    private fun obtainDateFormat(configuration: CameraPlayerConfiguration): SimpleDateFormat? {
        if (dateFormat == null) {
            val locale = this.configuration?.locale ?: Locale.getDefault()
            dateFormat = if (DateFormat.is24HourFormat(context)) {
                SimpleDateFormat("dd MMM yyyy HH:mm:ss", locale)
            } else {
                SimpleDateFormat("dd MMM yyyy hh:mm:ss a", locale)
            }
            dateFormat!!.timeZone = configuration.cameraDevice.getTimezone()
        }

        return dateFormat
    }

    /**
     * Captures the new orientation and resizes the video container once, on the next layout pass;
     * the listener removes itself so it runs only once.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        binding?.videoContainer?.viewTreeObserver?.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (binding?.videoContainer?.viewTreeObserver?.isAlive == true) {
                    binding?.videoContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
                when (orientation) {
                    // In landscape the height fills the parent and the width is derived from the
                    // ratio; portrait does the reverse, and any other orientation only requests a
                    // layout.
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        binding?.videoContainer?.layoutParams?.width = LayoutParams.WRAP_CONTENT
                        binding?.videoContainer?.layoutParams?.height = LayoutParams.MATCH_PARENT
                        binding?.videoContainer?.setApplyRatioToWidth()
                    }
                    Configuration.ORIENTATION_PORTRAIT -> {
                        binding?.videoContainer?.layoutParams?.width = LayoutParams.MATCH_PARENT
                        binding?.videoContainer?.layoutParams?.height = LayoutParams.WRAP_CONTENT
                        binding?.videoContainer?.setApplyRatioToHeight()
                    }
                }
                binding?.videoContainer?.requestLayout()
            }
        })
    }

    /**
     * Inflates without attaching, since the fragment manager adds the returned root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MyfoxSdkFragmentVideoBinding.inflate(inflater,container, false)
        binding?.executePendingBindings()
        return binding?.root
    }

    /**
     * Updates only in date mode while the status text is visible; the stored position is the one
     * saveScreenshot stamps.
     */
    fun onPlayerPositionUpdate(currentTimeMs: Long) {
        if (binding?.textStatus?.visibility == View.VISIBLE && viewState.liveTextShowDatetime) {
            playerPositionMs = currentTimeMs
            // With no configuration, the position is still stored but the text is left unchanged.
            configuration?.let { obtainDateFormat(it) }?.format(Date(playerPositionMs))?.let {
                binding?.textStatus?.text = it
            }
        }
    }

    /**
     * Subclasses obtain the frame and are expected to pass it to saveScreenshot.
     */
    abstract fun takeScreenshot(displayNotification: Boolean, displaySnackbar: Boolean)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both fades last 450 ms; fillBefore starts the show animation fully transparent.
        showControlsAnimation = AlphaAnimation(0f, 1f).apply {
            duration = 450
            setAnimationListener(this@AbstractVideoFragment)
            fillBefore = true
        }
        hideControlsAnimation = AlphaAnimation(1f, 0f).apply {
            duration = 450
            setAnimationListener(this@AbstractVideoFragment)
            fillAfter = true
        }
        binding?.controlPrev?.setOnClickListener { onPreviousClick(it) }
        binding?.controlReplay?.setOnClickListener { onReplayClick(it) }
        binding?.controlDownload?.setOnClickListener { onDownloadClick(it) }
        binding?.controlNext?.setOnClickListener { onNextClick(it) }
        binding?.btnNeedMore?.setOnClickListener { onUpsellClick(it) }
        binding?.kickPlayLive?.setOnClickListener { onResumeLiveClick(it) }
        // Taps on the root are routed through onSurfaceTap to the player view.
        binding?.root?.setTapListener { onSurfaceTap() }
        // The offline view opens the FAQ only when the configuration allows it; otherwise the FAQ
        // hint is hidden and the offline view gets no click listener.
        binding?.offline?.apply {
            if (configuration?.isCameraFAQAvailable == true){
                setOnClickListener { onUnavailableFaqClick(it) }
            }else{
                binding?.offlineFaq?.visibility = View.GONE
            }
        }
        setProgressTint()
        // Applies the same one-shot container sizing as onConfigurationChanged, using the
        // orientation at creation.
        val orientation = resources.configuration.orientation
        binding?.videoContainer?.viewTreeObserver?.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (binding?.videoContainer?.viewTreeObserver?.isAlive == true) {
                    binding?.videoContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
                when (orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        binding?.videoContainer?.layoutParams?.width = LayoutParams.WRAP_CONTENT
                        binding?.videoContainer?.layoutParams?.height = LayoutParams.MATCH_PARENT
                        binding?.videoContainer?.setApplyRatioToWidth()
                    }
                    Configuration.ORIENTATION_PORTRAIT -> {
                        binding?.videoContainer?.layoutParams?.width = LayoutParams.MATCH_PARENT
                        binding?.videoContainer?.layoutParams?.height = LayoutParams.WRAP_CONTENT
                        binding?.videoContainer?.setApplyRatioToHeight()
                    }
                }
                binding?.videoContainer?.requestLayout()
            }
        })
    }

    /**
     * Controls animations do not repeat, so nothing is needed here.
     */
    override fun onAnimationRepeat(animation: Animation) {}

    abstract fun setProgressTint(): Unit?
}
