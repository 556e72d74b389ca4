package com.drarefen.epos.configurator;

import com.drarefen.epos.enums.RTLDeviceType;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.provider.configuration.rtl.EPRTLProtocolRequest;

/**
 * Special configuration for RTL ID
 */
@SuppressWarnings({"WeakerAccess", "WeakerAccess"})
public class RTLConfigurator extends RTGenericConfigurator {

    private static volatile RTLConfigurator sInstance = null;

    /**
     * Method to get the singleton instance of {@link RTLConfigurator}.
     *
     * @return the unique instance of {@link RTLConfigurator}.
     */
    public static RTLConfigurator getInstance() {
        if (sInstance == null) {
            // Double-checked creation, so initialize() runs only once, on the instance that is
            // handed out.
            synchronized (RTLConfigurator.class) {
                if (sInstance == null) {
                    RTLConfigurator instance = new RTLConfigurator();
                    instance.initialize();
                    sInstance = instance;
                }
            }
        }
        return sInstance;
    }

    @Override
    public int startGetRTKey(String gatewayId, int nodedId, int iid) {
        return EPRTLProtocolRequest.INSTANCE.getRTLKey(gatewayId, nodedId, iid);
    }

    @Override
    public int startGetRTChannel(String gatewayId) {
        return EPRTLProtocolRequest.INSTANCE.getRTLChannel(gatewayId);
    }

    @Override
    public String getJsonElement() {
        // Name of the JSON element that holds the RTL channel id.
        return "rtlChannelId";
    }

    @Override
    public int getProtocolID() {
        return 0;
    }

    @Override
    public void clearRT() {
        // Back to -1, the same "no device type" value the base constructor sets.
        deviceValue = -1;
    }

    /**
     * Add an RTL device to the gateway
     *
     * @param gatewayId  the ID of EPOS Gateway
     * @param rtDeviceID the RTL Device Type
     * @param label      the device label
     * @param deviceCode the device code
     * @param listener   the RTL listener to notify success or error of discovering request
     */
    public void addRTLDevice(String gatewayId, RTLDeviceType rtDeviceID,
                             String label, String deviceCode, RTConfiguratorListener<RTLConfigurator> listener) {
        // The enum is passed on as its integer value. Busy handling and callbacks come from
        // RTGenericConfigurator.
        addRTDevice(gatewayId, rtDeviceID.getValue(), label, deviceCode, listener);
    }

    /**
     * Add an RTL device to the gateway scanning it's surrounding
     *
     * @param gatewayId  the ID of EPOS Gateway
     * @param rtDeviceID the RTL Device Type
     * @param label      the device label
     * @param listener   the RTL listener to notify success or error of discovering request
     */
    public void addRTLDevice(String gatewayId, RTLDeviceType rtDeviceID,
                             String label, RTConfiguratorListener<RTLConfigurator> listener) {
        // Lookup path: the gateway is asked for an RTL channel first, then the device is created.
        addRTDevice(gatewayId, rtDeviceID.getValue(), label, listener);
    }

}
