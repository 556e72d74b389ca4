package com.lorvivik.protect.sdk;

import com.lorvivik.protect.datamodel.dto.interfaces.Device;
import com.lorvivik.protect.sdk.model.LorvivikProtectDevice;
import com.lorvivik.protect.sdk.model.LorvivikProtectSite;
import com.lorvivik.protect.sdk.model.LorvivikProtectUser;

import java.util.List;

/**
 * Data container for myfox SDK account information: the current user, its sites and their devices.
 */

public class MyfoxData extends BaseData {

    /**
     * Null until setUser is called; while it is null, every site and device lookup in this class
     * returns null.
     */
    private LorvivikProtectUser user;

    final void setUser(LorvivikProtectUser user) {
        this.user = user;
    }

    /**
     * Get a site linked to the user using it's ID
     *
     * @param id ID of site
     * @return {@link LorvivikProtectSite} if found, null otherwise
     */
    public LorvivikProtectSite getSite(String id) {
        return user != null ? user.getSite(id) : null;
    }

    /**
     * Get Myfox SDK device object by ID
     *
     * @param siteId   ID of site containing device
     * @param deviceId ID of device
     * @return {@link LorvivikProtectDevice} or null if not found
     */
    final LorvivikProtectDevice getDevice(String siteId, String deviceId) {
        // Passing the base class accepts any device, so this returns null only when the site or
        // device is missing.
        return getSiteDevice(siteId, deviceId, LorvivikProtectDevice.class);
    }

    /**
     * Get a {@link Device} by ID with a known type
     * @param siteId ID of the site where the device resides
     * @param deviceId ID of the device
     * @param clazz Type of device that the function should return
     * @return {@link Device} object or null, if not found
     */
    public Device getSiteDataModelDevice(String siteId, String deviceId, Class<? extends Device> clazz) {
        // The lookup goes through the SDK-wide container from LorvivikProtect.getData(). The site is
        // fetched twice, once for the null check and once for the device.
        Device d = LorvivikProtect.getData().getSite(siteId) == null ? null : LorvivikProtect.getData().getSite(siteId).getDataModelDevice(deviceId);
        // A null device passes through cast unchanged. A device of another type makes cast throw
        // ClassCastException instead of returning null.
        return clazz != null ? clazz.cast(d) : d;
    }

    /**
     * Get a {@link Device} by ID
     *
     * @param siteId   ID of the site where the device resides
     * @param deviceId ID of the device
     * @return {@link Device} object or null, if not found
     */
    public Device getSiteDataModelDevice(String siteId, String deviceId) {
        return getSiteDataModelDevice(siteId, deviceId, null);
    }

    /**
     * Get {@link Device} list of a site
     *
     * @param siteId ID of site
     * @return {@link Device} list, null otherwise
     */
    public List<Device> getSiteDataModelDevices(String siteId) {
        // Returns null when the site is unknown, not an empty list.
        return LorvivikProtect.getData().getSite(siteId) == null ? null : LorvivikProtect.getData().getSite(siteId).getDataModelDevices();
    }

    /**
     * Get Myfox SDK device object by ID with a known type
     *
     * @param siteId   ID of site containing device
     * @param deviceId ID of device
     * @param clazz    Type of device that the function should return
     * @return {@link LorvivikProtectDevice} or null if not found
     */
    @SuppressWarnings("unchecked")
    public LorvivikProtectDevice getSiteDevice(String siteId, String deviceId, Class<? extends LorvivikProtectDevice> clazz) {
        // clazz must not be null, because isInstance is called on it below.
        LorvivikProtectDevice sd = LorvivikProtect.getData().getSite(siteId) == null ? null : LorvivikProtect.getData().getSite(siteId).getDevice(deviceId);

        // isInstance is false for null, so a missing site or device and a type mismatch both give
        // null rather than an exception.
        return (clazz.isInstance(sd)) ? (LorvivikProtectDevice) clazz.cast(sd) : null;
    }

    /**
     * Get {@link LorvivikProtectUser} object linked to currently logged user
     *
     * @return {@link LorvivikProtectUser} or null
     */
    public LorvivikProtectUser getUser() {
        return user;
    }
}
