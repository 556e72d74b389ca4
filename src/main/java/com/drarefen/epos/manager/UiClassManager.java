/*
 * Groups devices by their ui class name in a concurrent map. A UiClass is created through the
 * agent's ui class factory the first time its name is needed and is dropped when its last device
 * leaves. setUiClassForNewDevice and removeDevice keep the map and each device's link to its class
 * in step, and refreshDataStructure rebuilds everything from DeviceManager.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.uiclass.UiClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the ui classes of the setup, each with its devices. A ui class is built by the ui class
 * factory of the Epos configuration the first time a device of that class is added.
 */
public class UiClassManager implements EPOSManager {

    private static final String TAG = "UiClassManager";

    private static UiClassManager sInstance;

    private final Map<String, UiClass> mUiClassByName = new ConcurrentHashMap<>();

    public static synchronized UiClassManager getInstance() {
        if (sInstance == null) {
            sInstance = new UiClassManager();
        }
        return sInstance;
    }

    private UiClassManager() {
    }

    /**
     * @return the ui class of that name, or null when no device of that class is known.
     */
    public UiClass getUiClassByName(String name) {
        // ConcurrentHashMap throws NullPointerException on a null key, so this guard returns null
        // instead.
        if (name == null) {
            return null;
        }
        return mUiClassByName.get(name);
    }

    /**
     * @return every ui class, sorted.
     */
    public List<UiClass> getUiClass() {
        List<UiClass> uiClasses = new ArrayList<>(mUiClassByName.values());
        // Sorts a new list by the natural ordering of UiClass, which must be Comparable; the map's
        // own order is not kept.
        Collections.sort(uiClasses);
        return uiClasses;
    }

    /**
     * Puts the device in the ui class named by the device, building the ui class when needed.
     */
    public void setUiClassForNewDevice(Device device) {
        if (device == null) {
            return;
        }
        String name = device.getUiClassName();
        UiClass uiClass = mUiClassByName.get(name);
        if (uiClass == null) {
            try {
                // Any exception from the factory is logged, and the device is then neither stored
                // in a class nor linked to one.
                uiClass = EPOSAgent.getUiClassFactory().getUiClass(name, device.getDeviceType());
            } catch (Exception e) {
                EPOS.log.e(TAG, "No ui class for " + name + ": " + e.getMessage());
                return;
            }
            mUiClassByName.put(name, uiClass);
        }
        // The contains check keeps a device listed only once when it is added again, for example
        // during a rebuild.
        if (!uiClass.getDevices().contains(device)) {
            uiClass.getDevices().add(device);
        }
        // The link is set even when the device was already listed, so the device always points at
        // the class that holds it.
        device.setUiClass(uiClass);
    }

    /**
     * Takes the device out of its ui class; a ui class left without devices is dropped.
     */
    public void removeDevice(Device device) {
        if (device == null) {
            return;
        }
        UiClass uiClass = mUiClassByName.get(device.getUiClassName());
        if (uiClass != null) {
            uiClass.getDevices().remove(device);
            // A class left empty is removed so that getUiClass lists only classes that have
            // devices; for example, removing a class's only device drops the class.
            if (uiClass.getDevices().isEmpty()) {
                mUiClassByName.remove(device.getUiClassName());
            }
        }
    }

    /**
     * Builds the ui classes again from the devices of the {@link DeviceManager}.
     */
    public void refreshDataStructure() {
        // Clearing first makes the factory build new UiClass objects. The device list is copied
        // before the loop, so changes in DeviceManager during the rebuild do not affect it.
        mUiClassByName.clear();
        for (Device device : new ArrayList<>(DeviceManager.getInstance().getDevices())) {
            setUiClassForNewDevice(device);
        }
    }

    @Override
    public void initialize() {
        // The ui classes are built as devices are added.
    }

    @Override
    public void clear() {
        // Drops only the map; devices keep whatever ui class link they were given.
        mUiClassByName.clear();
    }
}
