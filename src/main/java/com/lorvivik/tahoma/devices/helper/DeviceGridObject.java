/*
 * Pairs a device with the bitmap shown for it in a grid, and both can be replaced through the
 * setters.
 */
package com.lorvivik.tahoma.devices.helper;

import android.graphics.Bitmap;

import com.drarefen.epos.device.Device;
import com.lorvivik.tahoma.manager.TTSKManager;

public class DeviceGridObject {

    private Device device;
    private Bitmap bitmap;

    public DeviceGridObject(Device device, Bitmap bitmap) {
        this.device = device;
        this.bitmap = bitmap;
    }

    /**
     * Returns false without calling the manager when no device is set; otherwise it passes the
     * flag and the device URL to the shared manager instance and returns its answer.
     */
    public boolean isTouchEnabledOGSMMode(boolean isEnabled){
        return device != null && TTSKManager.getInstance().activateTouchOnDocMode(isEnabled, device.getDeviceUrl());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
