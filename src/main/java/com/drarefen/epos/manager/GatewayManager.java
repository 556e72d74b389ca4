/*
 * Keeps the session's gateways, features and available protocols in memory and updates them from
 * two sources: poll events from PollManager and HTTP responses from EPRequestManager. Each method
 * that starts a tracked request first registers the singleton as a request listener, then stores
 * the returned request id in a field or in a map keyed by request id. onRequestComplete and
 * onRequestError match incoming ids against these to choose a parser and the listeners to notify;
 * -1 in a field means nothing is pending. Gateway changes go to GatewayManagerListener instances,
 * while attachment, token and local-mode token results go to their own listeners.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.annotation.RestrictionPerSession;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.extension.ByteArrayExtKt;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.listeners.GatewayManagerLocalTokenListener;
import com.drarefen.epos.listeners.GatewayManagerTokenListener;
import com.drarefen.epos.migration.ReqMigration;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Feature;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.GatewayConnectivity;
import com.drarefen.epos.models.GatewayType;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.parsers.JSONProtocolsParser;
import com.drarefen.epos.parsers.JSONSetupParser;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.drarefen.epos.provider.reseller.EPResellerRequest;
import com.drarefen.epos.provider.setup.EPSetupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GatewayManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

	private static final String TAG = "GatewayManager";
	/**
	 * Single shared instance, created lazily by getInstance; the constructor subscribes it to poll
	 * events.
	 */
	private static GatewayManager sInstance;

	private List<Gateway> gateways;
	private List<Feature> features;
	private List<Protocol> availableProtocols;
	private String serverVersion = null;

	private GatewayManagerLocalTokenListener m_local_token_listener = null;
	/**
	 * Used as a set: each listener is its own key, so registering the same listener twice keeps a
	 * single entry.
	 */
	private Map<GatewayManagerListener, GatewayManagerListener> mListeners = new HashMap<>();
	private Map<GatewayManagerTokenListener, GatewayManagerTokenListener> mTokenListeners = new HashMap<>();
	private GatewayAttachmentListener m_gateway_attachment_listener = null;

	/**
	 * Request id of the pending full gateway-list fetch, or -1 when none is pending; the same
	 * convention holds for the id fields below.
	 */
	private int m_get_gateways_list = -1;
	private int m_get_gateway = -1;
	private int m_get_gateway_version = -1;
	private int mGetSetupRequest = -1;
	private int mGetTokenReq = -1;
	/**
	 * Maps the request id of each pending attach request to the gateway id it targets, so the
	 * response can be reported against that gateway.
	 */
	private Map<Integer, String> m_gateway_attachment_by_request;
	/**
	 * Maps the request id of each pending protocol fetch to its gateway id, so the parsed
	 * protocols are also stored on that gateway.
	 */
	private Map<Integer, String> m_gateway_protocol_by_request;
	private int local_token_req_id = -1;
	/**
	 * Token sent by setLocalModeToken; it is handed back to the local token listener on success
	 * and then reset to an empty string.
	 */
	private String mRegisteredToken = "";

	private GatewayManager() {
		initialize();
	}

	public static GatewayManager getInstance() {
		if (sInstance == null) {
			synchronized (GatewayManager.class) {
				// Second null check inside the lock stops two threads that both saw null from
				// creating two instances.
				if (sInstance == null) {
					sInstance = new GatewayManager();
				}
			}
		}
		return sInstance;
	}

	@Override
	public void initialize() {
		PollManager.getInstance().registerEventListener(this);
		m_gateway_attachment_by_request = new HashMap<>();
		m_gateway_protocol_by_request = new HashMap<>();
	}

	public void registerListener(GatewayManagerListener listener) {
		mListeners.put(listener, listener);
	}

	public void unregisterListener(GatewayManagerListener listener) {
		mListeners.remove(listener);
	}

	public void registerTokenListener(GatewayManagerTokenListener listener) {
		mTokenListeners.put(listener, listener);
	}

	public void unregisterTokenListener(GatewayManagerTokenListener listener) {
		mTokenListeners.remove(listener);
	}

	public void setGatewayAttachmentListener(GatewayAttachmentListener listener) {
		m_gateway_attachment_listener = listener;
	}

	@RestrictionPerSession
	public void initGateways() {
		// Registration must come before the request starts, so the completion callback reaches
		// this manager.
		EPRequestManager.getInstance().registerListener(this);
		m_get_gateways_list = EPGatewayRequest.getGateways();
	}

	public int getGateway(String aId) {
		EPRequestManager.getInstance().registerListener(this);
		m_get_gateway = EPGatewayRequest.getGateway(aId);
		// The caller receives the same id that onRequestComplete later matches in order to merge
		// the single gateway.
		return m_get_gateway;
	}

	/**
	 * Returns a fresh list of the gateways whose type is not a system type, iterating over a copy
	 * of the field; it is empty when nothing has loaded yet.
	 */
	public List<Gateway> getMasterGateways() {
		if (gateways == null || gateways.size() == 0) {
			return Collections.emptyList();
		}
		final List<Gateway> gatewayList = new ArrayList<>();
		List<Gateway> tempGateways = new ArrayList<>(gateways);
		for (final Gateway gateway : tempGateways) {
			if (!GatewayType.isSystemGateway(gateway.getType())) {
				gatewayList.add(gateway);
			}
		}
		return gatewayList;
	}

	/**
	 * @return first master gateway, or null if there is none
	 */
	public Gateway getCurrentGateWay() {
		List<Gateway> masterGateways = getMasterGateways();
		// A gateway counts as current only when it is the first non-system gateway in list order.
		return masterGateways.size() > 0 ? masterGateways.get(0) : null;
	}

	public List<Gateway> getGateways() {
		return gateways;
	}

	/**
	 * Matches ids ignoring case and returns the first hit; null for a null or empty id or when no
	 * list is loaded.
	 */
	public Gateway getGatewayById(String aId){
		if(gateways!=null && !TextUtils.isEmpty(aId)){
			for(Gateway gateway:gateways){
				if(gateway.getGateWayId().equalsIgnoreCase(aId)){
					return gateway;
				}
			}
		}
		return null;
	}

	public void setGateways(List<Gateway> gateways) {
		this.gateways = gateways;
	}

	/**
	 * Builds a new list rather than editing the existing one. Every entry whose id matches,
	 * ignoring case, is replaced at its position, so order is kept. For example, [A, B] updated
	 * with B' gives [A, B'], and [A] updated with C gives [A, C].
	 */
	private void addOrUpdateGateway(Gateway aGateway){
		if(gateways==null || gateways.size()==0){
			gateways = new ArrayList<>();
			gateways.add(aGateway);
		}else{
			List<Gateway> temp = new ArrayList<>(gateways.size());
			List<Gateway> tempGateways = new ArrayList<>(gateways);
			boolean found = false;
			for(int i=0;i<tempGateways.size(); i++){
				if(tempGateways.get(i).getGateWayId().equalsIgnoreCase(aGateway.getGateWayId())){
					temp.add(aGateway);
					found = true;
				}else{
					temp.add(tempGateways.get(i));
				}
			}
			if(!found){
				temp.add(aGateway);
			}
			setGateways(temp);
		}
	}

	public void setAvailableProtocols(List<Protocol> aProtocols) {
		availableProtocols = aProtocols;
	}

	public List<Protocol> getAvailableProtocols() {
		return availableProtocols;
	}

	public void setFeatures(List<Feature> features) {
		this.features = features;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public int updateCalendarActivationForGateway(String aGatewayId, boolean aEnabled){
		return EPGatewayRequest.updateCalendarActivation(aEnabled, aGatewayId);
	}

	public int updateWeekPlanningActivation(String aGatewayId, boolean aEnabled){
		return EPGatewayRequest.updateWeekPlanningActivation(aEnabled, aGatewayId);
	}

	public int updateSensorTriggersActivation(String aGatewayId, boolean aEnabled){
		return EPGatewayRequest.updateSensorTriggersActivation(aEnabled, aGatewayId);
	}

	/**
	 * Attach a gateway.
	 *
	 * @param gatewayId   Id of the gateway to attach
	 * @param placeId     Id of the place in which gateway is attached
	 * @deprecated use
	 * {@link EPGatewayRequest#attachGatewayWithId(String, String)}
	 */
	@Deprecated
	public void attachGatewayToCurrentSetup(String gatewayId, String placeId) {
		EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startAttachGateway(gatewayId, placeId);
	}

	@Override
	public void clear() {
		if (gateways != null) {
			gateways.clear();
			gateways = null;
		}
		mListeners.clear();
		if (features != null) {
			features.clear();
		}
	}

	public void notifyListeners() {
		// Iterates over a copy of the keys, so a listener may unregister itself inside its
		// callback without disturbing the loop.
		List<GatewayManagerListener> listeners = new ArrayList<>(mListeners.keySet());
		for (final GatewayManagerListener listener : listeners) {
			listener.onGatewayEvent();
		}
	}

	public void notifyFailedListener() {
		List<GatewayManagerListener> listeners = new ArrayList<>(mListeners.keySet());
		for (final GatewayManagerListener listener : listeners) {
			listener.onGatewaySyncFailedEvent();
		}
	}

	/**
	 * Only the single attachment listener is told; when none is set, the result is dropped.
	 */
	private void notifyGatewayAttachmentFail(String aId, String aErrorMessage){
		if(m_gateway_attachment_listener!=null){
			m_gateway_attachment_listener.onGatewayAttachFailed(aId, aErrorMessage);
		}
	}

	private void notifyGatewayAttachmentSuccess(String aId){
		if(m_gateway_attachment_listener!=null){
			m_gateway_attachment_listener.onGatewayAttachSuccess(aId);
		}
	}

	private void notifyTokenReceivedListener(String aToken) {
		List<GatewayManagerTokenListener> listeners = new ArrayList<>(mTokenListeners.keySet());
		for (final GatewayManagerTokenListener listener : listeners) {
			listener.onTokenReceived(aToken);
		}
	}

	@Override
	public void onEventReceived(final EventPoll event) {
		// Dispatches on the event name. Most branches change the cached gateway in place and then
		// notify listeners; the others start requests that refresh state later.
		if("GatewayFunctionChangedEvent".equals(event.getEventName())){
			Gateway gateway = getGatewayById(event.getGatewayId());
			if(gateway!=null){
				int functionType = -1;
				try{
					// A missing or non-numeric function type leaves -1, which is still passed to
					// functionTypeToName.
					functionType = Integer.parseInt(event.getFunctionType());
				}catch (Exception e){
					e.printStackTrace();
				}
				// Only the text "true", in any case, enables the function; any other value,
				// including null, removes it.
				if("true".equalsIgnoreCase(event.getEnabled())){
					gateway.addFunction(Gateway.functionTypeToName(functionType));
				}else{
					gateway.removeFunction(Gateway.functionTypeToName(functionType));
				}
				notifyListeners();
			}
		}else if("GatewayAliveEvent".equals(event.getEventName())){
			Gateway gateway = getGatewayById(event.getGatewayId());
			if(gateway==null){
				return;
			}
			gateway.setAlive(true);
			// The connectivity object may be absent, so only the alive flag changes in that case.
			if(gateway.getConnectivity() != null)
			{
				gateway.getConnectivity().setStatus(GatewayConnectivity.Status.OK);
			}
			notifyListeners();

		}else if("GatewayDownEvent".equals(event.getEventName())){
			Gateway gateway = getGatewayById(event.getGatewayId());
			if(gateway==null){
				return ;
			}
			gateway.setAlive(false);
			if(gateway.getConnectivity() != null)
			{
				gateway.getConnectivity().setStatus(GatewayConnectivity.Status.DISCONNECTED);
			}
			notifyListeners();
		}else if("GatewayModeChangedEvent".equals(event.getEventName())){
			Gateway gateway = getGatewayById(event.getGatewayId());
			if(gateway == null){
				return ;
			}
			gateway.setMode(event.getMode());
			notifyListeners();
		}else if("ResellerDelegationEvent".equals(event.getEventName())){
			EPRequestManager.getInstance().registerListener(this);
			final String logMessage = "GatewayManager " + event.getEventName();
			// When request restriction is supported, the event is only logged and no setup fetch
			// is started; otherwise the setup is fetched again and parsed in onRequestComplete.
			if (EPOSAgent.supportRequestRestriction()) {
				ReqMigration.logNoAlternate(logMessage);
			} else {
				ReqMigration.logRestriction(logMessage);
				mGetSetupRequest = EPSetupRequest.startGetSetup();
			}
		}else if("GatewaySynchronizationFailedEvent".equalsIgnoreCase(event.getEventName())){
			notifyFailedListener();
		}else if("DeviceProtocolAvailableEvent".equals(event.getEventName()) ||
				"DeviceProtocolUnavailableEvent".equals(event.getEventName())){
			Gateway currentGateway = GatewayManager.getInstance().getCurrentGateWay();
			if (currentGateway != null) {
				// Refetches the protocols of the current (first master) gateway, whichever gateway
				// the event came from.
				getAvailableProtocol(currentGateway.getGateWayId());
			}
		} else if ("GatewayBootEvent".equalsIgnoreCase(event.getEventName())){
			final String logMessage = "GatewayManager " + event.getEventName();
			// With restriction support only the affected gateway is refetched and merged; without
			// it the whole list is reloaded.
			if (EPOSAgent.supportRequestRestriction()) {
				ReqMigration.logInfo(logMessage);
				getGateway(event.getGatewayId());
			} else {
				ReqMigration.logRestriction(logMessage);
				initGateways();
			}
		} else if ("GatewayDetachedEvent".equalsIgnoreCase(event.getEventName())
				|| "GatewayAttachedEvent".equalsIgnoreCase(event.getEventName())){
			final String logMessage = "GatewayManager " + event.getEventName();
			if (EPOSAgent.supportRequestRestriction()) {
				ReqMigration.logInfo(logMessage);
				getGateway(event.getGatewayId());
			} else {
				ReqMigration.logRestriction(logMessage);
				initGateways();
				// Without restriction support an attach or detach also reloads the full setup,
				// since places and devices may change along with it.
				mGetSetupRequest = EPSetupRequest.startGetSetup();
			}
		}
	}

	public int attachGatewayWithId(String aId, String aPlaceId){
		EPRequestManager.getInstance().registerListener(this);
		final int reqId = EPGatewayRequest.attachGatewayWithId(aId, aPlaceId);
		// A -1 id means the request was not started, so failure is reported at once and nothing is
		// tracked.
		if(reqId != -1){
			m_gateway_attachment_by_request.put(reqId, aId);
		}else{
			notifyGatewayAttachmentFail(aId, "Wrong gatewayId or applicationId");
		}
		return reqId;
	}

	private void getAvailableProtocol(String aId){
		EPRequestManager.getInstance().registerListener(this);
		final int reqId = EPGatewayRequest.getAvailableProtocols(aId);
		// Tracked only when the request started; a -1 id is ignored without any notification.
		if(reqId != -1){
			m_gateway_protocol_by_request.put(reqId, aId);
		}
	}

	public int detachGatewayWithId(String aId, boolean aWipe){
		return EPGatewayRequest.detachGatewayWithId(aId, aWipe);
	}

	public void setServerVersion(String versionAsString) {
		serverVersion = versionAsString;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void getGatewayLocalToken(String gatewayId) {
		EPRequestManager.getInstance().registerListener(this);
		// The response goes to notifyTokenReceivedListener with the "token" field of the body.
		mGetTokenReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetLocalTokenForLocalMode(gatewayId);
	}

	public void setLocalToken(String gatewayId, String token) {
		EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startSetLocalToken(gatewayId, token);
	}

	public void setLocalModeToken(String gatewayId, String aRegisteredToken, GatewayManagerLocalTokenListener aListener){
		// The listener and token are stored before the request starts because the completion
		// callback reads both.
		m_local_token_listener = aListener;
		mRegisteredToken = aRegisteredToken;
		EPRequestManager.getInstance().registerListener(this);
		local_token_req_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startSetLocalModeToken(gatewayId, mRegisteredToken);
	}

	public void unregisterLocalTokenListener(){
		m_local_token_listener = null;
	}

	public void setupResellerDelegationForTime(String gatewayId, int delay) {
		EPResellerRequest.startSetupResellerDelegationForTime(gatewayId, delay);
	}

	public void setupResellerDelegationUntilDate(String gatewayId, Date date) {
		EPResellerRequest.startSetupResellerDelegationUntilDate(gatewayId, date);
	}

	public void setupResellerDelegationAlways(String gatewayId) {
		EPResellerRequest.startSetupResellerDelegationAlways(gatewayId);
	}

	public void setupResellerDelegationNever(String gatewayId) {
		EPResellerRequest.startSetupResellerDelegationNever(gatewayId);
	}

	public int updateGateway(String gatewayId) {
		return EPGatewayRequest.updateGateway(gatewayId);
	}

	/**
	 * Parses a JSON array into gateways. If at least one is present, a box-version request for the
	 * first gateway is started before the list is stored. The cached list object is emptied and
	 * refilled rather than swapped. A JSONException leaves the cached list unchanged.
	 */
	private void parseGatewaysFromResponse(byte[] aContent){
		try {
			List<Gateway> gateways = new ArrayList<>();
			JSONArray objArray = new JSONArray(new String(aContent));
			for (int i = 0; i < objArray.length(); i++) {
				gateways.add(new Gateway(objArray.getJSONObject(i)));
			}
			if(gateways.size() > 0){
				m_get_gateway_version = EPGatewayRequest.getBoxVersion(gateways.get(0).getGateWayId());
			}

			if(this.gateways == null){
				this.gateways = new ArrayList<>();
			}else{
				this.gateways.clear();
			}
			this.gateways.addAll(gateways);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a single gateway object and merges it by id through addOrUpdateGateway.
	 */
	private void parseGatewayFromResponse(byte[] aContent){
		try {
			JSONObject gatewayAsJson = new JSONObject(new String(aContent));
			Gateway gateway = new Gateway(gatewayAsJson);
			addOrUpdateGateway(gateway);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestStarted(int requestId, String description) {
	}

	@Override
	public void onRequestComplete(final int requestId, byte[] aContent, String userData, Map<String, String> aHeaders) {
		// Ids are compared in this order and only the first match is handled. mGetSetupRequest is
		// not reset here, so a later response carrying the same id would be parsed as a setup
		// again.
		if(mGetSetupRequest == requestId){
			InputStream inputStream = new ByteArrayInputStream(aContent);
			parseSetup(inputStream, aHeaders);
		}else if(m_gateway_attachment_by_request.containsKey(requestId)){
			String gatewayId = m_gateway_attachment_by_request.get(requestId);
			try {
				JSONObject error = new JSONObject(new String(aContent));
				// A completed attach response can still carry an "error" field, which is reported
				// as a failure with that text.
				if(error.has("error")){
					notifyGatewayAttachmentFail(gatewayId, error.getString("error"));
				}else{
					notifyGatewayAttachmentSuccess(gatewayId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				notifyGatewayAttachmentFail(gatewayId, e.getLocalizedMessage());
			}
			m_gateway_attachment_by_request.remove(requestId);
		}else if(mGetTokenReq == requestId){
			mGetTokenReq = -1;
			try {
				JSONObject error = new JSONObject(new String(aContent));
				// optString yields an empty string when the body has no "token" field, so
				// listeners always get a non-null value.
				notifyTokenReceivedListener(error.optString("token"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (m_get_gateways_list == requestId) {
			parseGatewaysFromResponse(aContent);
			m_get_gateways_list = -1;
		} else if (m_get_gateway == requestId){
			parseGatewayFromResponse(aContent);
			m_get_gateway = -1;
		} else if (m_get_gateway_version == requestId){
			m_get_gateway_version = -1;
			InputStream inputStream = new ByteArrayInputStream(aContent);
			// The version body is passed on to InitParserManager; this manager keeps no copy of
			// it.
			InitParserManager.getInstance().parseGatewayVersion(inputStream, aHeaders);
		} else if (m_gateway_protocol_by_request.containsKey(requestId)) {
			InputStream inputStream = new ByteArrayInputStream(aContent);
			String gatewayId = m_gateway_protocol_by_request.get(requestId);
			parseAvailableProtocols(inputStream, gatewayId);
			m_gateway_protocol_by_request.remove(requestId);
			// Listeners are notified after protocols are stored globally and on the gateway.
			notifyListeners();
		} else if(local_token_req_id == requestId){
			if(m_local_token_listener!=null){
				// The listener gets back the token that was sent, not anything read from the
				// response body.
				m_local_token_listener.onLocalTokenReceived(mRegisteredToken);
			}
			mRegisteredToken = "";
			unregisterWhenIdle();
		}
	}

	/**
	 * Removes this manager from EPRequestManager when no other tracked request is pending.
	 * Every request-starting method here registers it again first.
	 */
	private void unregisterWhenIdle(){
		// Only the tracked fields and maps named here are checked; mGetSetupRequest and
		// local_token_req_id are not part of the test.
		if(m_get_gateways_list == -1 && m_get_gateway == -1 && m_get_gateway_version == -1 && mGetTokenReq == -1
				&& m_gateway_attachment_by_request.isEmpty() && m_gateway_protocol_by_request.isEmpty()){
			EPRequestManager.getInstance().unregisterListener(this);
		}
	}

	@Override
	public void onFetchError(EPRequest.Error aError, final int requestId, String userData, EPError aErrorInfo) {
	}

	@Override
	public void onRequestError(EposError.Network error) {
		int errorRequest = error.getRequestId();
		error.getStatusCode();
		String message = error.getDetails();
		byte[] content = error.getContent().getBytes();
		error.getErrorType();
		error.getHeaders();

		if(m_gateway_attachment_by_request.containsKey(errorRequest)){
			// The error details are used when present; otherwise the "error" field of the response
			// body is used, or an empty string when that cannot be read.
			notifyGatewayAttachmentFail(m_gateway_attachment_by_request.get(errorRequest), TextUtils.isEmpty(message) ? processError(content) : message);
			m_gateway_attachment_by_request.remove(errorRequest);
		} else if(mGetTokenReq == errorRequest){
			mGetTokenReq = -1;
		} else if(m_gateway_protocol_by_request.containsKey(errorRequest)){
			m_gateway_protocol_by_request.remove(errorRequest);
		} else if(local_token_req_id == errorRequest){
			if(m_local_token_listener != null){
				m_local_token_listener.onFailLocalTokenReceived(getLocalError(content), ByteArrayExtKt.toEPError(content));
			}
			unregisterWhenIdle();
		}
	}

	/**
	 * Returns errorPairingMode when the body's "error" text contains the pairing-mode phrase (any
	 * case) or its errorCode is NOT_IN_PAIRING_MODE. Any other content, including unparseable
	 * JSON, gives errorServer.
	 */
	private InitManager.InitError getLocalError(byte[] results){
		String data = new String (results);
		try {
			JSONObject errorObject = new JSONObject(data);
			String errorString = errorObject.optString("error");
			String errorCode = errorObject.optString("errorCode");
			if(errorString.toLowerCase(Locale.getDefault()).contains("gateway is not in paired mode")){
				return InitManager.InitError.errorPairingMode;
			}else if(errorCode.equalsIgnoreCase("NOT_IN_PAIRING_MODE")){
				return InitManager.InitError.errorPairingMode;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return InitManager.InitError.errorServer;
	}

	/**
	 * The same parsed list is stored as the manager-wide protocols and on the matching gateway, if
	 * that gateway is cached.
	 */
	public void parseAvailableProtocols(InputStream aInputStream, String aGatewayId) {
		JSONProtocolsParser protocolsParser = new JSONProtocolsParser();
		protocolsParser.parse(aInputStream);
		getInstance().setAvailableProtocols(protocolsParser.getProtocols());

		Gateway gateway = GatewayManager.getInstance().getGatewayById(aGatewayId);
		if(gateway != null){
			gateway.setAvailableProtocols(protocolsParser.getProtocols());
		}
	}

	/**
	 * Fans the parsed setup out to the device, place, zone and setup managers and replaces the
	 * gateways and features here. Listeners are notified even when the parser reported errors, but
	 * the result is true only when parsing succeeded with no errors.
	 */
	public boolean parseSetup(InputStream inputStream, Map<String, String> aHeaders) {
		JSONSetupParser setupParser = new JSONSetupParser();
		if (setupParser.parse(inputStream)) {
			PlaceManager placeManager = PlaceManager.getInstance();
			DeviceManager.getInstance().addDevicesToManagers(setupParser.getParsedDevices());
			placeManager.setRootPlace(setupParser.getRootPlace());
			placeManager.addPlacesToManager(setupParser.getParsedPlaces());
			ZoneManager.getInstance().addZonesToManager(setupParser.getParsedZone());
			EPSetupManager.getInstance().setCurrentUserLocation(setupParser.getCurrentUser());
			GatewayManager.getInstance().setGateways(setupParser.getGateways());
			GatewayManager.getInstance().setFeatures(setupParser.getFeatures());
			String type = setupParser.getDelegationType();
			EPSetupManager.getInstance().setDelegationType(type);
			notifyListeners();
			return !setupParser.hasError();
		}
		return false;
	}

	public int refreshStatesForGateway(final Gateway gateway, int reqId) {
		return EPGatewayRequest.refreshStateForGateway(gateway.getGateWayId(), reqId);
	}

	public int startOpenGatewayInPairingMode(String aGatewayId){
		return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startOpenPairingModeForGateway(aGatewayId);
	}

	/**
	 * Returns the body's "error" field, or an empty string when the body is not JSON or has no
	 * such field.
	 */
	private String processError(byte[] aContent){
		try {
			JSONObject error = new JSONObject(new String(aContent));
			return error.optString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onEventReceived(Event event) {
	}

	/**
	 * Receives attach results for requests started through attachGatewayWithId; only one listener
	 * is held, and setting a new one replaces it.
	 */
	public interface GatewayAttachmentListener{
		void onGatewayAttachFailed(String aId, String aErrorMessage);
		void onGatewayAttachSuccess(String aId);
	}
}
