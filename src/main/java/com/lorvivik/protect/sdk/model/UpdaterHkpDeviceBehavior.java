/*
 * Collects changes to a device's behavior as three nested partial updaters named partial, armed
 * and disarmed, and applies or compares them against the device's behavior object through the
 * inherited writeTo and isEqual.
 */
package com.lorvivik.protect.sdk.model;

import com.lorvivik.protect.sdk.UpdaterWithJavaReflection;

public class UpdaterHkpDeviceBehavior extends UpdaterWithJavaReflection<HkpDeviceBehavior> {

    /**
     * Each stays null until its setter is called.
     */
    private UpdaterHkpDeviceBehaviorPartial partial = null;
    private UpdaterHkpDeviceBehaviorPartial armed = null;
    private UpdaterHkpDeviceBehaviorPartial disarmed = null;

    public UpdaterHkpDeviceBehavior() {
        super(HkpDeviceBehavior.class);
    }

    /**
     * Compares against the device's behavior object, the same object writeTo(LorvivikProtectDevice)
     * writes into.
     */
    public boolean isEqual(LorvivikProtectDevice device) {
        return isEqual(device.getBehavior());
    }

    public UpdaterHkpDeviceBehavior setArmed(UpdaterHkpDeviceBehaviorPartial armed) {
        this.armed = armed;
        return this;
    }

    /**
     * Stores the argument in disarmed; only the parameter name differs.
     */
    public UpdaterHkpDeviceBehavior setDisarmed(UpdaterHkpDeviceBehaviorPartial sys_disarmed) {
        this.disarmed = sys_disarmed;
        return this;
    }

    public UpdaterHkpDeviceBehavior setPartial(UpdaterHkpDeviceBehaviorPartial partial) {
        this.partial = partial;
        return this;
    }

    public void writeTo(LorvivikProtectDevice device) {
        writeTo(device.getBehavior());
    }
}
