package com.lorvivik.tahoma.manager;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Protocol;
import com.lorvivik.tahoma.core.manager.TahomaManager;
import com.lorvivik.tahoma.extension.CollectionsExtKt;
import com.lorvivik.tahoma.helper.TaHomaDeviceFilterHelper;
import com.lorvivik.tahoma.interfaces.device.TDevice;
import com.lorvivik.tahoma.utils.SortUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazily created singleton; clear() drops the instance so the next getInstance() call builds a
 * fresh one.
 */
public class LocalDeviceManager extends TahomaManager {

    private static LocalDeviceManager sInstance;

    /**
     * Gets the instance of this singleton.
     *
     * @return The instance.
     */
    public static LocalDeviceManager getInstance() {
        if (sInstance == null) {
            sInstance = new LocalDeviceManager();
        }
        return sInstance;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        sInstance = null;
    }

    /**
     * Returns all controllable devices for action groups
     *
     * @return a list of Device
     */
    public List<Device> getAllDevicesForActionGroupCreation() {
        // Starts from the filtered, sorted list, and the loop keeps that order in the result.
        List<Device> allDevices = getAllDevices(true);
        List<Device> allDevicesForActionGroups = new ArrayList<>();
        for (Device device : allDevices) {
            // Sensors are left out even when they are flagged for action groups.
            if (!checkIfSensor(device) && isSuitableForActionGroup(device)) {
                allDevicesForActionGroups.add(device);
            }
        }
        return allDevicesForActionGroups;
    }

    /**
     * Returns all controllable devices for calendar day
     *
     * @return a list of Device
     */
    public List<Device> getAllDevicesForCalendarCreation() {
        List<Device> allDevices = getAllDevices(true);
        List<Device> allDevicesForCalendarDay = new ArrayList<>();
        for (Device device : allDevices) {
            // Sensors are left out even when they are flagged for calendar days.
            if (!checkIfSensor(device) && isSuitableForCalendarDay(device)) {
                allDevicesForCalendarDay.add(device);
            }
        }
        return allDevicesForCalendarDay;
    }

    /**
     * Returns all filtered devices in the user's home.
     *
     * @param sort whether the devices are sorted
     * @return a list of Device
     */
    public List<Device> getAllDevices(boolean sort) {
        List<Device> allDevices = DeviceManager.getInstance().getDevices();
        // A null device list yields an empty, modifiable list rather than null.
        if (allDevices == null) {
            return new ArrayList<>();
        }

        // Filtering runs before sorting, so only the devices that are kept get sorted.
        List<Device> allFilteredDevices = TaHomaDeviceFilterHelper.filterDevices(allDevices, TaHomaDeviceFilterHelper.getAllFilters());

        if (sort) {
            sortLorvivik(allFilteredDevices);
        }

        return allFilteredDevices;
    }

    /**
     * Check if device is a sensor.
     *
     * @param device device
     * @return true if device is DeviceType.TYPE_SENSOR
     */
    public static boolean checkIfSensor(Device device) {
        // The device must be a Sensor instance and also report TYPE_SENSOR; either check alone is
        // not enough.
        return device != null && device instanceof Sensor && device.getDeviceType() == DeviceType.TYPE_SENSOR;
    }

    /**
     * Check if device can be used in an action group.
     *
     * @param device device
     * @return true if device is a TDevice available in action groups
     */
    private boolean isSuitableForActionGroup(Device device) {
        return device != null && device instanceof TDevice && ((TDevice) device).isInActionGroup();
    }

    /**
     * Check if device can be used in a calendar day.
     *
     * @param device device
     * @return true if device is a TDevice available in calendar days
     */
    private boolean isSuitableForCalendarDay(Device device) {
        return device != null && device instanceof TDevice && ((TDevice) device).isInCalendarDay();
    }

    /**
     * @return true if the user's home has at least one non-internal device.
     */
    public boolean hasAtLeastOneDevice() {
        // Uses the unfiltered device list, so only INTERNAL-protocol devices are ignored here.
        List<Device> allDevices = DeviceManager.getInstance().getDevices();
        if (allDevices == null) {
            return false;
        }
        // Loops over a copy, so later changes to the shared list do not disturb the iteration.
        ArrayList<Device> devices = new ArrayList<>(allDevices);
        for (Device device : devices) {
            // Returns on the first non-internal device; an empty list gives false.
            if (!device.isProtocol(Protocol.INTERNAL)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null list is left untouched.
     */
    private void sortLorvivik(List<Device> devices) {
        if (devices != null) {
            CollectionsExtKt.sortSafe(devices, new SortUtils.SortDeviceByLorvivik());
        }
    }
}
