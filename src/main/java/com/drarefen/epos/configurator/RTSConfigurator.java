package com.drarefen.epos.configurator;

import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.provider.configuration.rts.EPRTSProtocolRequest;

/**
 * Special configuration for RTS ID
 */
@SuppressWarnings({"WeakerAccess", "WeakerAccess"})
public class RTSConfigurator extends RTGenericConfigurator {
    private static volatile RTSConfigurator sInstance = null;
    /**
     * Method to get the singleton instance of {@link RTSConfigurator}.
     *
     * @return the unique instance of {@link RTSConfigurator}.
     */
    public static RTSConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (RTNConfigurator.class) {
                // Creation and initialize() happen once, so the handler exists before any add
                // call.
                if (sInstance == null) {
                    RTSConfigurator instance = new RTSConfigurator();
                    instance.initialize();
                    sInstance = instance;
                }
            }
        }
        return sInstance;    }

    @Override
    public int startGetRTKey(String gatewayId, int nodedId, int iid) {
        return EPRTSProtocolRequest.INSTANCE.getRTSKey(gatewayId, nodedId, iid);
    }

    @Override
    public int startGetRTChannel(String gatewayId) {
        return EPRTSProtocolRequest.INSTANCE.getRTSChannel(gatewayId);
    }

    @Override
    public int getProtocolID() {
        // The protocol id is taken from Protocol.RTS and passed to createDevice.
        return Protocol.RTS.getId();
    }

    @Override
    public void clearRT() {
        // Resets to the RTS unknown device type value, not to -1 as the base constructor does.
        deviceValue = RTSDeviceType.unknown.getValue();
    }

    @Override
    public String getJsonElement() {
        // Name of the JSON element that holds the RTS channel id.
        return "rtsChannelId";
    }

    /**
     * Add an RTS device to the gateway, status of configuring is notified
     * through the {@link RTSConfigurator} listener
     *
     * @param gatewayId  the ID of EPOS Gateway
     * @param rtDeviceID the RTS Device Type
     * @param label      the device label
     * @param deviceCode the device code
     * @param listener   the RTS listener to notify success or error of discovering request
     */
    public void addRTSDevice(String gatewayId, RTSDeviceType rtDeviceID,
                             String label, String deviceCode, RTConfiguratorListener<RTSConfigurator> listener) {
        // Direct path: the device code is used as the channel id, and no channel is looked up.
        addRTDevice(gatewayId, rtDeviceID.getValue(), label, deviceCode, listener);
    }

    /**
     * Add an RTS device to the gateway scanning it's surrounding, status of configuring is notified
     * through the {@link RTSConfigurator} listener
     *
     * @param gatewayId  the ID of EPOS Gateway
     * @param rtDeviceID the RTS Device Type
     * @param label      the device label
     * @param listener   the RTS listener to notify success or error of discovering request
     */
    public void addRTSDevice(String gatewayId, RTSDeviceType rtDeviceID,
                             String label, RTConfiguratorListener<RTSConfigurator> listener) {
        // Lookup path: an RTS channel is requested first, then the device is created from the
        // returned code.
        addRTDevice(gatewayId, rtDeviceID.getValue(), label, listener);
    }
}
