// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): no media is loaded or
// played here; the default container formats.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}
