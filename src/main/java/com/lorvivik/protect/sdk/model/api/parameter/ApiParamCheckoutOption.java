/*
 * Request body for a checkout option. It holds a name made from the prefix cvr plus a duration in
 * days, and the devices it covers. Instances come only from newCvrOption, and then setDevices
 * fills the device list.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ApiParamCheckoutOption {

    private static final String CVR_OPTION = "cvr";

    String name = "";
    List<ApiParamCheckoutOptionDevice> devices = new ArrayList<ApiParamCheckoutOptionDevice>();

    private ApiParamCheckoutOption() {
    }

    public static ApiParamCheckoutOption newCvrOption(int durationInDays) {
        ApiParamCheckoutOption cvrOption = new ApiParamCheckoutOption();
        // The number is appended directly to the prefix: 30 gives "cvr30".
        cvrOption.name = CVR_OPTION + durationInDays;
        return cvrOption;
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public ApiParamCheckoutOption setDevices(List<ApiParamCheckoutOptionDevice> devices) {
        this.devices = devices;
        return this;
    }

    /**
     * Replaces any earlier list with a new one holding one entry per id, in the Set's iteration
     * order.
     */
    public ApiParamCheckoutOption setDevices(Set<String> deviceSet) {
        this.devices = new ArrayList<>();
        for (String device : deviceSet) {
            ApiParamCheckoutOptionDevice apiParamCheckoutOptionDevice = new ApiParamCheckoutOptionDevice(device);
            this.devices.add(apiParamCheckoutOptionDevice);
        }
        return this;
    }
}
