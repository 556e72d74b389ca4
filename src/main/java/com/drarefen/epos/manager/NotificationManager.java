/*
 * Manages push subscriptions for a regular bundle id and an optional FCM bundle id, and collects
 * the devices subscribed under them. A subscribe call starts a request. When PollManager delivers
 * a PushSubscriptionCreatedEvent, or the subscribe request fails, the device lists for the
 * remembered bundles are fetched again. The device responses are parsed with JSONPushDeviceParser
 * and merged into one list. The single listener is called once, only after both lookups have
 * finished. initialize must run first so that the request and event callbacks reach this object.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.NotificationManagerListener;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.PushSubscribedDevice;
import com.drarefen.epos.parsers.JSONPushDeviceParser;
import com.drarefen.epos.provider.subscribe.EPSubscribeRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class NotificationManager
        implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

	public static final String TAG = NotificationManager.class.getSimpleName();

	private static NotificationManager sInstance;

	/**
	 * Devices from both lookups merged together; emptied at the start of each fetch.
	 */
	private ArrayList<PushSubscribedDevice> subscribedDevices;

	/**
	 * Pending lookup id for the regular bundle; -1 means none is pending.
	 */
	private int subscribedDevicesReq = -1;

	/**
	 * Pending lookup id for the FCM bundle; stays -1 when no FCM bundle was given.
	 */
	private int subscribedFcmDevicesReq = -1;

	private int subscribeReq = -1;

	/**
	 * Single one-shot listener; it is set to null before it is called.
	 */
	private NotificationManagerListener mListener;

	/**
	 * Bundle ids remembered by setApplicationProvider and used again by the re-fetch after a
	 * subscription event or a subscribe error.
	 */
	private String lastRegisteredBundle;

	private String lastRegisteredBundleFcm;

	public static NotificationManager getInstance() {
		if (sInstance == null) {
			synchronized (NotificationManager.class) {
				if (sInstance == null) {
					sInstance = new NotificationManager();
				}
			}
		}
		return sInstance;
	}

	public NotificationManager() {
		subscribedDevices = new ArrayList<>();
	}

	@Override
	public void initialize() {
		PollManager.getInstance().registerEventListener(this);
		EPRequestManager.getInstance().registerListener(this);
	}

	@Override
	public void clear() {
		PollManager.getInstance().unregisterEventListener(this);
		EPRequestManager.getInstance().unregisterListener(this);
		this.subscribedDevices.clear();
	}

	/**
	 * Each call makes a new random UUID; nothing is stored, so two calls give two different ids.
	 */
	private String generateUniqueDeviceId() {
		return UUID.randomUUID().toString();
	}

	public String getUniqueDeviceId() {
		return generateUniqueDeviceId();
	}

	public void setApplicationProvider(String bundleId) {
		lastRegisteredBundle = bundleId;
	}

	/**
	 * bundleId must not be null because equals is called on it. When both ids are equal, only the
	 * regular bundle is updated and the FCM value stays as it was.
	 */
	public void setApplicationProvider(String bundleId, String bundleFcmId) {
		if (bundleId.equals(bundleFcmId)) {
			setApplicationProvider(bundleFcmId);
		} else {
			lastRegisteredBundle = bundleId;
			lastRegisteredBundleFcm = bundleFcmId;
		}
	}

	/**
	 * A null or empty deviceId is replaced with a fresh UUID. This variant keeps whatever listener
	 * was set before.
	 */
	public void subscribeNotificationForBundleId(String bundleId, String deviceId,
			String deviceName, String model, String osVersion, String appVersion) {
		if (deviceId == null || deviceId.length() == 0) {
			deviceId = getUniqueDeviceId();
		}

		subscribeReq = EPSubscribeRequest.startSubscribeDeviceToPush(bundleId,
				deviceId, deviceName, model, osVersion, appVersion);
	}

	public void subscribeFcmNotificationForBundleId(String bundleId, String deviceId,
			String deviceName, String model, String osVersion, String appVersion,
			NotificationManagerListener listener) {
		if (deviceId == null || deviceId.length() == 0)
			deviceId = getUniqueDeviceId();
		this.mListener = listener;

		subscribeReq = EPSubscribeRequest.startSubscribeDeviceToFcmPush(bundleId,
				deviceId, deviceName, model, osVersion, appVersion);
	}

	public void getSubscribedDevicesForBundleId(String bundleId,
			NotificationManagerListener listener) {
		clearSubscribedPushDevices();
		subscribedDevicesReq = EPSubscribeRequest.startGetSubscribedDevicesForApp(bundleId);
		this.mListener = listener;
	}

	/**
	 * Starts one lookup per bundle. A null bundleFcmId leaves the FCM slot at -1, so the regular
	 * lookup alone completes the pair.
	 */
	public void getSubscribedDevicesForBundleId(String bundleId, String bundleFcmId,
			NotificationManagerListener listener) {
		clearSubscribedPushDevices();
		subscribedDevicesReq = EPSubscribeRequest.startGetSubscribedDevicesForApp(bundleId);
		subscribedFcmDevicesReq = bundleFcmId == null ? -1
				: EPSubscribeRequest.startGetSubscribedDevicesForApp(bundleFcmId);
		this.mListener = listener;
	}

	public void addSubscribedPushDevices(ArrayList<PushSubscribedDevice> pushSubscribedDevice) {
		subscribedDevices.addAll(pushSubscribedDevice);
	}

	private void clearSubscribedPushDevices() {
		subscribedDevices.clear();
	}

	public void deleteSubscribedDevice(String deviceId) {
		EPSubscribeRequest.startDeleteSubscribedDevice(deviceId);
	}

	public ArrayList<PushSubscribedDevice> getSubscribedDevices() {
		return subscribedDevices;
	}

	@Override
	public void onRequestStarted(int requestId, String content) {
	}

	@Override
	public void onRequestComplete(int requestId, byte[] content, String contentType,
			Map<String, String> headers) {
		// Resets whichever id matched and then checks whether both are clear. Example: both
		// lookups are pending and the regular one returns, so the FCM one is still pending and
		// nobody is called; when the FCM one returns, the listener gets the merged list.
		if (requestId == subscribedDevicesReq || requestId == subscribedFcmDevicesReq) {
			if (requestId == subscribedDevicesReq) {
				subscribedDevicesReq = -1;
			} else {
				subscribedFcmDevicesReq = -1;
			}
			JSONPushDeviceParser pushDeviceParser = new JSONPushDeviceParser();
			// If parsing fails, nothing is added and the listener is not called for this response.
			if (pushDeviceParser.parse(new ByteArrayInputStream(content))) {
				addSubscribedPushDevices(pushDeviceParser.getParsedPuhDevices());
				// Notify only once both device lists have arrived
				if (mListener != null) {
					if (subscribedFcmDevicesReq == -1 && subscribedDevicesReq == -1) {
						// The field is cleared before the call, so the listener fires at most once
						// per fetch, and a fetch started inside the callback keeps its own
						// listener.
						NotificationManagerListener listener = mListener;
						mListener = null;
						listener.onSubscribedDevicesEvent(getSubscribedDevices());
					}
				}
			}
		}
	}

	@Override
	public void onRequestError(EposError.Network error) {

		int requestId = error.getRequestId();
		int statusCode = error.getStatusCode();
		String message = error.getDetails();
		byte[] rawData = error.getContent().getBytes();
		EPRequest.Error errorType = error.getErrorType();
		error.getHeaders();
		// A failed lookup still completes its slot; once both are clear, the listener receives the
		// error details instead of devices.
		if (requestId == subscribedDevicesReq || requestId == subscribedFcmDevicesReq) {
			if (requestId == subscribedDevicesReq) {
				subscribedDevicesReq = -1;
			} else {
				subscribedFcmDevicesReq = -1;
			}
			if (mListener != null) {
				if (subscribedFcmDevicesReq == -1 && subscribedDevicesReq == -1) {
					NotificationManagerListener listener = mListener;
					mListener = null;
					listener.onSubscribedDevicesError(message);
				}
			}
		} else if (requestId == subscribeReq) {
			subscribeReq = -1;
			getSubscribedDevicesForBundleId(lastRegisteredBundle, lastRegisteredBundleFcm,
					mListener);
		}
	}

	@Override
	public void onFetchError(EPRequest.Error errorType, int requestId, String details, EPError message) {
	}

	@Override
	public void onEventReceived(EventPoll event) {
		// getEventName must not be null because equals is called on it; any other event is
		// ignored.
		if (event.getEventName().equals("PushSubscriptionCreatedEvent")) {
			subscribeReq = -1;
			getSubscribedDevicesForBundleId(lastRegisteredBundle, lastRegisteredBundleFcm,
					mListener);
		}
	}

	@Override
	public void onEventReceived(Event event) {
	}
}
