// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): no media is loaded or
// played here; an error of playback (never raised here).
package com.google.android.exoplayer2;

/**
 * Nothing here creates it, unlike the library, which has static factories.
 */
public final class ExoPlaybackException extends Exception {
    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
