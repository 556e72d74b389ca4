/*
 * Wraps one ExoPlayer instance for a single video stream. create builds the player with the shared
 * track selector, picks an RTMP or HTTP data source and an HLS or progressive media source, then
 * prepares the player so it starts as soon as it is ready. The other methods act on the current
 * player and do nothing while it is null, so calls made before create or after release are
 * ignored. getCurrentSeekablePosition uses -1 to mean "no usable position", and seek ignores that
 * same value.
 */
package com.lorvivik.protect.sdk

import android.app.Activity
import android.net.Uri
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

class ExoPlayerInstance {

    companion object {
        /**
         * Held in the companion object, so all instances share one meter, and it is passed to
         * whichever data source factory create picks.
         */
        private val BANDWIDTH_METER = DefaultBandwidthMeter()
    }

    /**
     * ExoPlayer instance used to play the video stream
     */
    var player: SimpleExoPlayer? = null
        private set

    private var trackSelector: TrackSelector =  DefaultTrackSelector()
    private var playerNeedsSource: Boolean = false

    /**
     * getWindow fills this object in place, so one Window is reused for every position lookup.
     */
    private var window = Timeline.Window()

    internal fun getCurrentSeekablePosition(): Long{
        return player?.let {
            timeLineCurrentPosition(it.currentTimeline, it.currentWindowIndex)
        }?: -1L
    }

    /**
     * Returns -1 when the timeline is null, when the window index is out of range (caught below),
     * or when the current window is not seekable.
     */
    private fun timeLineCurrentPosition(timeline: Timeline?, currentWindowIndex: Int): Long{

        if (timeline != null) {
            return try {
                val currentWindow = timeline.getWindow(currentWindowIndex, window)
                if (currentWindow.isSeekable) {
                    player?.currentPosition ?: -1L
                } else -1L
                }catch (e: IndexOutOfBoundsException){
                    -1L
                }
            }

        return -1L
    }

    val isPlayerNull: Boolean
        get() = player == null

    fun play(play: Boolean) {
        player?.playWhenReady = play
    }

    /**
     * Clearing the reference after release turns every later call into a no-op and makes
     * isPlayerNull true.
     */
    fun release() {
        player?.release()
        player = null
    }

    /**
     * -1 is the value getCurrentSeekablePosition returns when it has no position, so passing that
     * result straight back does not seek.
     */
    fun seek(position_ms: Long) {
        player?.takeUnless { position_ms == -1L }?.seekTo(position_ms)
    }

    fun create(activity: Activity, streamURL: String, hasRtmpSource: Boolean, isHlsFormat: Boolean, listener: Player.EventListener){

        player = SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build().apply {
            playWhenReady = true
            addListener(listener)
        }
        playerNeedsSource = true
        // hasRtmpSource picks how bytes are fetched, and isHlsFormat below picks how they are
        // parsed, so the two flags combine freely.
        val dataSourceFactory: DataSource.Factory = if (hasRtmpSource) {
            RtmpDataSourceFactory(BANDWIDTH_METER)
        } else {
            DefaultHttpDataSourceFactory(Util.getUserAgent(activity, "MyfoxAndroidPlayer"),
                    BANDWIDTH_METER)
        }

        val videoSource: BaseMediaSource = if (isHlsFormat) {
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(streamURL))
        } else {
            val extractorsFactory = DefaultExtractorsFactory()
            ProgressiveMediaSource
                    .Factory(dataSourceFactory)
                    .setExtractorsFactory(extractorsFactory)
                    .createMediaSource(Uri.parse(streamURL))
        }
       // Under ExoPlayer's prepare(source, resetPosition, resetState) signature, this keeps the
       // position but resets the player state.
       player?.prepare(videoSource,false,true)

        playerNeedsSource = false
    }

}
