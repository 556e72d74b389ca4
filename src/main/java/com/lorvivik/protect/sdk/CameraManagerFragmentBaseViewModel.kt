package com.lorvivik.protect.sdk

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.Player

import com.lorvivik.protect.sdk.model.MyfoxTimelineEvent
import com.lorvivik.protect.sdk.model.LorvivikProtectDeviceVideo
import com.lorvivik.protect.sdk.model.api.exception.ApiException

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject

class CameraManagerFragmentBaseViewModel : ViewModel() {

    /**
     * Reading state before init() throws UninitializedPropertyAccessException.
     */
    lateinit var state: CameraPlayerState
    var blurTransformation: BlurTransformation? = null

    /**
     * A BehaviorSubject replays the latest value to late subscribers.
     */
    val play: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val exoPlayerInstance = ExoPlayerInstance()

    /**
     * this method must be called before onCreate() to set the shared state and blur transformation
     */
    fun init(state: CameraPlayerState, blurTransformation: BlurTransformation?) {
        this.state = state
        this.blurTransformation = blurTransformation
    }

    /**
     * Resets the connecting state on creation
     */
    fun onCreate() {
        state.isConnecting = false
    }

    /**
     * Resets the connecting state on destruction
     */
    fun onDestroy() {
        state.isConnecting = false
    }

    /**
     * Pause the exoplayer updating the cursor position before the pause
     * If cursor's position not available (position <= 0) then the exoplayer is fully released
     */
    fun pauseExoPlayer() {
        // A position of 0 or less cannot be resumed, so the player is released instead of paused.
        with(exoPlayerInstance.getCurrentSeekablePosition()) {
            if (this <= 0) {
                releaseExoPlayer()
            } else {
                state.playerTimeWindow.positionMillis = this
                exoPlayerInstance.play(false)
            }
        }
    }

    /**
     * this method release the exoPlayer fully
     */
    fun releaseExoPlayer() {
        state.setPlaybackState(Player.STATE_IDLE)
        exoPlayerInstance.release()
    }

    /**
     * Requests a snapshot, stops the stream and finally blurs the snapshot.
     */
    fun requestBlurredSnapshot(camera: LorvivikProtectDeviceVideo, playerConfiguration: CameraPlayerConfiguration): Single<Bitmap> =
        LorvivikProtect.getApi().video.requestSnapshot(camera)
            .map(CameraPlayerConfigFunction(playerConfiguration))
            .flatMap(StreamStopMapper.instance)
            .map(BlurSnapshotMapper(this))

    /**
     * This method start new event playing.
     *
     * @param event Event to play.
     * @param configuration Configuration of the player with the Site and Device that is going to play
     */
    fun requestEvent(event: MyfoxTimelineEvent, configuration: CameraPlayerConfiguration?) {
        MyfoxLog.d(TAG, "requestEvent")
        state.isConnecting = false
        state.setPlayEvent(event)

        // build blur snapshot
        configuration
            ?.takeIf { state.playerMode == CameraPlayerState.MODE_EVENT }
            ?.cameraDevice
            ?.let {
                requestBlurredSnapshot(it, configuration)
                    .subscribe(
                        object : ApiCallback<Bitmap>() {
                            override fun onApiError(ex: ApiException) {
                                // Clears any earlier snapshot, so a stale image is not shown for
                                // this event.
                                state.blurredSnapshot = null
                            }

                            override fun onApiSuccess(bmp: Bitmap) {
                                state.blurredSnapshot = bmp
                            }

                            override fun getTag(): String = TAG

                        },
                    )
            }

        // Emitted right away, without waiting for the blurred snapshot.
        play.onNext(true)
    }

    companion object {
        private const val TAG = "camera.manager"
    }
}
