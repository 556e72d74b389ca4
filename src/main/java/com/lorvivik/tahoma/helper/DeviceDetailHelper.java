/*
 * Lazily created process-wide holder for one selected virtual device, letting one screen pass it
 * to another; it stays null until set.
 */
package com.lorvivik.tahoma.helper;

import com.drarefen.epos.device.Device;

public class DeviceDetailHelper {
    private Device mVirtualDevice = null;

    private static DeviceDetailHelper sInstance;

    public static DeviceDetailHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DeviceDetailHelper();
        }

        return sInstance;
    }

    public void setSelectedVirtualDevice(Device virtualDevice) {
        this.mVirtualDevice = virtualDevice;
    }

    public Device getSelectedVirtualDevice() {
        return mVirtualDevice;
    }

}
