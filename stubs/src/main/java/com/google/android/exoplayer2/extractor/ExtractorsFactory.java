// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): no media is loaded or
// played here; the container formats a progressive source reads.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
