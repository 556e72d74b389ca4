/*
 * The init block builds three stacked FrameLayout slots. attachFragments fills them with fragments
 * and keeps references to them. Position updates, taps and invalidate are passed to a fragment
 * only when isComponentSafe reports it added with a view. Calls made before the fragment
 * transaction has run, or after the fragments' views are gone, are therefore dropped.
 * attachFragments must run before anything can reach the fragments.
 */
package com.lorvivik.protect.sdk

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo

/**
 * The camera player: the video surface, the toolbar under it and the timeline, each one a fragment
 * that [attachFragments] places in this view. The host gives this view to its
 * [CameraPlayerConfiguration].
 */
class CameraPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), CameraViewComponent {

    /**
     * Only attachFragments assigns this, so it stays null until that call.
     */
    var videoFragment: AbstractVideoFragment? = null
        private set
    private var toolbarFragment: ToolbarFragment? = null
    private var timelineFragment: TimelineFragment? = null

    /**
     * In live preview mode the live stream is not stopped after the play timeout.
     */
    var livePreviewMode: Boolean = false

    init {
        orientation = VERTICAL
        // FragmentManager finds the containers by these ids in the host's view hierarchy.
        addView(FrameLayout(context).apply { id = R.id.camera_player_video },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(FrameLayout(context).apply { id = R.id.camera_player_toolbar },
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 gives the timeline all the height left after the video and the
        // toolbar.
        addView(FrameLayout(context).apply { id = R.id.camera_player_timeline },
            LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    /**
     * The toolbar's controls container, or null before the toolbar view exists.
     */
    val containerControls: View?
        get() = toolbarFragment?.view?.findViewById(R.id.container_controls)

    /**
     * Puts the video, toolbar and timeline fragments in this view. The video fragment plays WebRTC
     * for a camera whose video backend is "webrtc", and the ExoPlayer stream otherwise.
     */
    fun attachFragments(manager: FragmentManager, configuration: CameraPlayerConfiguration) {
        val video = if (configuration.cameraDevice.videoBackend == WEBRTC_BACKEND) WebRtcVideoFragment() else VideoFragment()
        val toolbar = ToolbarFragment()
        val timeline = TimelineFragment()
        // The timeline receives this view before it is added.
        timeline.playerView = this
        manager.beginTransaction()
            .replace(R.id.camera_player_video, video)
            .replace(R.id.camera_player_toolbar, toolbar)
            .replace(R.id.camera_player_timeline, timeline)
            .commitAllowingStateLoss()
        videoFragment = video
        toolbarFragment = toolbar
        timelineFragment = timeline
    }

    /**
     * Moves the position shown by the video status and by the timeline to [timeMs].
     */
    fun updatePlayerPositionComponents(timeMs: Long) {
        videoFragment?.takeIf { isComponentSafe(it) }?.onPlayerPositionUpdate(timeMs)
        timelineFragment?.takeIf { isComponentSafe(it) }?.onPlayerPositionUpdate(timeMs)
    }

    /**
     * Shows [timeMs], the time the user is moving the timeline to, on the video.
     */
    fun onDateChanged(timeMs: Long) {
        // Only the video is updated, because the user is moving the timeline at that moment.
        videoFragment?.takeIf { isComponentSafe(it) }?.onPlayerPositionUpdate(timeMs)
    }

    /**
     * In landscape the toolbar floats over the video: a tap on the video shows it, or hides it
     * when it is shown.
     */
    fun onVideoSurfaceSingleTap() {
        val toolbar = toolbarFragment?.takeIf { isComponentSafe(it) } ?: return
        // Outside landscape nothing happens. During a show or hide animation the tap is ignored
        // too.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE || toolbar.isAnimating) {
            return
        }
        if (toolbar.view?.visibility == View.VISIBLE) {
            toolbar.hideWithCallback(null)
        } else {
            toolbar.showToolbar()
        }
    }

    override fun invalidate(state: CameraPlayerState, videoSpecs: LorvivikProtectDeviceVideo) {
        // Each component gets the same state and specs. Null entries and unready components are
        // skipped, because isComponentSafe rejects both.
        listOf<CameraViewComponent?>(videoFragment, toolbarFragment, timelineFragment)
            .filter { isComponentSafe(it) }
            .forEach { it?.invalidate(state, videoSpecs) }
    }

    companion object {
        /**
         * Compared with the camera's videoBackend to choose WebRtcVideoFragment.
         */
        private const val WEBRTC_BACKEND = "webrtc"

        /**
         * True when [component] can be drawn: a fragment that is added and has its view, or a view
         * attached to a window.
         */
        @JvmStatic
        fun isComponentSafe(component: CameraViewComponent?): Boolean = when (component) {
            is Fragment -> component.isAdded && component.view != null
            is View -> component.isAttachedToWindow
            else -> false
        }
    }
}
