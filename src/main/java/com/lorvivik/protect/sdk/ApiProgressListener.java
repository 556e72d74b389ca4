/*
 * Callback carrying byte counts and a done flag for one response body download.
 */
package com.lorvivik.protect.sdk;

/**
 * Told of the bytes read so far while a response body is downloaded.
 */
public interface ApiProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
