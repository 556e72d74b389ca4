/*
 * Single callback with no arguments.
 */
package com.lorvivik.protect.sdk;

/**
 * Told when the server answers that the RGPD agreement has to be signed again.
 */
public interface ApiRgpdListener {
    void onRgpdToSign();
}
