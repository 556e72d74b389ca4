/*
 * ExoPlayer DataSource that streams from an RTMP URL through an RtmpClient and reports start,
 * bytes read and end to a TransferListener. A static lock shared by all instances allows one open
 * RTMP session at a time. open waits up to 10 seconds for that lock and keeps it until close, and
 * a failed open releases it before throwing. read passes client reads straight through, and end of
 * stream and connection errors are turned into IOException.
 */
package com.lorvivik.protect.sdk;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class RtmpDataSource implements DataSource {
    /**
     * Static, so sessions are serialised across every instance, not only within one. ReentrantLock
     * only unlocks for the thread that holds it, so close must run on the thread that called open.
     */
    public final static ReentrantLock LOCK = new ReentrantLock();

    public final RtmpClient rtmpClient;

    /**
     * addTransferListener replaces this listener rather than adding another. It may be null, so
     * every callback below checks it first.
     */
    public TransferListener transferListener;

    public Uri uri;
    public DataSpec dataSpec;

    public RtmpDataSource(TransferListener listener) {
        rtmpClient = new RtmpClient();
        transferListener = listener;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.transferListener = transferListener;
    }

    @Override
    public void close() {
        try {
            MyfoxLog.d("RtmpDataSource", "Close RTMP client...");

            // Transfer end is reported only while the client still reports a connection (1), which
            // pairs it with the start reported after a successful open.
            if (rtmpClient.isConnected() == 1) {
                rtmpClient.close();
                if (transferListener != null) {
                    transferListener.onTransferEnd(this, dataSpec, true);
                }
            }

            // Released even when the client was no longer connected, so a dropped session still
            // frees the next open. Any exception thrown in this block is only logged.
            LOCK.unlock();

            MyfoxLog.d("RtmpDataSource", "RTMP Client closed.");
        } catch (Exception e) {
            MyfoxLog.e("RtmpDataSource", "RTMP Client failed to close", e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {

        uri = dataSpec.uri;
        this.dataSpec = dataSpec;

        MyfoxLog.d("RtmpDataSource", "RTMP open...");

        try {
            // Blocks the calling loader thread for up to 10 s while another instance holds the
            // session. Both a timeout and an interruption surface as IOException.
            if (!LOCK.tryLock(10, TimeUnit.SECONDS)) {
                throw new IOException("RTMP acquiring lock timeout (10s).");
            }
        } catch (InterruptedException e) {
            throw new IOException("RTMP acquiring lock interrupt.");
        }

        int ret = rtmpClient.open(uri.toString());
        MyfoxLog.d("RtmpDataSource", "RTMP open result: " + ret);

        // 1 means success. Any other code releases the lock before throwing, so the lock is not
        // left held after a failed open.
        if (ret != 1) {
            LOCK.unlock();
            throw new IOException("RTMP Open failed - reason: " + ret);
        }

        if (transferListener != null) {
            transferListener.onTransferStart(this, this.dataSpec, true);
        }

        // -1 is ExoPlayer's unknown-length value, since a live RTMP stream has no fixed size.
        return -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int readResult = rtmpClient.read(buffer, offset, readLength);

        // -3 and -1 mean end of stream
        if (readResult == -3 || readResult == -1) {
            MyfoxLog.e("RtmpDataSource", "RTMP read end of stream.");
            // End of stream reaches the player as an IOException rather than as a return value.
            throw new IOException("RTMP end of input.");
        }
        //Error, not connected or timed out
        else if (readResult == -2 || rtmpClient.isConnected() != 1 || rtmpClient.isTimedout() == 1) {

            // This branch also fires when read returned data but the client has since disconnected
            // or timed out, so those bytes are not delivered.
            MyfoxLog.e("RtmpDataSource", "RTMP read error " + readResult + " " + rtmpClient.isConnected()
                    + " " + rtmpClient.isTimedout());
            throw new IOException("RTMP read error.");
        } else {
            // A zero-byte read is only logged. It is still returned and reported as transferred.
            if (readResult == 0) MyfoxLog.e("RtmpDataSource", "RTMP read zero.");
        }

        if (transferListener != null) {
            transferListener.onBytesTransferred(this, dataSpec, true, readResult);
        }

        return readResult;
    }
}
