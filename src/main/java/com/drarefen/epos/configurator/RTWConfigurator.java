package com.drarefen.epos.configurator;

import com.drarefen.epos.enums.RTWDeviceType;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.provider.configuration.rtw.EPRTWProtocolRequest;

/**
 * Specfial configuration for RTW ID
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class RTWConfigurator extends RTGenericConfigurator {
    private static volatile RTWConfigurator sInstance = null;

    /**
     * @return unique instance of RTWConfigurator
     */
    public static RTWConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (OpenDoorsConfigurator.class) {
                // Creation and initialize() happen once, so the main-looper handler exists before
                // any add call.
                if (sInstance == null) {
                    RTWConfigurator instance = new RTWConfigurator();
                    instance.initialize();
                    sInstance = instance;
                }
            }
        }
        return sInstance;    }

    @Override
    public int startGetRTKey(String gatewayId, int nodedId, int iid) {
        return EPRTWProtocolRequest.INSTANCE.getRTWKey(gatewayId, nodedId, iid);
    }

    @Override
    public int startGetRTChannel(String gatewayId) {
        return EPRTWProtocolRequest.INSTANCE.getRTWChannel(gatewayId);
    }

    @Override
    public int getProtocolID() {
        // The protocol id is taken from Protocol.RTW and passed to createDevice.
        return Protocol.RTW.getId();
    }

    @Override
    public void clearRT() {
        // Back to -1, the same "no device type" value the base constructor sets.
        deviceValue = -1;
    }

    @Override
    public String getJsonElement() {
        // Name of the JSON element that holds the RTW channel id.
        return "rtwChannelId";
    }

    /**
     * Add an RTW device to the gateway, status of configuring is notified
     * through the {@link RTWConfigurator} listener
     *
     * @param gatewayId  the ID of EPOS Gateway
     * @param rtDeviceID the RTW Device Type
     * @param label      the device label
     * @param deviceCode the device code
     * @param listener   the RTW listener to notify success or error of discovering request
     */
    public void addRTWDevice(String gatewayId, RTWDeviceType rtDeviceID,
                             String label, String deviceCode, RTConfiguratorListener<RTWConfigurator> listener) {
        // Direct path: the device code is used as the channel id, and no channel is looked up.
        addRTDevice(gatewayId, rtDeviceID.getValue(), label, deviceCode, listener);
    }

    /**
     * Add an RTW device to the gateway scanning it's surrounding, status of configuring is notified
     * through the {@link RTWConfigurator} listener
     *
     * @param gatewayId  the ID of EPOS Gateway
     * @param rtDeviceID the RTW Device Type
     * @param label      the device label
     * @param listener   the RTW listener to notify success or error of discovering request
     */
    public void addRTWDevice(String gatewayId, RTWDeviceType rtDeviceID,
                             String label, RTConfiguratorListener<RTWConfigurator> listener) {
        // Lookup path: an RTW channel is requested first, then the device is created from the
        // returned code.
        addRTDevice(gatewayId, rtDeviceID.getValue(), label, listener);
    }
}
