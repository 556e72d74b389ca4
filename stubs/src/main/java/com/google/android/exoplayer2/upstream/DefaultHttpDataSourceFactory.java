// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): no media is loaded or
// played here; makes HTTP data sources; they cannot be opened here.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;
    private final TransferListener listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            // The listener is dropped here, so no transfer is ever reported to it, unlike
            // ExoPlayer, which tells it of each transfer.
            @Override
            public void addTransferListener(TransferListener transferListener) {
            }

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                throw new IOException("HTTP media loading is not available in this build");
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                throw new IOException("not opened");
            }

            @Override
            public Uri getUri() {
                return null;
            }

            @Override
            public void close() {
            }
        };
    }
}
