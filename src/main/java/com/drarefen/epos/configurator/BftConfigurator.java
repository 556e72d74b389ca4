/*
 * Drives four asynchronous setup steps: token login, gateway discovery, adding one gateway, and
 * discovering a gateway's devices. Each step fires a protocol request and then matches the poll
 * events that come back. Each start method stores its listener in its own field, and the matching
 * notify method calls it at most once and then nulls it, so a repeated result for the same step is
 * dropped. Device discovery collects URLs from DeviceCreatedEvent and, on DiscoverCompleteEvent,
 * waits through DeviceManager callbacks until every collected URL is known before reporting. Login
 * failures can also arrive as network errors from the request manager, matched by the saved
 * request id.
 */
package com.drarefen.epos.configurator;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.BFTConfiguratorAddGatewayListener;
import com.drarefen.epos.listeners.BFTConfiguratorAuthenticationListener;
import com.drarefen.epos.listeners.BFTConfiguratorDevicesDiscoverListener;
import com.drarefen.epos.listeners.BFTConfiguratorGatewaysDiscoverListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPBFTGateway;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.configuration.bft.EPBFTProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Allow to create Bft configurator
 *
 * BftConfigurator is a singleton
 */
public class BftConfigurator extends Configurator
                                   implements EPOSManager, EventListener, DeviceManagerListener, EPRequestManager.EPRequestManagerListener {
    //----------------------------------------------------------------------------------------------
    // STATIC VARIABLE
    //----------------------------------------------------------------------------------------------
    private static BftConfigurator sInstance = null;

    //----------------------------------------------------------------------------------------------
    // MEMBER VARIABLE
    //----------------------------------------------------------------------------------------------
    private BFTConfiguratorAuthenticationListener     m_auth_listener;
    private BFTConfiguratorGatewaysDiscoverListener   m_discover_gateways_listener;
    private BFTConfiguratorAddGatewayListener         m_add_gateway_listener;
    private BFTConfiguratorDevicesDiscoverListener    m_discover_devices_listener;
    /**
     * URLs collected from DeviceCreatedEvent during a device discovery; emptied at each new
     * discovery and by clear.
     */
    private List<String>                              m_devices_urls;
    /**
     * Id of the pending login request, or -1 when none is pending; onRequestError compares each
     * error's id against it.
     */
    private int                                       requestLogin = -1;
    //----------------------------------------------------------------------------------------------
    // CLASS LIFECYCLE
    //----------------------------------------------------------------------------------------------
    private BftConfigurator() {
        m_auth_listener               = null;
        m_discover_gateways_listener  = null;
        m_add_gateway_listener        = null;
        m_discover_devices_listener   = null;
        m_devices_urls                = null;
        // initialize subscribes to poll events and creates the URL list, so the instance receives
        // events from construction on.
        initialize();
    }

    /**
     * get the singleton
     * @return the singleton instance
     */
    public static BftConfigurator getInstance() {
        // Double-checked locking: the unlocked check skips synchronizing once the instance exists,
        // and the check inside the lock stops two threads that both saw null from building two
        // instances.
        if (sInstance == null) {
            synchronized (BftConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new BftConfigurator();
                }
            }
        }
        return sInstance;
    }

    //----------------------------------------------------------------------------------------------
    // PUBLIC API
    //----------------------------------------------------------------------------------------------

    @Override
    public void initialize() {
        // We keep the configurator registered as event listener for its lifecycle
        PollManager.getInstance().registerEventListener(this);
        m_auth_listener               = null;
        m_discover_gateways_listener  = null;
        m_add_gateway_listener        = null;
        m_discover_devices_listener   = null;
        // A fresh list replaces any earlier one, so calling initialize again drops URLs collected
        // so far.
        m_devices_urls                = new ArrayList<>();
    }

    /**
     * Empties the collected URLs and drops every pending listener, so results arriving later reach
     * no one; the poll subscription from initialize stays in place.
     */
    public void clear() {
        m_devices_urls.clear();
        m_auth_listener               = null;
        m_discover_gateways_listener  = null;
        m_add_gateway_listener        = null;
        m_discover_devices_listener   = null;
    }

    // Try to authenticate with login password
    public void startAuthenticateWithLogin(String login, String password, BFTConfiguratorAuthenticationListener listener) {
        m_auth_listener = listener;
        // Registered before the request is sent, so a network error on the login request reaches
        // onRequestError; the returned id is kept to tell that error apart from errors on other
        // requests.
        EPRequestManager.getInstance().registerListener(this);
        requestLogin = EPBFTProtocolRequest.INSTANCE.startBFTAuthentTokenWithLogin(login, password);
    }

    // Start BFT gateway discovery.
    public void startDiscoverGateways(BFTConfiguratorGatewaysDiscoverListener listener) {
        m_discover_gateways_listener = listener;
        // The result arrives later as a gateways completed or failed poll event, handled in
        // onEventReceived.
        EPBFTProtocolRequest.INSTANCE.startBFTDiscoverGateways();
    }

    // Start BFT gateway add step.
    public void startAddGatewayWithId(String id, BFTConfiguratorAddGatewayListener listener) {
        m_add_gateway_listener = listener;
        // The add step is sent as a single-gateway discovery for this id; its completed or failed
        // event is routed to the add-gateway listener.
        EPBFTProtocolRequest.INSTANCE.startBFTDiscoverGateway(id);
    }

    // Start BFT discovery to acquire devices associated to a specific gateway.
    public void startDiscoverDevicesWithGateway(String bftId, BFTConfiguratorDevicesDiscoverListener listener) {
        m_discover_devices_listener = listener;
        // Earlier URLs are dropped so the success callback lists only devices created by this run.
        m_devices_urls.clear();
        // The gateway id is sent with a "BFT-" prefix, so an id of 42 becomes "BFT-42".
        EPBFTProtocolRequest.INSTANCE.startBFTDiscoverDevices(("BFT-" + bftId));
    }


    //----------------------------------------------------------------------------------------------
    // PRIVATE API
    //----------------------------------------------------------------------------------------------
    private void checkEnd() {
        // Reports success only when each collected URL is known to DeviceManager as a device or an
        // unknown device. On the first missing URL it registers for device-manager callbacks and
        // stops, so the check reruns from onDeviceEvent or onDeviceCreated. With an empty list,
        // success is reported at once with no URLs.
        boolean found = true;
        for (String url : m_devices_urls) {
            if (DeviceManager.getInstance().getDeviceByUrl(url) == null && DeviceManager.getInstance().getUnknownDeviceByUrl(url) == null) {
                DeviceManager.getInstance().registerListener(this);
                found = false;
                break;
            }
        }
        if (found)
            notifyDevicesDiscovered(m_devices_urls);
    }

    /**
     * Each notify method calls its listener if one is set, then nulls the field, so a step's
     * outcome is delivered at most once.
     */
    private void notifyAuthFail(final String reason) {
        if (m_auth_listener != null)
            m_auth_listener.onAuthentificationFail(reason);
        m_auth_listener = null;
    }
    private void notifyAuthSuccess() {
        if (m_auth_listener != null)
            m_auth_listener.onAuthentificationSuccess();
        m_auth_listener = null;
    }

    private void notifyGatewaysDiscoverFail(final String reason) {
        if (m_discover_gateways_listener != null)
            m_discover_gateways_listener.onGatewaysDiscoverFail(reason);
        m_discover_gateways_listener = null;
    }

    private void notifyGatewaysDiscoverSuccess(final List<EPBFTGateway> gateways) {
        if (m_discover_gateways_listener != null)
            m_discover_gateways_listener.onGatewaysDiscoverSuccess(gateways);
        m_discover_gateways_listener = null;
    }

    private void notifyGatewayAdded() {
        if (m_add_gateway_listener != null)
            m_add_gateway_listener.onGatewaysAdded();
        m_add_gateway_listener = null;
    }

    private void notifyGatewayAddFail(final String reason) {
        if (m_add_gateway_listener != null)
            m_add_gateway_listener.onGatewaysAddFail(reason);
        m_add_gateway_listener = null;
    }

    private void notifyDevicesDiscovered(final List<String> urls) {
        if (m_discover_devices_listener != null)
            m_discover_devices_listener.onDiscoverDevicesSuccess(urls);
        m_discover_devices_listener = null;
    }

    //----------------------------------------------------------------------------------------------
    // OVERRIDE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onEventReceived(EventPoll evt) {
        // Dispatches by event name. The failure events for login and gateway discovery pass an
        // empty reason, while a failed add passes the event's failure type.
        if (evt.getEventName().equals("BftGenerateOAuthTokensCompletedEvent"))
            notifyAuthSuccess();
        else if (evt.getEventName().equals("BftGenerateOAuthTokensFailedEvent"))
            notifyAuthFail("");
        else if (evt.getEventName().equals("BftDiscoverGatewaysCompletedEvent"))
            notifyGatewaysDiscoverSuccess(evt.getBftGateways());
        else if (evt.getEventName().equals("BftDiscoverGatewaysFailedEvent"))
            notifyGatewaysDiscoverFail("");
        else if (evt.getEventName().equals("BftDiscoverGatewayCompletedEvent"))
            notifyGatewayAdded();
        else if (evt.getEventName().equals("BftDiscoverGatewayFailedEvent"))
            notifyGatewayAddFail(evt.getFailureType());
        else if (evt.getEventName().equals("DeviceCreatedEvent")) {
            // Created devices are only collected here; the list is checked against DeviceManager
            // once DiscoverCompleteEvent arrives.
            m_devices_urls.add(evt.getDeviceUrl());
        } else if (evt.getEventName().equals("DiscoverCompleteEvent")) {
            checkEnd();
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceUrls) {
        // Reached after checkEnd has registered for device-manager callbacks; it rechecks whether
        // the missing URLs have now appeared.
        checkEnd();
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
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
    public void onRequestStarted(int i, String s) {

    }

    @Override
    public void onRequestError(EposError.Network result) {
        int requestId = result.getRequestId();
        result.getStatusCode();
        String content = result.getDetails();
        result.getContent().getBytes();
        result.getErrorType();
        // Only an error whose id matches the pending login is handled. The id is reset to -1 and
        // the configurator stops listening to the request manager before reporting the error
        // details as the failure reason.
        if (requestId == requestLogin) {
            requestLogin = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (m_auth_listener != null)
                m_auth_listener.onAuthentificationFail(content);
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int i, String s, EPError eposError) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String requestName, Map<String, String> requestTypes) {

    }
}
