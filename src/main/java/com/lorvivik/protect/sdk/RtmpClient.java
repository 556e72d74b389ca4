/*
 * JNI bindings to an RTMP client in the native library loaded when the class initialises; every
 * method returns an int.
 */
package com.lorvivik.protect.sdk;

class RtmpClient {
    public RtmpClient() {
    }

    public native int close();

    public native int isConnected();

    public native int isTimedout();

    public native int open(String rtmpUrl);

    public native int read(byte[] buffer, int offset, int length);

    static {
        System.loadLibrary("rtmp-jni");
    }
}
