/*
 * Fetches Sonos topology for a set of devices on one gateway and waits for a success or failure
 * poll event per device. When the last device has reported, it asks the gateway which action
 * groups need updating and hands that list to the caller's listener once. Separately, a
 * topology-changed event for a waited-on device may start a fresh setup request whose response is
 * passed to InitParserManager. initialize must run first, since poll events are the only thing
 * that moves a batch forward.
 */
package com.drarefen.epos.configurator;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SonosConfiguratorListener;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.InitParserManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.migration.ReqMigration;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONSonosTopologyParser;
import com.drarefen.epos.provider.setup.EPSetupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * <p>Sonos Configurator Class.</p>
 */
public class SonosConfigurator extends Configurator implements EventListener, EPOSManager, EPRequestManager.EPRequestManagerListener {

    /**
     * Lazily created shared instance, built by getInstance with the same double-checked locking as
     * the other configurators.
     */
    private static SonosConfigurator sInstance = null;

    /**
     * Device URLs whose topology event is still outstanding; checkEndWithEvent removes one entry
     * per success or failure event.
     */
    private List<String> mWaitingDevicesEvent = new ArrayList<>();

    /**
     * Receiver of the action-group result; set to null once the check finishes or fails, which
     * also makes onEventReceived ignore further events.
     */
    private SonosConfiguratorListener mListener;
    /**
     * Id of the pending action-group check, or -1 when none is pending.
     */
    private int mCheckActionGroupReq = -1;
    private String mCurrentGateway;
    /**
     * Id of the pending setup request started by a topology-changed event, or -1.
     */
    private int mGetSetupRequest = -1;

    /**
     * get instance
     *
     * @return instance
     */
    public static SonosConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (SonosConfigurator.class) {
                if (sInstance == null)
                    sInstance = new SonosConfigurator();
            }
        }
        return sInstance;
    }

    //region EPOSManager Impl
    @Override
    public void initialize() {
        PollManager.getInstance().registerEventListener(this);
    }

    @Override
    public void clear() {
        // mWaitingDevicesEvent, mListener and mCurrentGateway are left as they are.
        PollManager.getInstance().unregisterEventListener(this);
        mCheckActionGroupReq = -1;
        mGetSetupRequest = -1;
    }
    //endRegion

    //region EPRequestManager.EPRequestManagerListener Impl
    @Override
    public void onRequestError(EposError.Network requestError) {
        int id = requestError.getRequestId();
        // A failed check still answers the listener, with an empty list, so the caller always gets
        // a reply.
        if (id == mCheckActionGroupReq) {
            mCheckActionGroupReq = -1;
            if (mListener != null) {
                mListener.shouldUpdateElements(Collections.emptyList());
            }
            mListener = null;
        }
    }

    @Override
    public void onRequestStarted(int id, String requestUrl) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int httpReturnCode, String response, EPError ePError) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String requestUrl, Map<String, String> epRequestHeaders) {
        if (requestId == mCheckActionGroupReq) {
            mCheckActionGroupReq = -1;
            if (mListener != null) {
                JSONSonosTopologyParser jsonSonosTopologyParser = new JSONSonosTopologyParser();
                // When parsing fails the listener gets no call but is still released below.
                if (jsonSonosTopologyParser.parse(new ByteArrayInputStream(data))) {
                    mListener.shouldUpdateElements(jsonSonosTopologyParser.getActionGroupsToUpdate());
                }
            }
            mListener = null;
        } else if (requestId == mGetSetupRequest) {
            mGetSetupRequest = -1;
            InitParserManager.getInstance().processSetup(data, epRequestHeaders);
        }
    }
    //endRegion

    //region Request Sonos commands

    /**
     * Get topology for device int.
     *
     * @param deviceUrl the device url
     * @param gateway   the gateway
     * @return the request id
     */
    public int getTopologyForDevice(String deviceUrl, String gateway) {
        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().upnpControlGetTopology(gateway, deviceUrl);
    }

    /**
     * Check the action groups of a gateway.
     *
     * @param gateway the gateway
     * @return the request id
     */
    public int checkActionGroupsWithGatewayId(String gateway) {
        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().upnpControlCheckActionGroupWithGatewayId(gateway);
    }

    /**
     * Get and update topology for devices.
     *
     * @param gateway  the gateway
     * @param devices  the devices
     * @param listener the listener
     */
    public void getAndUpdateTopologyForDevices(String gateway, List<Device> devices, SonosConfiguratorListener listener) {
        // Overwrites any earlier gateway and listener, so only the latest caller receives the
        // result.
        mCurrentGateway = gateway;
        mListener = listener;

        // For devices A and B the list becomes [A, B] and two topology requests go out; their ids
        // are discarded, because completion is tracked through poll events.
        for (Device device : devices) {
            mWaitingDevicesEvent.add(device.getDeviceUrl());
        }

        // Then Get Topology for devices
        for (String s : mWaitingDevicesEvent) {
            getTopologyForDevice(s, mCurrentGateway);
        }
    }

    //endRegion

    //region EventListener Impl
    @Override
    public void onEventReceived(final EventPoll event) {
        // Events count only while a listener is set, carry a non-empty device URL and name a
        // device still being waited for.
        if (mListener != null && !TextUtils.isEmpty(event.getDeviceUrl()) && mWaitingDevicesEvent.contains(event.getDeviceUrl())) {
            // Failure counts the same as success, so one device that fails does not hold up the
            // batch.
            if (event.getEventName().equalsIgnoreCase("SonosGetTopologySuccessEvent") ||
                    event.getEventName().equalsIgnoreCase("SonosGetTopologyFailedEvent")) {
                checkEndWithEvent(event.getDeviceUrl());
            } else if (event.getEventName().equalsIgnoreCase("SonosTopologyChangedEvent")) {
                // When request restriction is supported the event is only logged; otherwise a
                // setup request is started and its id kept for onRequestComplete.
                if (EPOSAgent.supportRequestRestriction()) {
                    ReqMigration.logNoAlternate("SonosConfigurator " + event.getEventName());
                } else {
                    ReqMigration.logRestriction("SonosConfigurator " + event.getEventName());
                    mGetSetupRequest = EPSetupRequest.startGetSetup();
                }
            }
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    /**
     * The argument is a device URL. With [A, B] waiting, an event for A leaves [B]; a later event
     * for B empties the list and starts the action-group check.
     */
    private void checkEndWithEvent(String event) {
        mWaitingDevicesEvent.remove(event);

        if (mWaitingDevicesEvent.size() == 0) {
            // This is the only place this class subscribes to request callbacks, so responses
            // reach onRequestComplete and onRequestError only after a batch has finished.
            EPRequestManager.getInstance().registerListener(this);
            // All topologies received: check the action groups of the gateway
            mCheckActionGroupReq = checkActionGroupsWithGatewayId(mCurrentGateway);

        }
    }
//endRegion
}
