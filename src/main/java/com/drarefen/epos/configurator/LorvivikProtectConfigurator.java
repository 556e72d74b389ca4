package com.drarefen.epos.configurator;

import android.os.Handler;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.extension.ByteArrayExtKt;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.LorvivikProtectAuthenticationUrlListener;
import com.drarefen.epos.listeners.LorvivikProtectConfiguratorDevicesListener;
import com.drarefen.epos.listeners.LorvivikProtectConfiguratorGatewaysListener;
import com.drarefen.epos.listeners.LorvivikProtectConfiguratorListener;
import com.drarefen.epos.listeners.LorvivikProtectGatewayAttachedListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EPLorvivikProtectSite;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.parsers.JSONDefaultParser;
import com.drarefen.epos.provider.configuration.somfyprotect.EPLorvivikProtectRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hold Lorvivik Protect Configuration workflows.
 * The process is plugged to poll system and when state needs to be updated
 * through polls updated, this configurator will be notify with any changes
 */
public class LorvivikProtectConfigurator extends Configurator
        implements EPOSManager, EPRequestManager.EPRequestManagerListener, DeviceManagerListener, EventListener
{
    public static final String TAG = "LorvivikProtectConfigurator";
    public static final String GATEWAY_PREFIX = "LORVIVIK_PROTECT-";
    private static LorvivikProtectConfigurator sInstance = null;
    public static final String CONFIGURATOR_BUSY = "CONFIGURATOR_BUSY";
    public static final String NO_AUTHENTICATION_URL = "NO_AUTHENTICATION_URL";

    private int mAuthUrlReq = -1;
    private int mCurrentAuthReq = -1;
    private int mCurrentGenAuthReq = -1;
    private int mDiscoverGatewaysReq = -1;
    private int mDiscoverGatewayReq = -1;
    private int mDiscoverDevicesReq = -1;
    private String mAccessToken = "";
    private String mRefreshToken = "";
    private String mTrackingGateway = "";
    /**
     * Delay in milliseconds given to Handler.postDelayed between the discover-complete event and
     * the success notification.
     */
    private long mTimeoutCheckForEndDiscoverDevices = 6000;
    /**
     * new Handler() binds to the Looper of the creating thread, which is the thread that first
     * calls getInstance. That thread needs a Looper, and the delayed runs execute on it.
     */
    private Handler mHandler = new Handler();


    private List<EPLorvivikProtectSite> mDiscoveredSites = new ArrayList<>();
    private List<String> mDiscoveredDevices = new ArrayList<>();
    private List<LorvivikProtectConfiguratorListener> mListeners = new ArrayList<>();
    private List<LorvivikProtectConfiguratorGatewaysListener> mGatewayListeners = new ArrayList<>();
    private List<LorvivikProtectGatewayAttachedListener> mGatewayAttachedListeners = new ArrayList<>();
    private List<LorvivikProtectConfiguratorDevicesListener> mDeviceListeners = new ArrayList<>();
    private List<LorvivikProtectAuthenticationUrlListener> mAuthUrlisteners = new ArrayList<>();

    /**
     * Lazily created singleton, so the first call also creates mHandler on the calling thread.
     */
    public static LorvivikProtectConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (LorvivikProtectConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new LorvivikProtectConfigurator();
                }
            }
        }
        return sInstance;
    }

    /**
     * Trigger a completion authentication request to server and return if it could start.
     * It returns the result on listener.
     *
     * @param listener callback to wait for result
     */
    public void authenticateForTokenWithCompletion(LorvivikProtectConfiguratorListener listener) {
        // Only one token request of either kind may be in flight. A second call returns silently,
        // and its listener is neither added nor ever called.
        if (mCurrentGenAuthReq != -1 || mCurrentAuthReq != -1){
            return;
        }
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        EPRequestManager.getInstance().registerListener(this);
        // Register configurator to poll if need to do polling here
        PollManager.getInstance().registerEventListener(this);
        // Request to server
        mCurrentAuthReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().authenticateLorvivikProtect();
    }

    /**
     * Trigger an authentication request to server and return if it could start.
     * It returns the result on listener.
     *
     * @param login Authentication account login
     * @param password Authentication account password
     * @param listener callback to wait for result
     */
    public void authenticateForTokenWithLogin(String login, String password, LorvivikProtectConfiguratorListener listener) {
        if (mCurrentGenAuthReq != -1 || mCurrentAuthReq != -1){
            return;
        }

        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
        EPRequestManager.getInstance().registerListener(this);
        // Register configurator to poll if need to do polling here
        PollManager.getInstance().registerEventListener(this);
        // Request to server
        mCurrentGenAuthReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().authenticateLorvivikProtectWithLogin(login, password);
    }

    public void createAuthenticationUrl(String login, String password, LorvivikProtectAuthenticationUrlListener listener){
        // Unlike the token requests, a busy call here answers its own listener at once with
        // CONFIGURATOR_BUSY instead of dropping it.
        if (mAuthUrlReq == -1){
            if (!mAuthUrlisteners.contains(listener)){
                mAuthUrlisteners.add(listener);
            }
            EPRequestManager.getInstance().registerListener(this);

            mAuthUrlReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startAuthenticationUrlForLorvivikProtect(login, password);
        }else{
            listener.onLorvivikProtectAuthenticationUrlError(new EPError(CONFIGURATOR_BUSY,CONFIGURATOR_BUSY));
        }
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    /**
     * Start search for gateways linked to the connected account
     * @param listener callback to wait for result
     */
    public void startDiscoverGateways(LorvivikProtectConfiguratorGatewaysListener listener) {
        if (listener != null && !mGatewayListeners.contains(listener)) {
            mGatewayListeners.add(listener);
        }
        PollManager.getInstance().registerEventListener(this);
        // Results of any earlier search are discarded. mDiscoverGatewaysReq is shared with the
        // candidates search, so only the most recent request id is matched in onRequestError.
        mDiscoveredSites.clear();
        EPRequestManager.getInstance().registerListener(this);
        mDiscoverGatewaysReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGenericDiscoverGateways("somfyprotect");
    }

    /**
     * Start search for the gateway of given site
     *
     * @param siteId identifier of site
     * @param listener callback to wait for result
     */
    public void startDiscoverGatewayBySiteId(String siteId, LorvivikProtectGatewayAttachedListener listener) {
        if (listener != null && !mGatewayAttachedListeners.contains(listener)) {
            mGatewayAttachedListeners.add(listener);
        }
        PollManager.getInstance().registerEventListener(this);
        // The outcome arrives as a GatewayAttachedEvent or a LorvivikProtectDiscoverFailedEvent from
        // poll.
        EPRequestManager.getInstance().registerListener(this);
        mDiscoverGatewayReq = EPLorvivikProtectRequest.INSTANCE.startDiscoverGateway(siteId);
    }
    /**
     * Start search for gateways linked to the connected account
     * @param isNewGatewaySearch flag forwarded to the candidates discovery request
     * @param listener callback to wait for result
     */
    public void startDiscoverGatewaysCandidates(boolean isNewGatewaySearch, LorvivikProtectConfiguratorGatewaysListener listener) {
        if (listener != null && !mGatewayListeners.contains(listener)) {
            mGatewayListeners.add(listener);
        }
        PollManager.getInstance().registerEventListener(this);
        mDiscoveredSites.clear();
        EPRequestManager.getInstance().registerListener(this);
        mDiscoverGatewaysReq = EPLorvivikProtectRequest.INSTANCE.startDiscoverGatewaysCandidates(isNewGatewaySearch);
    }

    /**
     * Unregister current listener from list
     *
     * @param listener callback to wait for result
     */
    public void unregisterDiscoverGatewaysListener(LorvivikProtectConfiguratorGatewaysListener listener) {
        if (mGatewayListeners.contains(listener)) {
            mGatewayListeners.remove(listener);
        }
    }

    /**
     * Start search for devices linked to given gateway
     *
     * @param gatewayId identifier of gateway
     * @param listener callback to wait for result
     */
    public void startDiscoverDevices(String gatewayId, LorvivikProtectConfiguratorDevicesListener listener) {
        if (listener != null && !mDeviceListeners.contains(listener)) {
            mDeviceListeners.add(listener);
        }
        mDiscoveredDevices.clear();
        DeviceManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);
        // Device discovery is tracked by the prefixed gateway id, so "1234" becomes
        // "LORVIVIK_PROTECT-1234", while an id already containing the prefix anywhere is kept as is.
        // gatewayId must not be null. DiscoverCompleteEvent gateway ids are matched against this
        // value, ignoring case.
        mTrackingGateway = !gatewayId.contains(GATEWAY_PREFIX) ? GATEWAY_PREFIX + gatewayId : gatewayId;
        EPRequestManager.getInstance().registerListener(this);
        mDiscoverDevicesReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGenericDiscoverDevices("somfyprotect", mTrackingGateway);
    }

    /**
     * Unregister current listener from list
     *
     * @param listener callback to wait for result
     */
    public void unregisterDiscoverDevicesListener(LorvivikProtectConfiguratorDevicesListener listener) {
        if (mDeviceListeners.contains(listener)) {
            mDeviceListeners.remove(listener);
        }
    }

    /**
     * Notify listeners of get result from poll
     *
     * @param isSuccess true if completion token is generated else false
     * @param error set if an error occurs
     */
    public void notifyGenerateTokenListener(boolean isSuccess, EPError error) {
        // Listeners are one-shot. The loop runs over a copy so a callback may register or
        // unregister without a ConcurrentModificationException, and the list is cleared
        // afterwards. Both token notifications share mListeners, so whichever fires first consumes
        // every listener.
        for (LorvivikProtectConfiguratorListener listener : new ArrayList<>(mListeners)) {
            listener.onGenerateTokenEvent(isSuccess, error);
        }
        mListeners.clear();
    }

    /**
     * Notify listeners of get result from poll
     *
     * @param isSuccess true if tokens are retrieved else false
     * @param accessToken set if success
     * @param refreshToken set if success
     * @param error set if an error occurs
     */
    public void notifyTokenListener(boolean isSuccess, String accessToken, String refreshToken, EPError error) {
        for (LorvivikProtectConfiguratorListener listener : new ArrayList<>(mListeners)) {
            listener.onTokenEvent(isSuccess, accessToken, refreshToken, error);
        }
        mListeners.clear();
    }

    /**
     * Notify listeners of discovering result from poll
     *
     * @param isSuccess true if discovery succeeded else false
     * @param sites discovered sites
     * @param error set if an error occurs
     */
    public void notifyDiscoverGateways(boolean isSuccess, List<EPLorvivikProtectSite> sites, EPError error) {
        for (LorvivikProtectConfiguratorGatewaysListener listener : new ArrayList<>(mGatewayListeners)) {
            if (isSuccess) {
                listener.onLorvivikProtectSitesDiscoveredSuccess(sites);
            } else {
                listener.onLorvivikProtectSitesDiscoveredError(error);
            }
        }
        mGatewayListeners.clear();
    }

    private void notifyGatewayAttached(boolean isSuccess, String gatewayId, EPError error) {
        for (LorvivikProtectGatewayAttachedListener listener : new ArrayList<>(mGatewayAttachedListeners)) {
            if (isSuccess) {
                listener.onSuccess(gatewayId != null ? gatewayId : "");
            } else {
                listener.onFailed(error);
            }
        }
        mGatewayAttachedListeners.clear();
    }

    /**
     * Notify listeners of discovering result from poll
     *
     * @param isSuccess true if discovery succeeded else false
     * @param devices discovered devices
     * @param error set if an error occurs
     */
    public void notifyDiscoverDevices(boolean isSuccess, List<String> devices, EPError error) {
        for (LorvivikProtectConfiguratorDevicesListener listener : new ArrayList<>(mDeviceListeners)) {
            if (isSuccess) {
                listener.onLorvivikProtectDevicesDiscoverySuccess(devices);
            } else {
                listener.onLorvivikProtectDevicesDiscoveryError(error);
            }
        }
        mDeviceListeners.clear();
    }

    public void notifyAuthenticationUrl(boolean isSuccess, String url, EPError error){
        for (LorvivikProtectAuthenticationUrlListener listener : new ArrayList<>(mAuthUrlisteners)) {
            if (isSuccess) {
                listener.onLorvivikProtectAuthenticationUrlSuccess(url);
            } else {
                listener.onLorvivikProtectAuthenticationUrlError(error);
            }
        }
        mAuthUrlisteners.clear();
    }

    /**
     * Checks if data contains an error
     *
     * @param data byte array containing data
     * @return an error, otherwise null
     */
    private EPError hasErrorInRequestData(byte[] data) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        JSONDefaultParser parser = new JSONDefaultParser();
        parser.parse(inputStream);
        if (parser.hasError()) {
            // A null return means the parser found no error in the body.
            return parser.getError();
        }
        return null;
    }


    /*** EPRequestManager.EPRequestManagerListener Interfaces ***/

    @Override
    public void onRequestStarted(int requestId, String path) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String path, Map<String, String> headers) {
        // Every completed request is parsed for an error, including ones this configurator did not
        // start, since it listens on the shared request manager.
        EPError error = hasErrorInRequestData(data);
        if (requestId == mCurrentAuthReq) {
            mCurrentAuthReq = -1;
            // Unregister to error callback
            // If error, immediate notify
            EPRequestManager.getInstance().unregisterListener(this);
            // When the request succeeds, nothing is notified here. The token result arrives later
            // as a poll event, so the poll registration is kept. Only a parsed error drops it and
            // answers listeners now.
            if (error != null) {
                PollManager.getInstance().unregisterEventListener(this);
                notifyTokenListener(false, null, null, error);
            }
        }  else if (requestId == mCurrentGenAuthReq) {
            mCurrentGenAuthReq = -1;
            // Unregister to error callback
            // If error, immediate notify
            EPRequestManager.getInstance().unregisterListener(this);
            // Same rule as the completion request: success waits for a
            // LorvivikProtectGenerateOAuthTokens poll event.
            if (error != null) {
                PollManager.getInstance().unregisterEventListener(this);
                notifyGenerateTokenListener(false, error);
            }
        } else if (requestId == mAuthUrlReq) {
            // No poll event follows this request, so both outcomes are notified here. On success
            // the error argument is an EPError with empty code and details. A body without an
            // error or "authenticationURL" still counts as success, with an empty URL from
            // optString.
            mAuthUrlReq = -1;

            JSONObject jsonObject = ByteArrayExtKt.toJsonObject(data);
            if (error != null){
                notifyAuthenticationUrl(false, "", error);
            }else if (jsonObject != null){
                // On success the same listeners are cleared, so a later call must pass its
                // listener again.
                notifyAuthenticationUrl(true, jsonObject.optString("authenticationURL"), new EPError("", ""));
            }else{
                notifyAuthenticationUrl(false, "", new EPError(NO_AUTHENTICATION_URL,NO_AUTHENTICATION_URL));
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        int erroId = error.getRequestId();
        error.getStatusCode();
        error.getDetails();
        error.getContent().getBytes();
        error.getErrorType();
        error.getHeaders();

        EPError epError = new EPError(error.getErrorCode(), error.getDetails());
        if (erroId == mCurrentAuthReq) {
            mCurrentAuthReq = -1;
            notifyTokenListener(false, null, null, epError);
        } else if (erroId == mCurrentGenAuthReq) {
            mCurrentGenAuthReq = -1;
            notifyGenerateTokenListener(false, epError);
        } else if (erroId == mDiscoverGatewaysReq) {
            mDiscoverGatewaysReq = -1;
            // Sites gathered before the failure are passed as a copy along with the error, and the
            // list is cleared afterwards.
            notifyDiscoverGateways(false, new ArrayList<>(mDiscoveredSites), epError);
            mDiscoveredSites.clear();
        } else if (erroId == mDiscoverGatewayReq) {
            mDiscoverGatewayReq = -1;
            notifyGatewayAttached(false, null, epError);
        } else if (erroId == mDiscoverDevicesReq) {
            mDiscoverDevicesReq = -1;
            notifyDiscoverDevices(false, new ArrayList<>(mDiscoveredDevices), epError);
            mDiscoveredDevices.clear();
            // Here the device manager listener is dropped on failure. On success the delayed run
            // drops it instead.
            DeviceManager.getInstance().unregisterListener(this);
        } else if (erroId == mAuthUrlReq) {
            mAuthUrlReq = -1;
            notifyAuthenticationUrl(false, "", epError);
        }
    }


    /*** EPOSManager Interfaces ***/

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        // Removes a pending end-of-discovery run, so it cannot notify after the reset.
        mHandler.removeCallbacksAndMessages(null);
        mCurrentAuthReq = -1;
        mCurrentGenAuthReq = -1;
        mDiscoverGatewaysReq = -1;
        mDiscoverDevicesReq = -1;
        mAuthUrlReq = -1;
        mTrackingGateway = "";
        // Clear listeners
        mListeners.clear();
        mGatewayListeners.clear();
        mDeviceListeners.clear();
        mDiscoveredSites.clear();
        mDiscoveredDevices.clear();
        // Unregister from request manager if configurator is still registered
        EPRequestManager.getInstance().unregisterListener(this);
        // Unregister from poll manager if configurator is still registered
        PollManager.getInstance().unregisterEventListener(this);
    }



    /*** DeviceManagerListener Interfaces ***/

    @Override
    public void onDeviceCreated(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Only creations seen while some device listener waits, and only for the MYFOX protocol,
        // are collected. Empty ids are skipped above.
        if (!mDeviceListeners.isEmpty() && Protocol.isProtocol(id, Protocol.MYFOX)) {
            mDiscoveredDevices.add(id);
        }
    }

    @Override
    public void onDeviceUpdated(String id) {

    }

    @Override
    public void onDeviceRemoved(String id) {

    }

    @Override
    public void onDeviceStateChanged(String deviceId, List<DeviceState> states) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceIds) {

    }

    /*** EventListener Interfaces ***/

    @Override
    public void onEventReceived(Event event) {
        // Override for EventListener interfaces
    }


    /**
     * Notifies the end of devices discovery after a delay, so that device creations
     * received meanwhile are part of the result.
     */
    private void checkForEndDiscoverDevices() {
        // Check device creation
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the timeout has elapsed, devices discovery is considered as finished
                notifyDiscoverDevices(true, new ArrayList<>(mDiscoveredDevices), null);
                // Listeners get a copy of the collected ids before the list is cleared. Device
                // creations stop being collected only once this runs, after the delay.
                DeviceManager.getInstance().unregisterListener(LorvivikProtectConfigurator.this);
                mDiscoveredDevices.clear();
                mTrackingGateway = "";
            }
        }, mTimeoutCheckForEndDiscoverDevices);
    }

    @Override
    public void onFetchError(EPRequest.Error request, int usageMode, String requestData, EPError error) {

    }


    /*** EventListener Interfaces ***/

    @Override
    public void onEventReceived(EventPoll event) {
        // Handle token, site and discovery events from poll
        if ("LorvivikProtectCurrentTokenFailedEvent".equals(event.getEventName())) {
            // The failure type serves as both code and details of the error.
            EPError epError = new EPError(event.getFailureType(), event.getFailureType());
            // Stored tokens are reset on failure, so the getters return empty strings instead of
            // earlier values.
            mAccessToken = "";
            mRefreshToken = "";
            notifyTokenListener(false, null, null, epError);
        } else if ("LorvivikProtectCurrentTokenCompletedEvent".equals(event.getEventName())) {
            // After this branch the stored tokens are never null, because missing ones become
            // empty strings below.
            mAccessToken = event.getAccessToken();
            mRefreshToken = event.getRefreshToken();
            // Replace missing tokens with empty strings
            mAccessToken = mAccessToken == null ? "" : mAccessToken;
            mRefreshToken = mRefreshToken == null ? "" : mRefreshToken;
            notifyTokenListener(true, mAccessToken, mRefreshToken, null);
        } else if ("LorvivikProtectGenerateOAuthTokensFailedEvent".equals(event.getEventName())) {
            notifyGenerateTokenListener(false, new EPError(event.getFailureType(), event.getFailureType()));
        } else if ("LorvivikProtectGenerateOAuthTokensCompletedEvent".equals(event.getEventName())) {
            notifyGenerateTokenListener(true, null);
        } else if ("LorvivikProtectSiteDiscoveredEvent".equals(event.getEventName())) {
            // Only the id and label come from this event. The other fields are left empty, null or
            // false. Sites accumulate until a completed or failed discovery event.
            mDiscoveredSites.add(new EPLorvivikProtectSite(event.getSiteId(), "", "", "", null, Collections.emptyList(), false, event.getSiteLabel()));
        } else if ("LorvivikProtectDiscoverCompletedEvent".equals(event.getEventName())) {
            notifyDiscoverGateways(true, new ArrayList<>(mDiscoveredSites), null);
            mDiscoveredSites.clear();
        } else if ("LorvivikProtectDiscoverFailedEvent".equals(event.getEventName())) {
            EPError epError = new EPError(event.getFailureType(), event.getFailureType());
            notifyDiscoverGateways(false, new ArrayList<>(mDiscoveredSites), epError);
            // A discovery failure also fails any waiting gateway-attached listeners, with a null
            // error.
            notifyGatewayAttached(false, "", null);
            mDiscoveredSites.clear();
        } else if ("DiscoverCompleteEvent".equals(event.getEventName())) {
            // Discover complete => check for end event on device creation
            if (TextUtils.isEmpty(mTrackingGateway) || !mTrackingGateway.equalsIgnoreCase(event.getGatewayId())) {
                // Ignores events for another gateway, and all events when no device discovery is
                // being tracked.
                return;
            }
            // Each matching event posts its own delayed end-of-discovery run. The first run clears
            // mTrackingGateway, so later DiscoverCompleteEvents return early above.
            checkForEndDiscoverDevices();
        } else if ("LorvivikProtectGetSitesCompletedEvent".equals(event.getEventName())) {
            mDiscoveredSites.clear();
            // Replaces, not appends to, sites gathered from LorvivikProtectSiteDiscoveredEvent. A
            // null site list yields an empty success.
            mDiscoveredSites.addAll(event.getSites() != null ? event.getSites() : Collections.<EPLorvivikProtectSite>emptyList());
            notifyDiscoverGateways(true, new ArrayList<>(mDiscoveredSites), null);
            mDiscoveredSites.clear();
        } else if ("LorvivikProtectGetSitesFailedEvent".equals(event.getEventName())) {
            // This failure is reported with a null error.
            notifyDiscoverGateways(false, new ArrayList<>(mDiscoveredSites), null);
            mDiscoveredSites.clear();
        } else if ("GatewayAttachedEvent".equals(event.getEventName()) && event.getGatewayId().startsWith(GATEWAY_PREFIX)) {
            notifyGatewayAttached(true, event.getGatewayId(), null);
        }
    }
}
