/*
 * Counts the bytes read through a wrapped okio source. After every read it reports the running
 * total to the listener of the owning ProgressResponseBody, together with that body's content
 * length and whether the end was reached.
 */
package com.lorvivik.protect.sdk;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

public final class ProgressForwardingSource extends ForwardingSource {

    public long bytesRead = 0;
    public final ProgressResponseBody progressBody;

    public ProgressForwardingSource(ProgressResponseBody progressBody, BufferedSource sink) {
        super(sink);
        this.progressBody = progressBody;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        long value = super.read(sink, byteCount);
        // At end of stream the read returns -1, so 0 is added and the total stays correct, while
        // the same -1 sets the done flag. Example: a read of 8192 bytes followed by -1 reports
        // 8192 twice, the second time with done true.
        long bytesRead = value != -1 ? value : 0;
        this.bytesRead += bytesRead;

        ProgressResponseBody progressResponseBody = progressBody;
        progressResponseBody.listener.update(this.bytesRead, progressResponseBody.delegate.contentLength(), value == -1);
        return value;
    }

}
