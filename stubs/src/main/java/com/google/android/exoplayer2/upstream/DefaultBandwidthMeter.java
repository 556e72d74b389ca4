// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): no media is loaded or
// played here; counts the bytes transferred.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements TransferListener {
    private long totalBytesTransferred;

    public DefaultBandwidthMeter() {
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec,
            boolean isNetwork, int bytesTransferred) {
        totalBytesTransferred += bytesTransferred;
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
