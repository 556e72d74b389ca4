/*
 * Turns each EPOS operation into an HTTP request built with EPRequestBuilder and returns the int
 * that send() yields, or -1 without sending when a required argument is missing. Most requests
 * give only path segments, which EPRequestManager places under the base URL and base path that
 * setWebServiceUrl installs. The deprecated external-API calls and the SSO token calls instead
 * pass a complete URL with setUseBaseUrl(false). setWebServiceUrl must therefore run before
 * requests are started. Lifecycle callbacks reaching onRequestStarted, onRequestComplete and
 * onRequestError are fanned out to every listener in mStateChangeListeners, and clear() empties
 * that set and the cookies.
 */
package com.drarefen.epos.requests;

import android.content.Context;
import android.text.TextUtils;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.sendable.SendableHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance reached through getInstance(); the private constructor keeps other code
 * from creating more.
 */
public class EPOSRequestManagerOnline extends EPOSRequestManager {
    /**
     * Log tag passed to EPOS.log by the authenticate methods.
     */
    private final static String TAG = EPOSRequestManagerOnline.class.getSimpleName();


    /**
     * Declared as the base type, so callers of getInstance() only see the EPOSRequestManager
     * contract.
     */
    private static EPOSRequestManager sInstance = null;

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    protected static EPOSRequestManager getInstance() {
        if (sInstance == null)
            sInstance = new EPOSRequestManagerOnline();
        return sInstance;
    }

    /**
     * Used as a set: each listener is stored as both key and value, and the callback loops walk
     * the keys. ConcurrentHashMap iterators do not throw ConcurrentModificationException, so a
     * listener may register or unregister while a callback loop runs; that loop may or may not see
     * the change.
     */
    protected ConcurrentHashMap<IEPOSRequestStateChangeListener, IEPOSRequestStateChangeListener> mStateChangeListeners = new ConcurrentHashMap<>();

    /**
     * Base URL last given to setWebServiceUrl; clear() resets it to null.
     */
    private String mWebServiceUrl = null;
    /**
     * Full prefix of the older external JSON API, derived in setWebServiceUrl. The deprecated
     * calls concatenate an operation name onto it, so setWebServiceUrl must have run first.
     */
    @Deprecated
    private String mOldWebServiceUrl = null;
    private String mLoginUrl = null;


    /* Life Cycle */


    private EPOSRequestManagerOnline() {

    }

    /* Getter & Setter */

    @Override
    public void setSettingsHandler(Context context, int accountId, String username, String password) {
        // Builds a new handler from the account data, replacing whatever the inherited
        // mSettingsHandler held.
        mSettingsHandler = new EPOSRequestSettingsHandler(context, accountId, username, password);
    }

    @Override
    public void setSettingHandler(EPOSRequestSettingsHandler settingsHandler) {
        // Stores the caller's handler object itself instead of building a new one.
        mSettingsHandler = settingsHandler;
    }

    /* Lifecycle tools */
    @Override
    public int startRequestSsoToken(String url,
                                    String username,
                                    String password,
                                    String clientId,
                                    String clientSecret) {
        // Credentials are URL-encoded so an & or = inside them cannot split the form fields; a
        // password a&b=c is sent as a%26b%3Dc. Java always supports UTF-8, so the catch branch is
        // not expected to run; if it did, the raw values would go into the body.
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // OAuth2 password-grant body in form-urlencoded layout, which matches the Content-Type
        // header set below; client id and secret are inserted as given.
        String formBody = "grant_type=password&username=" + username + "&password=" + password + "&client_id=" + clientId + "&client_secret=" + clientSecret;
        // setUseBaseUrl(false) makes the request go to the caller's url exactly, so the token
        // endpoint can sit outside the base URL set by setWebServiceUrl.
        return EPRequestBuilder.create()
                .setUseBaseUrl(false)
                .setMethod(EPRequest.Method.post)
                .setUrl(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addHeader("cache-control", "no-cache")
                .setPostData(formBody)
                .send();
    }

    /**
     * Refresh-token variant: same absolute-URL form POST, but the body carries
     * grant_type=refresh_token and the refresh token as given, with no credentials.
     */
    @Override
    public int startRequestSsoToken(String url,
                                    String refreshToken,
                                    String clientId,
                                    String clientSecret) {
        String formBody = "grant_type=refresh_token&refresh_token=" + refreshToken + "&client_id=" + clientId + "&client_secret=" + clientSecret;
        return EPRequestBuilder.create()
                .setUseBaseUrl(false)
                .setMethod(EPRequest.Method.post)
                .setUrl(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addHeader("cache-control", "no-cache")
                .setPostData(formBody)
                .send();
    }

    /**
     * No method, header or body is set, so the builder's defaults decide them.
     */
    @Override
    public int startLogoutRequest() {
        return EPRequestBuilder.create()
                .setUrl("logout")
                .send();
    }

    @Override
    public int startUpdateSetupMetadata(String metadata) {
        JSONObject jObject = new JSONObject();
        // Stays 0 when building the JSON throws, so the caller gets 0 and no request is sent.
        int requestId = 0;
        try {
            // The metadata string becomes the string value in {"metadata": ...}, whereas
            // startSetSetupMetadata sends a whole caller-built object.
            jObject.put("metadata", metadata);
            requestId = EPRequestBuilder.create()
                    .addHeader("Content-Type", "application/json")
                    .setMethod(EPRequest.Method.put)
                    .setUrl("setup", "metadata")
                    .setPostData(jObject)
                    .send();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestId;
    }

    @Override
    public int startGetSetupOption() {
        return EPRequestBuilder.create()
                .setUrl("setup", "options")
                .send();
    }

    @Override
    public int startGetSetupOptionQuota() {
        return EPRequestBuilder.create()
                .setUrl("setup", "quotas", "smsCredit")
                .send();
    }


    @Override
    public int startGetScheduleExecutionRequest() {
        return EPRequestBuilder.create()
                .setUrl("exec", "schedule")
                .send();
    }

    @Override
    public int startCurrentExecutionsRequestWithExecId(String execId) {
        // A null execId asks for all current executions with exec/current; otherwise the id is
        // appended to target one, e.g. exec/current/42.
        String url[] = ((execId != null) ? new String[]{"exec", "current", execId} : new String[]{"exec", "current"});
        return EPRequestBuilder.create()
                .setUrl(url)
                .send();
    }

    @Override
    public int startActionGroupRequestWithOID(String actionGroupOID) {
        // One method, two requests: with no OID it fetches the action group list, and with an OID
        // it POSTs to exec/<oid>.
        if (actionGroupOID == null) {
            return EPRequestBuilder.create()
                    .setUrl("actionGroups")
                    .send();
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("exec", actionGroupOID)
                .send();
    }

    @Override
    public int startScheduleActionGroup(String aActionGroupOid, long aDelay) {
        // Null and empty OIDs are both rejected with -1 before any request is built.
        if (TextUtils.isEmpty(aActionGroupOid)) {
            return -1;
        }
        // The delay becomes a decimal path segment through string concatenation, so a delay of 30
        // gives exec/schedule/<oid>/30.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("exec", "schedule", aActionGroupOid, aDelay + "")
                .send();
    }


    @Override
    public int startCancelExecution(String oid) {
        // Only null is rejected here; an empty oid still produces a request.
        if (oid == null) {
            return -1;
        }
        // The only difference from startCancelExecutionsWithOIDWithoutContentType is the explicit
        // setPostData((String) null) call; EPRequestBuilder decides what that changes on the wire.
        return EPRequestBuilder.create()
                .setUrl("exec", "current", "setup", oid)
                .setMethod(EPRequest.Method.delete)
                .setPostData((String) null)
                .send();
    }

    @Override
    public int startCancelExecutionsWithOIDWithoutContentType(String oid) {
        if (oid == null) {
            return -1;
        }
        return EPRequestBuilder.create()
                .setUrl("exec", "current", "setup", oid)
                .setMethod(EPRequest.Method.delete)
                .send();
    }

    @Override
    public int startCancelExecution() {
        // With no oid the DELETE targets exec/current/setup itself rather than a single execution
        // under it.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .setUrl("exec", "current", "setup")
                .setPostData((String) null)
                .send();
    }

    @Override
    public int startApply(ActionGroup actionGroup, boolean highPriority) {
        // -1 without sending when there is no action group to serialize into the body.
        if (actionGroup == null) {
            return -1;
        }
        // exec/apply by default; highPriority adds a third segment.
        String urls[] = new String[]{"exec", "apply"};
        if (highPriority) {
            urls = new String[]{"exec", "apply", "highPriority"};
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl(urls)
                .setPostData(actionGroup.toJSON())
                .send();
    }

    @Override
    public int startApply(ActionGroup actionGroup, boolean highPriority, boolean internal) {
        if (actionGroup == null) {
            return -1;
        }
        String urls[] = new String[]{"exec", "apply"};
        // highPriority is tested first, so with both flags true the request goes to
        // exec/apply/highPriority and internal has no effect. internal alone gives
        // exec/apply/internal.
        if (highPriority) {
            urls = new String[]{"exec", "apply", "highPriority"};
        } else if (internal) {
            urls = new String[]{"exec", "apply", "internal"};
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl(urls)
                .setPostData(actionGroup.toJSON())
                .send();
    }


    /**
     * Percent-encodes every character, reserved or not, using only the low byte of its UTF-16 code
     * unit. 'A' (65) formats as 0041 and becomes %41, while U+263A formats as 263a and becomes
     * %3a, losing its high byte. A null name throws NullPointerException at length().
     */
    private String encodeDeviceName(String deviceName) {
        StringBuilder output = new StringBuilder();

        for (int i = 0; i < deviceName.length(); i++) {
            // %04x always gives exactly four hex digits for a char, so the substring below keeps
            // the last two.
            String part = String.format("%04x", (int) deviceName.charAt(i));
            output.append("%").append(part.substring(Math.max(part.length() - 2, 0)));
        }

        return output.toString();
    }

    private String encodeLabelForUrl(String label) {
        // URLEncoder encodes spaces as "+", which is not valid in a URL path segment
        try {
            // "Living room" becomes Living%20room and "A&B" becomes A%26B. If encoding throws, for
            // example on a null label, the label is returned unchanged.
            return URLEncoder.encode(label, "UTF-8")
                    .replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    @Deprecated
    @Override
    public int startGetDeviceStates(List<Device> devices) {
        // Absolute URL under the old API prefix, e.g. prefix + getStates. setUseBaseUrl(false)
        // stops the base URL and base path from being added in front of it.
        String wsUrl = mOldWebServiceUrl + "getStates";

        StringBuffer deviceList = new StringBuffer();
        // SendableHelper.formatSendables turns the device list into the text of the POST body.
        deviceList.append(SendableHelper.formatSendables(devices));

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl(wsUrl)
                .setUseBaseUrl(false)
                .setPostData(deviceList.toString())
                .send();
    }


    /* Lifecycle tools */

    @Override
    public void registerStateChangeListener(IEPOSRequestStateChangeListener listener) {
        // The lock makes the check and the put a single step relative to other register and
        // unregister calls. contains searches values, and key and value are the same object here,
        // so this tests membership and each listener is stored at most once.
        synchronized (mStateChangeListeners) {
            if (!mStateChangeListeners.contains(listener)) {
                mStateChangeListeners.put(listener, listener);
            }
        }
    }

    @Override
    public void unregisterStateChangeListener(IEPOSRequestStateChangeListener listener) {
        synchronized (mStateChangeListeners) {
            mStateChangeListeners.remove(listener);
        }
    }

    @Override
    public void clear() {
        mWebServiceUrl = null;
        // Drops all listeners, so no callbacks are delivered until a listener registers again.
        mStateChangeListeners.clear();
        // Cookie state is held by the shared EPRequestManager, not by this class.
        EPRequestManager.getInstance().clearCookies();
    }

    /* States management */


    @Override
    public void onRequestStarted(int requestId, String url) {
        // Runs under the same lock as register and unregister, so those calls wait until every
        // listener has been told the request started.
        synchronized (mStateChangeListeners) {
            Iterator<IEPOSRequestStateChangeListener> iterator = mStateChangeListeners.keySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().onRequestStarted(requestId, url);
            }
        }
    }

    @Override
    public void cancelRequest(int requestId, boolean removeFromRequestController, boolean removeFromRequestManager) {
        // Delegates to EPRequestManager with the request id alone.
        EPRequestManager.getInstance().cancelRequest(requestId);
    }


    @Override
    public void onRequestComplete(int requestId, byte[] data, String url, Map<String, String> requestHeader) {
        // This loop takes no lock. The map's iterator tolerates concurrent changes, so a listener
        // added or removed meanwhile may or may not be called.
        Iterator<IEPOSRequestStateChangeListener> iterator = mStateChangeListeners.keySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().onRequestComplete(requestId, data, url, requestHeader);
        }
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error errorRequest, int error, String url, byte[] data, Map<String, String> responseHeaders) {
        // All error details are wrapped in one EposError.Network shared by every listener. new
        // String(data) decodes the body with the platform default charset, which is UTF-8 on
        // Android.
        EposError.Network errorEposRequest = new EposError.Network(requestId, error, errorRequest, url, new String(data), responseHeaders);
        Iterator<IEPOSRequestStateChangeListener> iterator = mStateChangeListeners.keySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().onRequestError(errorEposRequest);
        }
    }


    @Override
    public String getWebServiceUrl() {
        return mWebServiceUrl;
    }


    @Override
    public void setWebServiceUrl(String webServiceUrl) {
        // Sets both the base URL and the base path on the shared EPRequestManager, so relative
        // requests such as setUrl("setup", "places") go under webServiceUrl plus
        // enduser-mobile-web/enduserAPI.
        EPRequestManager.getInstance().setBaseUrl(webServiceUrl);
        EPRequestManager.getInstance().setBasePath("enduser-mobile-web/enduserAPI");
        mWebServiceUrl = webServiceUrl;
        // With webServiceUrl W, the old-API prefix becomes W/enduser-mobile-web/externalAPI/json/.
        // Deprecated calls then append an operation name such as getStates.
        mOldWebServiceUrl = mWebServiceUrl + "/enduser-mobile-web/externalAPI/json/";
    }

    @Override
    public void setLoginUrl(String loginUrl) {
        mLoginUrl = loginUrl;
    }

    @Override
    public int startUpdateSetupLocation(UserLocation userLocation) {
        // -1 for a null location; otherwise its toJSON() becomes the PUT body.
        if (userLocation == null) {
            return -1;
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "location")
                .setPostData(userLocation.toJSON())
                .send();
    }

    @Deprecated
    @Override
    public int startOpenRCM(String gatewayId, String transfertKey) {
        // The map is passed to EPOSRequestsBuilder.getUrlFromHashMap to build the final old-API
        // URL, with transfertKey sent under the name execId. A HashMap gives no fixed parameter
        // order.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gatewayId", gatewayId);
        params.put("execId", transfertKey);
        String url = mOldWebServiceUrl + "ioOpenRCMForTransferKey";

        url = EPOSRequestsBuilder.getUrlFromHashMap(url, params);

        return EPRequestBuilder.create()
                .setUrl(url)
                .setUseBaseUrl(false)
                .send();
    }

    @Override
    public int startLPBDiscover(String gatewayId, String url) {
        // Neither argument is encoded here before it becomes a path segment.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", gatewayId, "lpb", "discover", url)
                .send();
    }

    @Override
    public int startLPBDiscoverModule(String gatewayId, String addr) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", gatewayId, "lpb", "discover", "modules", addr)
                .send();
    }

    @Override
    public int startDeleteAccount(String login) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "enduser", login)
                .setPostData((String) null)
                .send();
    }

    @Override
    public int startLANDiscovery(String gatewayId, String lanId) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "lan", lanId, "discover")
                .send();
    }

    @Override
    public int startCreateHueBridgeUser(String gatewayId, String bridgeId) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "hue", "bridge", bridgeId, "createBridgeUser")
                .send();
    }

    @Override
    public int startDiscoverHueBridgeConfiguration(String gatewayId, String bridgeId) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "hue", "bridge", bridgeId, "discoverConfiguration")
                .send();
    }

    @Override
    public int startCreateRTSDevice(String gatewayId, String channelId, int protocolId, int deviceTypeId, String label) {
        // protocolId and deviceTypeId become decimal path segments. Only the label is percent-encoded, so
        // gatewayId and channelId must already be valid path segments.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "devices", channelId, "" + protocolId, "" + deviceTypeId, encodeLabelForUrl(label))
                .send();
    }

    @Override
    public int startGetRTDChannel(String address) {
        // -1 for a null address, which fills the segment where other config calls put a gateway
        // id.
        if (address == null) {
            return -1;
        }
        return EPRequestBuilder.create()
                .setUrl("config", address, "rtd", "deviceAddress")
                .send();
    }

    @Override
    public int startGetRTDKey(String gatewayId, int channel, int deviceID) {
        // The channel becomes a decimal segment, e.g. channel 3 gives
        // config/<gatewayId>/rtd/transferKey/3.
        return EPRequestBuilder.create()
                .setUrl("config", gatewayId, "rtd", "transferKey", "" + channel)
                .send();
    }

    @Override
    public int startIOGenerateAndPropagateKey(String gatewayId) {
        // Old-API call: gatewayId goes into the query string of prefix +
        // ioGenerateKeyAndPropagate, sent as an absolute URL.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("gatewayId", gatewayId);
        String url = mOldWebServiceUrl + "ioGenerateKeyAndPropagate";

        url = EPOSRequestsBuilder.getUrlFromHashMap(url, params);

        return EPRequestBuilder.create()
                .setUrl(url)
                .setUseBaseUrl(false)
                .send();

    }

    @Override
    public int startAttachGateway(String address, String activationKey) {
        // address fills setup/<address>/attach; the PUT carries no body.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", address, "attach")
                .send();
    }

    public int startSubscribeDeviceToPush(String ipAddress, String udid, String userName, String modelName, String systemVersion, String registrationId) {
        // These three values are required; if any is null the method returns -1 without sending.
        if (ipAddress == null || registrationId == null || udid == null) {
            return -1;
        }
        // The body takes the form {"device": {udid, model, version, name}, "registrationId": ...,
        // "jsonPayload": true}. org.json's put removes a key whose value is null, so a missing
        // model, version or name is simply left out.
        JSONObject query = new JSONObject();
        JSONObject device = new JSONObject();
        try {
            device.put("udid", udid);
            device.put("model", modelName);
            device.put("version", systemVersion);
            device.put("name", userName);
            query.put("device", device);
            query.put("registrationId", registrationId);
            query.put("jsonPayload", true);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "subscribe", "notification", "android", ipAddress)
                .setPostData(query)
                .send();
    }

    @Override
    public int startGetLocalTokenForLocalMode(String address) {
        return EPRequestBuilder.create()
                .setUrl("config", address, "hlrrwifi", "tokens")
                .send();
    }

    @Override
    public int startSetLocalToken(String address, String token) {
        // A null or empty address gives -1.
        if (TextUtils.isEmpty(address)) {
            return -1;
        }
        JSONObject query = new JSONObject();
        try {
            // The token travels in the JSON body {"token": ...}, whereas startSetLocalModeToken
            // puts it in the path.
            query.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", address, "hlrrwifi", "tokens")
                .setPostData(query)
                .send();
    }

    @Override
    public int startSetLocalModeToken(String address, String token) {
        if (TextUtils.isEmpty(address)) {
            return -1;
        }
        JSONObject query = new JSONObject();
        try {
            query.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token becomes a path segment of register/<token> with an explicit null body, the
        // same path that startLocalRegisterWithToken POSTs to.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json")
                .setUrl("register", token)
                .setPostData((String) null)
                .send();
    }

    @Override
    public int startCancelDelayedTrigger(String trigId) {
        // Cancels one delayed trigger schedule by id with a DELETE carrying an explicit null body.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .setUrl("exec", "delayedTriggerSchedule", trigId)
                .setPostData((String) null)
                .send();
    }

    /**
     * Dawn and dusk times are fetched from setup/dawnTime and setup/duskTime by requests that set
     * a JSON content-type header but no method.
     */
    @Override
    public int startGetDawnTime() {
        return EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "dawnTime")
                .send();
    }

    @Override
    public int startGetDuskTime() {
        return EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "duskTime")
                .send();
    }

    @Override
    public int startLocalRegisterWithToken(String token) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("register", token)
                .send();
    }

    @Override
    public int startEnoceanLearn(String gatewayId) {
        // -1 for a null gateway. Learning start and stop differ only in the last path segment.
        if (gatewayId == null) {
            return -1;
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "enocean", "learn", "start")
                .send();
    }

    @Override
    public int stopEnoceanLearn(String gatewayId) {
        if (gatewayId == null) {
            return -1;
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "enocean", "learn", "stop")
                .send();
    }

    @Override
    public int startGetPlaces() {
        return EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "places")
                .send();
    }

    /**
     * Fetches one place by appending its OID to setup/places; the OID is not checked.
     */
    @Override
    public int startGetPlace(String placeOID) {
        return EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "places", placeOID)
                .send();
    }

    @Override
    public int startGetUserLocation() {
        return EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "location")
                .send();
    }

    /**
     * A PUT with no body to the tokens path, paired with the WithLogin variant that POSTs
     * credentials there. The request id is logged before it is returned.
     */
    @Override
    public int authenticateLorvivikProtect() {
        int id = EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setMethod(EPRequest.Method.put)
                .setUrl("config", "somfyprotect", "tokens")
                .send();
        EPOS.log.d(TAG, "authenticateLorvivikProtect " + id);
        return id;
    }

    @Override
    public int authenticateLorvivikProtectWithLogin(String login, String password) {
        // Credentials go in a JSON body {"username": ..., "password": ...}. If put throws, the
        // object is left partly filled and the request is still sent.
        JSONObject param = new JSONObject();
        try {
            param.put("username", login);
            param.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int id = EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setMethod(EPRequest.Method.post)
                .setUrl("config", "somfyprotect", "tokens")
                .setPostData(param)
                .send();
        EPOS.log.d(TAG, "start authenticateLorvivikProtectWithLogin :  " + id);
        return id;
    }

    @Override
    public int authenticateEliot() {
        int id = EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setMethod(EPRequest.Method.put)
                .setUrl("config", "eliot", "tokens")
                .send();
        EPOS.log.d(TAG, "authenticateEliott " + id);
        return id;
    }

    @Override
    public int authenticateEliotWithLogin(String login, String password) {
        // Same credential body as the other WithLogin methods, sent to a different service's
        // tokens path.
        JSONObject param = new JSONObject();
        try {
            param.put("username", login);
            param.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int id = EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setMethod(EPRequest.Method.post)
                .setUrl("config", "eliot", "tokens")
                .setPostData(param)
                .send();
        EPOS.log.d(TAG, "start authenticateEliotWithLogin :  " + id);
        return id;
    }

    @Override
    public int authenticateLorvivikThermostat() {
        // A PUT without a body. authenticateLorvivikThermostatWithLogin POSTs credentials to the same
        // path.
        int id = EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setMethod(EPRequest.Method.put)
                .setUrl("config", "somfythermostat", "tokens")
                .send();
        EPOS.log.d(TAG, "authenticateLorvivikThermostat " + id);
        return id;
    }

    @Override
    public int authenticateLorvivikThermostatWithLogin(String login, String password) {
        JSONObject param = new JSONObject();
        try {
            param.put("username", login);
            param.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int id = EPRequestBuilder.create()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setMethod(EPRequest.Method.post)
                .setUrl("config", "somfythermostat", "tokens")
                .setPostData(param)
                .send();
        EPOS.log.d(TAG, "start authenticateLorvivikThermostatWithLogin :  " + id);
        return id;
    }

    @Override
    public int startCreateDevice(String gateway, String protocol, String address, String label, String type) {
        try {
            // Only type is URL-encoded, in form style, so a space becomes +; gateway, protocol,
            // address and label are passed as given.
            type = URLEncoder.encode(type, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", gateway, "devices", protocol, address, label, type)
                .send();
    }

    @Override
    public int upnpControlGetTopology(String gateway, String address) {
        try {
            // Encoding turns characters such as / and : into %2F and %3A, so an address containing
            // them stays a single path segment.
            address = URLEncoder.encode(address, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gateway, "upnpcontrol", "sonos", "topology", address)
                .send();
    }

    @Override
    public int upnpControlCheckActionGroupWithGatewayId(String gatewayId) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "upnpcontrol", "sonos", "checkActionGroups")
                .send();
    }

    @Override
    public int startZigbeeProtocol(String gatewayId, String action) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "zigbee", action)
                .send();
    }

    @Override
    public int startCreateZigbeeNetwork(String gatewayId, JSONArray value) {
        // The caller's JSONArray becomes the POST body unchanged.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "zigbee", "createNetwork", "channels")
                .setPostData(value)
                .send();
    }

    @Override
    public int startSetSetupMetadata(JSONObject jsonValue) {
        // Sends the caller's whole object as text. toString() is called on jsonValue, so it must
        // not be null.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "metadata")
                .setPostData(jsonValue.toString())
                .send();
    }

    @Override
    public int startGetExternalCMSService(String useCase) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("setup", "external", "service", "lorvivik", "cms", useCase)
                .send();
    }

    @Override
    public int startGenericDiscoverGateways(String protocol) {
        // The protocol name selects the path. Device discovery in the next method adds the gateway
        // id in front of it.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", protocol, "discoverGateways")
                .send();
    }

    @Override
    public int startGenericDiscoverDevices(String gateway, String protocol) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", gateway, protocol, "discoverDevices")
                .send();
    }

    @Override
    public int startGetApiVersion() {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .setUrl("apiVersion")
                .send();
    }

    @Override
    public int startIPCSauterDiscoverWithGatewayId(String gatewayId) {
        return 0;
    }

    @Override
    public int startGetExternalService() {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .setUrl("setup", "externalServices", "available")
                .send();
    }

    @Override
    public int startUpdateCommissioningCode(String gatewayId, int deviceId, JSONArray codes) {
        // deviceId becomes a decimal segment through String.valueOf. This POST sets the codes, and
        // startRemoveCommissioningCodes sends a DELETE to the same path.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "devices", String.valueOf(deviceId), "commissioning", "codes")
                .setPostData(codes)
                .send();
    }

    @Override
    public int startRemoveCommissioningCodes(String gatewayId, int deviceId) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .setUrl("config", gatewayId, "devices", String.valueOf(deviceId), "commissioning", "codes")
                .send();
    }

    @Override
    public int startCreateGroup(String gatewayId, String protocol, String label, String deviceType) {
        // Body {"label": ..., "capability": ...}, with the device type sent under the key
        // capability.
        JSONObject json = new JSONObject();
        try {
            json.put("label", label);
            json.put("capability", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", gatewayId, protocol, "group")
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setPostData(json)
                .send();
    }

    @Override
    public int startGetDevicesFromGroup(String gatewayId, String protocol, String groupId) {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .setUrl("config", gatewayId, protocol, "group", groupId, "devices")
                .send();
    }

    @Override
    public int startOpenPairingModeForGateway(String gatewayId) {
        // POST with a JSON content type and an explicit null body to the gateway's local
        // openPairing path.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", gatewayId, "local", "openPairing")
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setPostData((String) null)
                .send();
    }

    @Override
    public int startHueBridgeDiscover(String gatewayId) {
        // Same request shape as the pairing call above, using the builder's
        // headerContentTypeJsonUtf8() helper instead of adding the header by hand.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", gatewayId, "hue", "bridge", "discover")
                .headerContentTypeJsonUtf8()
                .setPostData((String) null)
                .send();
    }

    @Override
    public int startAuthenticationUrlForLorvivikProtect(String callback, String applicationId) {
        JSONObject jsonObject = new JSONObject();
        // applicationId is added only when non-empty; otherwise the body is {}.
        if (!TextUtils.isEmpty(applicationId)) {
            try {
                jsonObject.put("applicationId", applicationId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // URLEncoder uses form encoding, so a space in the callback becomes + rather than the
            // %20 that encodeLabelForUrl produces. Reserved characters such as / and : become %2F
            // and %3A, so the callback stays one path segment.
            callback = URLEncoder.encode(callback, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", "somfyprotect", "createAuthenticationURL", callback)
                .headerContentTypeJsonUtf8()
                .setPostData(jsonObject)
                .send();

    }

    @Override
    public int startAuthenticationUrlForEliot(String callback, String applicationId) {
        // Same flow as the method above, sent to a different service's createAuthenticationURL
        // path.
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(applicationId)) {
            try {
                jsonObject.put("applicationId", applicationId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            callback = URLEncoder.encode(callback, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .setUrl("config", "eliot", "createAuthenticationURL", callback)
                .headerContentTypeJsonUtf8()
                .setPostData(jsonObject)
                .send();
    }

    @Override
    public void setFakeEventPoll(EventPoll fakeEventWithDevice) {
    }

    @Override
    public int startScheduleExecutionRequest() {
        return 0;
    }


}
