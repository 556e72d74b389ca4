/*
 * ResponseBody wrapper that passes the content length and type straight through to the delegate.
 * Reading goes through a ProgressForwardingSource, so the listener sees download progress as the
 * body is consumed.
 */
package com.lorvivik.protect.sdk;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

@SuppressWarnings("NullableProblems")
public final class ProgressResponseBody extends ResponseBody {

    public BufferedSource bufferedSource;
    public final ResponseBody delegate;
    public final ApiProgressListener listener;

    public ProgressResponseBody(ResponseBody delegate, ApiProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final BufferedSource source() {
        // The source is wrapped once and cached. Repeated source() calls therefore share one
        // buffer and one byte counter instead of restarting the count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ProgressForwardingSource(this, delegate.source()));
        }
        return bufferedSource;
    }

}
