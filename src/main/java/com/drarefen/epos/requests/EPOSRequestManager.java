/*
 * Declares the contract for an object that starts web-service requests and reports what happens to
 * them. Callers invoke one of the many int-returning methods, and outcomes come back through
 * onRequestStarted, onRequestComplete and onRequestError, which, like cancelRequest, identify
 * requests by an int type. State-change listeners are added and removed through a matching pair of
 * methods. Nearly every member is abstract, so URLs, transport and request bookkeeping belong to
 * subclasses. The only shared state is mSettingsHandler, which this class reads but never writes.
 */
package com.drarefen.epos.requests;

import android.content.Context;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.models.UserLocation;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EPOSRequestManager {

	/**
	 * Never assigned in this class, since both setter-style methods below are empty, so
	 * getSettingsHandler returns null unless a subclass stores a handler here itself.
	 */
	protected EPOSRequestSettingsHandler mSettingsHandler;

	public abstract void setWebServiceUrl(String webServiceUrl);
	public abstract void setLoginUrl(String loginUrl);
	public abstract void setFakeEventPoll(EventPoll eventPoll);

	/**
	 * Read-side counterpart of setWebServiceUrl; the login URL has no matching getter in this
	 * contract.
	 */
	public abstract String getWebServiceUrl();

	public abstract void clear();
	/**
	 * All three callbacks take the same int type first, so one implementation can handle every
	 * request kind by branching on it. Completion and error both carry the raw body bytes, content
	 * type and response headers; errors add an EPRequest.Error source and a numeric response code.
	 */
	public abstract void onRequestStarted(int type, String idkey);
	public abstract void onRequestComplete(int type, byte[] data, String contentType, Map<String, String> responseHeaders);
	public abstract void onRequestError(int type, EPRequest.Error source, int responseCode, String contentType,
			byte[] data, Map<String, String> responseHeaders);

	public abstract int startGetUserLocation();
	public abstract int startGetDawnTime();
	public abstract int startGetDuskTime();

	public abstract int startAuthenticationUrlForEliot(final String callback, final String applicationId);
	public abstract int startAuthenticationUrlForLorvivikProtect(final String callback, final String applicationId);

	public abstract int startActionGroupRequestWithOID(final String oid);
	public abstract int startCurrentExecutionsRequestWithExecId(final String execId);

	public abstract int startCreateGroup(final String gatewayId, final String protocol, final String label, final String deviceType);
	public abstract int startCreateDevice(final String name, final String bridgeOID, final String address, final String dsn, final String oidAreaItemType);
	public abstract int startGetDevicesFromGroup(final String gatewayId, final String protocol, final String groupId);

	public abstract int startLogoutRequest();
	public abstract int startDeleteAccount(final String userId);
	public abstract void registerStateChangeListener(IEPOSRequestStateChangeListener listener);
	public abstract void unregisterStateChangeListener(IEPOSRequestStateChangeListener listener);

	/**
	 * Cancels all requests started with given {@code type}.
	 *
	 * @param type Type of the requests to cancel.
	 * @param callListener whether the request listener should be notified about the cancel operation.
	 */
	public abstract void cancelRequest(int type, final boolean retryLastRequest, boolean callListener);

	/**
	 * Still abstract despite the deprecation, so every concrete subclass has to provide a body for
	 * it.
	 */
	@Deprecated
	public abstract int startGetDeviceStates(List<Device> devices);

	public abstract int startScheduleExecutionRequest();
	public abstract int startCancelExecution();
	/**
	 * Overload of the no-argument form that names the execution to cancel through execution_id.
	 */
	public abstract int startCancelExecution(final String execution_id);

	public abstract int startSetSetupMetadata(JSONObject dataSetupMetadata);
	public abstract int startUpdateSetupMetadata(String dataSetupMetadataPatch);
	public abstract int startUpdateSetupLocation(UserLocation location);

	public abstract int startGetScheduleExecutionRequest();
	public abstract int startGetSetupOption();
	public abstract int startGetSetupOptionQuota();
	public abstract int startGetExternalCMSService(String useCase);
	public abstract int startGetExternalService();
	/**
	 * One overload takes a refresh token, the other a username and password; both also take the
	 * client id and client secret along with the url.
	 */
	public abstract int startRequestSsoToken(final String url, final String refreshToken, final String clientId, final String clientSecret);
	public abstract int startRequestSsoToken(final String url, final String username, final String password, final String clientId,
			final String clientSecret);

	/**
	 * Each authenticate target comes in a no-argument form and a login/password form, and, like
	 * the start methods, returns an int.
	 */
	public abstract int authenticateLorvivikThermostat();
	public abstract int authenticateLorvivikThermostatWithLogin(final String login, final String password);
	public abstract int authenticateEliot();
	public abstract int authenticateEliotWithLogin(final String login, final String password);
	public abstract int authenticateLorvivikProtect();
	public abstract int authenticateLorvivikProtectWithLogin(final String login, final String password);

	/**
	 * Overload without the internal flag. What it passes for internal is up to each
	 * implementation.
	 */
	public abstract int startApply(final ActionGroup actionGroup, final boolean highPriority);
	/**
	 * Three-argument form that takes the internal flag explicitly, rather than leaving its value
	 * to the implementation.
	 */
	public abstract int startApply(final ActionGroup actionGroup, final boolean highPriority, final boolean internal);

	public abstract int startScheduleActionGroup(final String oid, final long date);

	public abstract int startCancelDelayedTrigger(final String triggerOid);

	public abstract int startGetLocalTokenForLocalMode(final String gatewayOid);
	public abstract int startLocalRegisterWithToken(final String token);

	public abstract int startAttachGateway(final String gatewayDsn, final String token);

	public abstract int startLPBDiscover(final String oid, final String lpbGatewayOid);
	public abstract int startLPBDiscoverModule(final String oid, final String dsn);
	public abstract int startGenericDiscoverDevices(final String oid, final String devices);
	public abstract int startGenericDiscoverGateways(final String protocol);
	public abstract int startLANDiscovery(final String gatewayId,	final String lanId);
	public abstract int startEnoceanLearn(final String gatewayId);
	/**
	 * Paired with startEnoceanLearn through the same gateway id, and it also returns an int.
	 */
	public abstract int stopEnoceanLearn(final String gatewayId);

	/**
	 * The action is a plain int passed next to the JSONArray of codes, while the removal variant
	 * takes only a DSN and an action.
	 */
	public abstract int startUpdateCommissioningCode(final String gatewayDSN,
			final int action, JSONArray commissionningCode);

	public abstract int startRemoveCommissioningCodes(final String gatewayDSN,
			int action);

	public abstract int startGetPlaces();
	public abstract int startGetPlace(final String uuid);

	public abstract int startSetLocalToken(final String key, final String localToken);
	public abstract int startSetLocalModeToken(final String key, final String localToken);

	public abstract int startCancelExecutionsWithOIDWithoutContentType(final String oid);

	public abstract int startIOGenerateAndPropagateKey(final String gatewayOID);

	public abstract int startGetRTDKey(final String bridge, final int direction, final int channel);
	public abstract int startGetRTDChannel(final String channel);

	/**
	 * Named without the start prefix, yet it returns an int like the start methods.
	 */
	public abstract int upnpControlGetTopology(final String gateway, final String address);
	public abstract int upnpControlCheckActionGroupWithGatewayId(final String gatewayId);

	public abstract int startZigbeeProtocol(final String gatewayId,
			final String action);
	public abstract int startCreateZigbeeNetwork(final String networkName, final JSONArray networkChannelString);

	public abstract int startGetApiVersion();

	public abstract int startHueBridgeDiscover(final String gatewayDSN);

	public abstract int startCreateHueBridgeUser(final String gatewayId,
			String bridgeId);

	public abstract int startDiscoverHueBridgeConfiguration(final String gatewayId,
			final String bridgeId);

	public abstract int startCreateRTSDevice(final String gatewayId, final String channelId, final int protocolId,
			final int deviceTypeId, final String label);

	public abstract int startIPCSauterDiscoverWithGatewayId(final String gatewayId);

	/**
	 * Body is empty, so the handler argument is discarded and mSettingsHandler keeps its previous
	 * value; a subclass must override this for the handler to take effect.
	 */
	public void setSettingHandler(final EPOSRequestSettingsHandler handler) {
		//Do nothing
	}

	/**
	 * Returns whatever a subclass placed in mSettingsHandler, or null if none did.
	 */
	public EPOSRequestSettingsHandler getSettingsHandler() {
		return mSettingsHandler;
	}

	/**
	 * Context-based variant that is also empty here; none of its arguments are stored or used
	 * unless a subclass overrides it.
	 */
	public void setSettingsHandler(Context context, final int instance, final String prefs_name,
			final String server_key) {
		//Do nothing
	}

	/**
	 * Does nothing in this class and returns nothing, unlike the abstract
	 * startScheduleActionGroup, which takes an OID string instead of a ScheduledActionGroup and
	 * returns an int.
	 */
	public void scheduleActionGroup(final ScheduledActionGroup scheduledActionGroup, final long date) {
		//Do nothing
	}

	/**
	 * Deprecated like startGetDeviceStates but still abstract, so implementations cannot omit it.
	 */
	@Deprecated
	public abstract int startOpenRCM(final String gatewayDSN, final String interfaceName);

	/**
	 * Open pairing mode on the given gateway
	 *
	 * @param oid the gateway OID
	 * @return a request ID, used into listeners
	 */
	public abstract int startOpenPairingModeForGateway(String oid);
}
