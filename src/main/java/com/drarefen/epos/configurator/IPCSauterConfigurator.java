/*
 * Runs one gateway device discovery and reports the URLs of the devices it created. URLs from
 * DeviceCreatedEvent are collected, and on DiscoverCompleteEvent it listens to DeviceManager. It
 * reports success once every collected URL is known there as a device or unknown device,
 * rechecking on each onDeviceCreated. DiscoverFailedEvent reports the event's failure type
 * instead. The notify methods call m_listener directly, so startSauterIPCDiscover must have run
 * before any discovery event arrives.
 */
package com.drarefen.epos.configurator;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.IPCSauterConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.List;

public class IPCSauterConfigurator extends Configurator implements EventListener, DeviceManagerListener {

    //----------------------------------------------------------------------------------------------
    // STATIC VARIABLE
    //----------------------------------------------------------------------------------------------
    private static IPCSauterConfigurator sInstance = null;


    //----------------------------------------------------------------------------------------------
    // MEMBER VARIABLE
    //----------------------------------------------------------------------------------------------
    private IPCSauterConfiguratorListener m_listener;
    /**
     * URLs created during the current discovery; cleared at each start and checked by checkEnd.
     */
    private List<String> m_devices_created;

    //----------------------------------------------------------------------------------------------
    // CLASS LIFECYCLE
    //----------------------------------------------------------------------------------------------
    private IPCSauterConfigurator() {
        initialize();
    }

    /**
     * Creates the URL list and subscribes to poll events for the singleton's lifetime; calling it
     * again replaces the list.
     */
    public void initialize() {
        m_devices_created = new ArrayList<>();
        PollManager.getInstance().registerEventListener(this);
    }

    /**
     * get the singleton
     * @return the singleton instance
     */
    public static IPCSauterConfigurator getInstance() {
        // Double-checked locking creates the shared instance lazily, locking only while it is
        // still null.
        if (sInstance == null) {
            synchronized (IPCSauterConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new IPCSauterConfigurator();
                }
            }
        }
        return sInstance;
    }

    //----------------------------------------------------------------------------------------------
    // PUBLIC API
    //----------------------------------------------------------------------------------------------
    // Start IPC Sauter discovery with the given gateway.
    public void startSauterIPCDiscover(String gatewayId, IPCSauterConfiguratorListener listener) {
        // Clearing first keeps URLs from an earlier run out of this run's completion check.
        m_devices_created.clear();
        m_listener = listener;
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startIPCSauterDiscoverWithGatewayId(gatewayId);
    }

    private void notifyInclusionSuccess(List<String> devices) {
        // Stops device-manager callbacks before reporting, so later device creations no longer
        // rerun checkEnd.
        DeviceManager.getInstance().unregisterListener(this);
        m_listener.onDiscoverSuccess(devices);
    }

    private void notifyFailed(String reason) {
        DeviceManager.getInstance().unregisterListener(this);
        m_listener.onDiscoverFailed(reason);
    }

    private void checkEnd() {
        // Scans every collected URL; success needs each one to be known as a device or an unknown
        // device. An empty list passes at once, so a discovery that created nothing reports
        // success with no URLs.
        boolean found = true;
        for (String url : m_devices_created) {
            if (DeviceManager.getInstance().getDeviceByUrl(url) == null && DeviceManager.getInstance().getUnknownDeviceByUrl(url) == null) {
                found = false;
            }
        }

        if (found)
            notifyInclusionSuccess(m_devices_created);

    }

    //----------------------------------------------------------------------------------------------
    // OVERRIDE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onEventReceived(EventPoll evt) {
        switch (evt.getEventName()) {
            case "DiscoverCompleteEvent":
                // Registering before the first check means a device that appears afterwards
                // triggers onDeviceCreated and a recheck.
                DeviceManager.getInstance().registerListener(this);
                checkEnd();
                break;
            case "DiscoverFailedEvent":
                // Inclusion failed event
                notifyFailed(evt.getFailureType());
                break;
            case "DeviceCreatedEvent":
                // We keep all device URLs of that inclusion process to check its status
                if (evt.getDeviceUrl() != null)
                    m_devices_created.add(evt.getDeviceUrl());
                break;

        }

    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceUrls) {

    }

    @Override
    public void onDeviceCreated(String s) {
        // Rechecks each time DeviceManager creates a device, until all collected URLs exist.
        checkEnd();
    }

    @Override
    public void onDeviceStateChanged(String s, List<DeviceState> list) {

    }

    @Override
    public void onDeviceRemoved(String s) {

    }

    @Override
    public void onDeviceUpdated(String s) {

    }

    @Override
    public void onFetchError(EPRequest.Error error, int i, String s, EPError eposError) {

    }
}
