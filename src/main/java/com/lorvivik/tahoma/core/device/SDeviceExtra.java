/*
 * A plain holder with one public field, left at 0 until a caller sets it.
 */
package com.lorvivik.tahoma.core.device;

/**
 * Extra information given with a device when its label or image is built, such as the time of the
 * execution a history entry shows (0 when there is none).
 */
public class SDeviceExtra {
    public long executionTime;
}
