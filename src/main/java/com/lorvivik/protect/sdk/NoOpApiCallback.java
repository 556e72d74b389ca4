package com.lorvivik.protect.sdk;

/**
 * An ApiCallback that adds no handling of its own
 */
public final class NoOpApiCallback extends ApiCallback<Object> {
}
