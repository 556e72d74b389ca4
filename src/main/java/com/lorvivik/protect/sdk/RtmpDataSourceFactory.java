/*
 * ExoPlayer factory that builds a new RtmpDataSource on each createDataSource call. All sources
 * report to the same bandwidth meter, passed in as their transfer listener, and they still share
 * the static session lock.
 */
package com.lorvivik.protect.sdk;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class RtmpDataSourceFactory implements DataSource.Factory {

    public final TransferListener transferListener;

    public RtmpDataSourceFactory(DefaultBandwidthMeter transferListener) {
        this.transferListener = transferListener;
    }

    @Override
    public DataSource createDataSource() {
        return new RtmpDataSource(transferListener);
    }
}
