// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): no media is loaded or
// played here; told of the video size and first frame (never called here).
package com.google.android.exoplayer2.video;

public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
            float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}
