// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): no media is loaded or
// played here; chooses the tracks to play.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
