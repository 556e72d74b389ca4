/*
 * Height and angle always arrive together in one call.
 */
package com.lorvivik.tahoma.devices.views.extras;

/**
 * Told by VenetianBlindView after each touch that moved the blind: the height percent and the
 * slat angle percent.
 */
public interface VenetianListener
{
    void onChanged(int positionPercent, int anglePercent);
}
