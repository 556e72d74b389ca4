package com.drarefen.epos.manager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.annotation.RestrictionAfterEvent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.enums.DeviceType;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.extension.ByteArrayExtKt;
import com.drarefen.epos.listeners.AlternativeControllablesListener;
import com.drarefen.epos.listeners.DeleteDeviceFailListener;
import com.drarefen.epos.listeners.DeviceDisabledListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.DeviceWatchStatesListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.RenameDeviceFailListener;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.parsers.JSONAlternativeControllablesParser;
import com.drarefen.epos.parsers.JSONDeviceStateParser;
import com.drarefen.epos.parsers.JSONSetupParser;
import com.drarefen.epos.provider.configuration.io.EPIOProtocolStore;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.provider.setup.EPSetupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice;
import com.drarefen.epos.utils.DeviceStateUtils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The DeviceManager holds all devices of the setup and keeps them up to date
 * from poll events and request results, notifying registered listeners.
 */
public class DeviceManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {
	private static final String TAG = DeviceManager.class.getSimpleName();

	private static DeviceManager sInstance;

	private int refreshStatesReq = -1;
	/**
	 * Maps request id to the device url it was sent for.
	 */
	private HashMap<Integer, String> alternativeControllablesReq = new HashMap<>(2);

	/**
	 * Each delete tracker maps request id to the device url, so a failure can be reported for that
	 * url.
	 */
	private SparseArray<String> deleteDeviceReq = new SparseArray<>();
	private SparseArray<String> deleteDeviceSimpleReq = new SparseArray<>();
	private SparseArray<String> deleteDeviceCascadeReq = new SparseArray<>();

	/**
	 * Maps request id to the device whose label or controllable name was already changed locally.
	 */
	private Map<Integer, Device> renameReq = new HashMap<>();
	private Map<Integer, Device> renameControllableReq = new HashMap<>();

	private Object mToken = new Object();
	private List<Integer> mDevicesAddedRequest = new ArrayList<>();
	private List<Integer> mDevicesUpdatedRequest = new ArrayList<>();

	private Map<String, Device> deviceByUrl;

	/**
	 * List of devices
	 */
	private List<Device> devices = new ArrayList<>();
	private List<Device> unknownDevices = new ArrayList<>();

	private Handler mHandler;

	/**
	 * The map of {@link DeviceManagerListener} currently registered on this
	 * DeviceManager. Do not modify directly.
	 */
	private Map<DeviceManagerListener, DeviceManagerListener> mListeners = new ConcurrentHashMap<>();

	private Map<DeviceDisabledListener, DeviceDisabledListener> mDeviceDisabledListeners = new ConcurrentHashMap<>();

	private DeviceWatchStatesListener mWatchStatesListener = null;
	private List<DeleteDeviceFailListener> mDeleteDeviceFailListeners = new ArrayList<>();
	private List<RenameDeviceFailListener> mRenameDeviceFailListeners = new ArrayList<>();

	private HashMap<AlternativeControllablesListener, AlternativeControllablesListener> mAlternativeControllablesListeners = new HashMap<>(2);

	/**
	 * Devices whose urls have a fragment, keyed by the url without fragment.
	 */
	private Map<String, List<Device>> mAssociatedDevices = new HashMap<>();

	/**
	 * This map is used at the PUT action to track the states that has to be
	 * waited to change to accomplish the action. The key is de device url and
	 * the list is the list of states waiting to change.
	 */
	Map<String, List<DeviceState>> statesWatching = new HashMap<>();

	/**
	 * Retrieve the single instance of DeviceManager
	 * 
	 * @return The static single instance of {@link DeviceManager}
	 */
	public static DeviceManager getInstance() {
		// The lock is taken only while no instance exists; later calls return the stored one
		// directly.
		if(sInstance == null) {
			synchronized(DeviceManager.class) {
				if(sInstance == null) {
					sInstance = new DeviceManager();
				}
			}
		}
		return sInstance;
	}

	@Override
	public void initialize() {
		PollManager.getInstance().registerEventListener(this);
		EPRequestManager.getInstance().registerListener(this);
		// All DeviceManagerListener and DeviceDisabledListener callbacks are posted to the main
		// thread through this handler.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public String applyAndWatchStates(List<Command> listCommand, String deviceUrl, String id) {

		String executionBatchId = null;

		// The device is looked up and watched by id, while deviceUrl is only passed on to
		// applyWithCommand. Earlier watches on other ids are kept.
		Device device = getDeviceByUrl(id);

		if(device == null) {
			return null;
		}

		// The watch is stored before the command is sent, so state events that arrive quickly
		// still find it.
		statesWatching.put(id, device.getStateFromCommandList(listCommand));
		executionBatchId = device.applyWithCommand(listCommand, deviceUrl, false);

		return executionBatchId;

	}

	public String applyAndWatchStates(List<Command> listCommand, String deviceUrl, List<String> urls) {

		// Only one batch is watched at a time: all earlier watches are dropped, and urls with no
		// device here are neither sent nor watched. If none are found an empty action list is
		// applied.
		statesWatching.clear();

		String executionBatchId = null;

		List<Action> actions = new ArrayList<>();

		for(String id: urls) {
			Device device = getDeviceByUrl(id);

			if(device == null) {
				continue;
			}

			Action action = new Action(id);
			action.setCommands(listCommand);

			actions.add(action);

			statesWatching.put(id, device.getStateFromCommandList(listCommand));

		}

		executionBatchId = ExecutionManager.getInstance().apply(actions, deviceUrl, false);

		return executionBatchId;

	}

	public void registerWatchStatesListener(DeviceWatchStatesListener listener) {

		mWatchStatesListener = listener;
	}

	public void unregisterWatchStatesListener() {

		mWatchStatesListener = null;
	}

	public void registerListener(DeviceManagerListener listener) {
		// The map holds each listener as its own value and is used as a concurrent set, so
		// registering twice has no effect.
		if(!mListeners.containsKey(listener)) {
			mListeners.put(listener, listener);
		}
	}

	/**
	 * Register the listener inside the DeviceManager to receive device disabled
	 * notification. It uses a thread-safe collection so it does not needs to be
	 * called only on the UI Thread.
	 * 
	 * @param listener
	 *            The {@link DeviceDisabledListener} that will receive
	 *            notifications.
	 */
	public void registerDeviceDisabledListener(DeviceDisabledListener listener) {
		if(!mDeviceDisabledListeners.containsKey(listener)) {
			mDeviceDisabledListeners.put(listener, listener);
		}
	}

	public void unregisterDeviceDisabledListener(DeviceDisabledListener listener) {
		mDeviceDisabledListeners.remove(listener);
	}

	public void registerDeleteFailListener(DeleteDeviceFailListener listener) {
		if(!mDeleteDeviceFailListeners.contains(listener)) {
			mDeleteDeviceFailListeners.add(listener);
		}
	}

	public void unregisterDeleteFailListener(DeleteDeviceFailListener listener) {
		mDeleteDeviceFailListeners.remove(listener);
	}

	public void registerRenameFailListener(RenameDeviceFailListener listener) {
		if(!mRenameDeviceFailListeners.contains(listener)) {
			mRenameDeviceFailListeners.add(listener);
		}
	}

	public void unregisterRenameFailListener(RenameDeviceFailListener listener) {
		mRenameDeviceFailListeners.remove(listener);
	}

	public void registerAlternativeControllablesListener(AlternativeControllablesListener listener) {
		if(!mAlternativeControllablesListeners.containsKey(listener)) {
			mAlternativeControllablesListeners.put(listener, listener);
		}
	}

	public void unregisterAlternativeControllablesListener(AlternativeControllablesListener listener) {
		mAlternativeControllablesListeners.remove(listener);
	}

	public void clearListeners() {
		mListeners.clear();
		mDeviceDisabledListeners.clear();
		mDeleteDeviceFailListeners.clear();
		mRenameDeviceFailListeners.clear();
		mAlternativeControllablesListeners.clear();
	}

	public void unregisterListener(DeviceManagerListener listener) {
		mListeners.remove(listener);
	}

	public Device getDeviceByUrl(String url) {
		if(deviceByUrl == null) {
			return null;
		}
		return deviceByUrl.get(url);
	}

	public Device getUnknownDeviceByUrl(String url) {
		if(unknownDevices == null) {
			return null;
		}
		// A copy is searched, urls are compared without regard to case, and entries with an empty
		// url are skipped.
		List<Device> list = new ArrayList<>(unknownDevices);
		for(Device d: list) {
			if(!TextUtils.isEmpty(d.getDeviceUrl()) && d.getDeviceUrl().equalsIgnoreCase(url)) {
				return d;
			}
		}
		return null;
	}

	public void setDeviceByUrl(Map<String, Device> deviceByUrl) {
		// The map is kept as given, not copied.
		this.deviceByUrl = deviceByUrl;
	}

	/**
	 * Get the list of devices hold by the DeviceManager
	 * 
	 * @return The list of devices
	 */
	public List<Device> getDevices() {
		if(devices == null) {
			devices = new ArrayList<>();
		}
		return devices;
	}

	public List<Device> getUnknownDevices() {
		return unknownDevices;
	}

	public Device getFirstUnknownDeviceWithClass(Class<?> deviceClass) {
		for(Device device: unknownDevices) {
			if(device.getClass() == deviceClass) {
				return device;
			}
		}
		return null;
	}

	public Device getFirstUnknownDeviceWithWidgetName(String widgetName) {
		for(Device device: unknownDevices) {
			if(device.getWidget().equals(widgetName)) {
				return device;
			}
		}
		return null;
	}

	public void setDevices(List<Device> devices) {
		// The given devices are copied into the existing list, which is kept.
		this.devices.clear();
		if(devices != null) {
			this.devices.addAll(devices);
		}
	}

	public int setDeviceMetadata(Device device, String metadata) {
		return EPDeviceRequest.startSetMetaDataForDevice(device.getDeviceUrl(), metadata);
	}

	public void setUnknownDevices(List<Device> devices) {
		unknownDevices = devices;
	}

	public List<Device> getAllSetupDevices() {
		List<Device> allDevices = new ArrayList<>();
		if(devices != null) {
			allDevices.addAll(devices);
		}

		if(unknownDevices != null) {
			allDevices.addAll(unknownDevices);
		}

		return allDevices;
	}

	/**
	 * This locks this instance, not mToken, and filters a copy of the list.
	 */
	public synchronized List<Device> getSetupDevicesExceptSensors() {
		List<Device> filteredDevices = new ArrayList<>();

		List<Device> setupDevices = new ArrayList<>();

		if(devices != null) {
			setupDevices.addAll(devices);
		}

		for(Device setupDevice: setupDevices) {
			if(setupDevice != null) {
				if(setupDevice.getDeviceType() != DeviceType.TYPE_SENSOR) {
					filteredDevices.add(setupDevice);
				}
			}
		}

		return filteredDevices;
	}

	public List<Device> getSetupDevices() {
		List<Device> setupDevices = new ArrayList<>();

		if(devices != null) {
			setupDevices.addAll(devices);
		}

		return setupDevices;
	}

	public List<Device> getAllSetupDevicesExceptSensors() {
		List<Device> filteredDevices = new ArrayList<>();

		if(devices != null) {
			List<Device> setupDevices = new ArrayList<>(devices);
			for(final Device setupDevice: setupDevices) {
				if(setupDevice.getDeviceType() != DeviceType.TYPE_SENSOR) {
					filteredDevices.add(setupDevice);
				}
			}
		}

		if(unknownDevices != null) {
			List<Device> setupUnknownDevices = new ArrayList<>(unknownDevices);
			for(final Device setupDevice: setupUnknownDevices) {
				if(setupDevice.getDeviceType() != DeviceType.TYPE_SENSOR) {
					filteredDevices.add(setupDevice);
				}
			}
		}

		return filteredDevices;
	}

	@Override
	public void clear() {
		// Only the request listener is unregistered here. devices and deviceByUrl become null and
		// are recreated by getDevices or addDeviceToManagers, while the unknown device list is
		// emptied but kept.
		EPRequestManager.getInstance().unregisterListener(this);
		if(devices != null) {
			devices.clear();
			devices = null;
		}
		if(unknownDevices != null) {
			unknownDevices.clear();
		}
		if(deviceByUrl != null) {
			deviceByUrl.clear();
			deviceByUrl = null;
		}
		mAssociatedDevices.clear();
		clearListeners();
	}

	/**
	 * Call the
	 * {@link DeviceManagerListener#onDeviceRemoved(String deviceUrl)} on all
	 * registered {@link DeviceManagerListener} waiting for this notification.
	 * 
	 * @param deviceUrl
	 *            The deleted device url.
	 */
	public void notifyDeviceRemoved(final String deviceUrl) {
		// The iterator is taken now but walked later on the main thread. ConcurrentHashMap
		// iterators do not fail on change, so listeners registered or removed in between may or
		// may not be called. mHandler must already exist, so initialize() has to run before this
		// is used.
		final Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				while(it.hasNext()) {
					DeviceManagerListener l = it.next();
					l.onDeviceRemoved(deviceUrl);
				}
			}
		});
	}

	/**
	 * Call the
	 * {@link DeviceManagerListener#onDeviceCreated(String deviceUrl)} on all
	 * registered {@link DeviceManagerListener} waiting for this notification.
	 * 
	 * @param deviceUrl
	 *            The added device url.
	 */
	public void notifyDeviceAdded(final String deviceUrl) {
		final Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				while(it.hasNext()) {
					DeviceManagerListener l = it.next();
					l.onDeviceCreated(deviceUrl);
				}
			}
		});
	}

	/**
	 * Call the {@link DeviceManagerListener#onDeviceUpdated(String deviceUrl)}
	 * on all registered {@link DeviceManagerListener} waiting for this
	 * notification.
	 * 
	 * @param deviceUrl
	 *            The updated device url.
	 */
	public void notifyDeviceUpdated(final String deviceUrl) {
		final Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				while(it.hasNext()) {
					DeviceManagerListener l = it.next();
					l.onDeviceUpdated(deviceUrl);
				}
			}
		});
	}

	public void notifyDeviceEvent(String deviceUrl) {
		List<String> deviceUrls = new ArrayList<>();
		deviceUrls.add(deviceUrl);
		notifyDeviceEvent(deviceUrls);
	}

	/**
	 * Call the
	 * {@link DeviceDisabledListener} when device is disabled
	 * 
	 * @param deviceId
	 *            ID of disabled device.
	 */
	public void notifyDeviceDisabledEvent(final String deviceId) {
		final Iterator<DeviceDisabledListener> it = mDeviceDisabledListeners.keySet().iterator();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				while(it.hasNext()) {
					DeviceDisabledListener l = it.next();
					l.onDeviceDisabled(deviceId);
				}
			}
		});
	}

	/**
	 * Call the
	 * {@link DeviceManagerListener#onDeviceEvent(List<String> deviceUrls)} on
	 * all registered {@link DeviceManagerListener} waiting for this
	 * notification.
	 * 
	 * @param deviceUrls
	 *            The updated device urls.
	 */
	public void notifyDeviceEvent(final List<String> deviceUrls) {
		final Iterator<DeviceManagerListener> it = mListeners.keySet().iterator();
		if(mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					while(it.hasNext()) {
						DeviceManagerListener l = it.next();
						l.onDeviceEvent(deviceUrls);
					}
				}
			});
		}
	}

	/**
	 * Call the
	 * {@link DeviceManagerListener#onDeviceStateChanged(String deviceUrl, List<DeviceState> states)}
	 * on all registered {@link DeviceManagerListener} waiting for this
	 * notification.
	 * 
	 * It contains states properly related to the device
	 * 
	 * @param deviceUrl
	 *            The device url
	 * @param deviceStates
	 *            The states belonging to the device given in the
	 *            <code>deviceUrl</code> field.
	 */
	public void notifyDeviceStateChanged(final String deviceUrl, final List<DeviceState> deviceStates) {
		if(mHandler != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The states are copied when the runnable runs and the same copy goes to every
					// listener. A null list is sent as an empty list.
					List<DeviceState> deviceStatesList = new ArrayList<>();
					if(deviceStates != null) {
						deviceStatesList.addAll(deviceStates);
					}
					for(DeviceManagerListener l: mListeners.keySet()) {
						l.onDeviceStateChanged(deviceUrl, deviceStatesList);
					}
				}
			});
		}
	}

	public void notifyDeviceDeleteFail(String deviceUrl, EPError error) {
		// Delete, rename and alternative controllable listeners are called on the caller's thread.
		// A copy is iterated so a listener may unregister itself during the callback.
		List<DeleteDeviceFailListener> dl = new ArrayList<>(mDeleteDeviceFailListeners);
		for(DeleteDeviceFailListener l: dl) {
			l.onDeleteDeviceFail(deviceUrl, error);
		}
	}

	public void notifyRenameDeviceFailed(String deviceUrl, EPError error) {
		List<RenameDeviceFailListener> rl = new ArrayList<>(mRenameDeviceFailListeners);
		for(RenameDeviceFailListener l: rl) {
			l.onDeleteRenameFail(deviceUrl, error);
		}

	}

	public void notifyAlternativeControllables(String deviceUrl, List<String> alternativeControllables) {
		List<AlternativeControllablesListener> listeners = new ArrayList<>(mAlternativeControllablesListeners.values());

		for(AlternativeControllablesListener listener: listeners) {
			listener.onAlternativeControllablesReceived(deviceUrl, alternativeControllables);
		}
	}

	/**
	 * Remove all devices from the device manager and all its other managed
	 * objects
	 */
	public void removeAllDevices() {
		// A copy is iterated because removeDeviceFromManager removes from devices. No removal
		// listener is notified here.
		List<Device> list = new ArrayList<>(devices);
		for(Device device: list) {
			removeDeviceFromManager(device);
		}
	}

	public void setDevicesExecuting(String vpUrl, final boolean isExecuting, final long estimatedTime, final String execGroupId, Action action) {
		if(vpUrl == null) {
			return;
		}

		Device device = getDeviceByUrl(vpUrl);
		if(device != null) {
			if(!isExecuting) {
				device.setExecutingAtTime(false, estimatedTime, execGroupId, action);
			}
			else {
				device.setExecutingAtTime(true, estimatedTime, execGroupId, action);
			}
		}
	}

	/**
	 * This method will force the 4T device to stop by creating an action with a
	 * stop command attached to it.
	 * 
	 * @param deviceUrl
	 *            The device to stop
	 */
	public void stop4TDeviceExecution(String deviceUrl) {

		Action action = new Action(deviceUrl);
		Command command = new Command();
		command.setCommandName("stop");
		action.addCommand(command);

		ActionGroup.Builder builder = new ActionGroup.Builder();
		// The stop command is sent as an unnamed action group holding just this device.
		ActionGroup contextAction = builder.name("").addAction(action).build();
		EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startApply(contextAction, false, true);

	}

	@RestrictionAfterEvent
	public void fetchAndAddDevice(final String deviceUrl) {
		if(deviceUrl == null) {
			// A null url means the whole setup is fetched again, unless request restriction is
			// supported, in which case nothing is sent.
			if(!EPOSAgent.supportRequestRestriction()) {
				EPSetupRequest.startGetSetup();
			}
		}
		else {
			synchronized(mToken) {
				// Request ids are recorded under mToken so onRequestComplete can match the
				// response to an added device.
				mDevicesAddedRequest.add(EPDeviceRequest.startGetSetupDevice(deviceUrl));
			}
		}
	}

	@RestrictionAfterEvent
	public void fetchAndUpdateDevice(final String deviceUrl) {
		if(deviceUrl == null) {
			if(!EPOSAgent.supportRequestRestriction()) {
				EPSetupRequest.startGetSetup();
			}
		}
		else {
			synchronized(mToken) {
				mDevicesUpdatedRequest.add(EPDeviceRequest.startGetSetupDevice(deviceUrl));
			}
		}
	}

	/*
	 * ---------- Poll MANAGER ----------
	 */
	@Override
	public void onEventReceived(EventPoll event) {
		if("DeviceCreatedEvent".equals(event.getEventName())) {
			// if a device is created
			// fetch the device
			fetchAndAddDevice(event.getDeviceUrl());
		}
		else if("DeviceUpdatedEvent".equals(event.getEventName())) {
			fetchAndUpdateDevice(event.getDeviceUrl());
		}
		else if("DeviceRemovedEvent".equals(event.getEventName())) {
			Device device = null;

			if(deviceByUrl != null) {
				device = deviceByUrl.get(event.getDeviceUrl());
			}

			if(device == null && unknownDevices != null) {
				device = getUnknownDeviceByUrl(event.getDeviceUrl());
			}

			if(device != null) { // device is found locally
				removeDeviceFromManager(device);
				notifyDeviceRemoved(device.getDeviceUrl());// advertise the listeners
			}
		}
		else if("DeviceDeletionFailedEvent".equals(event.getEventName())) {
			// ignored
		}
		else if("DeviceStateChangedEvent".equals(event.getEventName())) {
			// Nothing is done when no device could be found: both collections are null, or both
			// are empty.
			if(deviceByUrl == null && unknownDevices == null ||
					deviceByUrl != null && deviceByUrl.size() == 0 && (unknownDevices != null && unknownDevices.size() == 0)) {
				return;
			}

			Device device = null;

			if(deviceByUrl != null) {
				device = deviceByUrl.get(event.getDeviceUrl());
			}
			if(device == null) {
				// Devices not in deviceByUrl are looked for among unknown devices, by url without
				// regard to case.
				device = getUnknownDeviceByUrl(event.getDeviceUrl());
			}
			if(device == null) {
				return;
			}

			DeviceState closureState = null, slateOrientationState = null;
			if(event.getStates() != null) {
				// positionable or orientable roller shutters only take the closure
				// and slate orientation states, which depend on each other
				if("PositionableOrOrientableRollerShutter".equalsIgnoreCase(device.getWidget())) {
					for(DeviceState state: event.getStates()) {
						if("core:ClosureOrRockerPositionState".equalsIgnoreCase(state.getName())) {
							closureState = state;
						}
						else if("core:SlateOrientationState".equalsIgnoreCase(state.getName())) {
							slateOrientationState = state;
						}
					}

					/**
					 * Unless the closure state is 100, the slate orientation
					 * state is forced to 0
					 */
					if(closureState != null) {
						if(DeviceStateUtils.getExactDeviceStateValue(closureState) != 100) {
							slateOrientationState = new DeviceState();
							slateOrientationState.setName("core:SlateOrientationState");
							slateOrientationState.setValue("0");
							slateOrientationState.setType(CommandParameter.Type.INTEGER);
						}
					}

					if(closureState != null) {
						device.addState(closureState);
					}
					if(slateOrientationState != null) {
						device.addState(slateOrientationState);
					}
				}
				else {
					// any other device takes all received states
					for(DeviceState s: event.getStates()) {
						device.addState(s);
					}
				}

			}

			notifyDeviceEvent(device.getDeviceUrl());
			// Listeners get the event's states as received, not the closure and slate pair stored
			// above, so for roller shutters a forced slate value of 0 is not in this list.
			notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());

			// Watches are keyed by the id given to applyAndWatchStates. Each event removes the
			// states it carries, matched by DeviceState equality. When none remain, the watch
			// listener is told once and the watch is dropped.
			List<DeviceState> statesCompleted = statesWatching.get(event.getDeviceUrl());
			if(statesCompleted == null) {
				return;
			}
			statesCompleted.removeAll(event.getStates());
			if(statesCompleted.isEmpty()) {
				if(mWatchStatesListener != null) {
					mWatchStatesListener.onDeviceWatchFinished(event.getDeviceUrl());
				}
				statesWatching.remove(event.getDeviceUrl());
			}
		}
		else if("DeviceEventEvent".equals(event.getEventName())) {

			if(event.getDeviceUrl() != null) {
				Device device = getDeviceByUrl(event.getDeviceUrl());
				if(device != null) {
					// Function type and subtype pairs map to failure names. They are tested in
					// this order, so a subtype of 0 means no failure only when no earlier pair
					// matched, and it matches for any function type. Pairs not listed change
					// nothing, and only devices in deviceByUrl are handled.
					if("2".equals(event.getFunctionType()) && ("10".equals(event.getSubType()) || "14".equals(event.getSubType())
							|| "15".equals(event.getSubType()))) {
						device.setFailure("PRIORITY_LOCK__WIND", event.getEventTime());
						notifyDeviceEvent(device.getDeviceUrl());
						notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
					}
					else if("1".equals(event.getFunctionType()) && "158".equals(event.getSubType())) {
						device.setFailure("DEAD_SENSOR", event.getEventTime());
						notifyDeviceEvent(device.getDeviceUrl());
						notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
					}
					else if(event.getSubType().equalsIgnoreCase("0")) {// NO FAILURE
						device.setFailure("NO_FAILURE", event.getEventTime());
						notifyDeviceEvent(device.getDeviceUrl());
						notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
					}
					else if(event.getSubType().equals("159") && event.getFunctionType().equals("1")) {
						device.setFailure("SENSOR_MAINTENANCE_REQUIRED", event.getEventTime());
						notifyDeviceEvent(device.getDeviceUrl());
						notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
					}
				}
			}
		}
		else if("DeviceAvailableEvent".equals(event.getEventName())) {
			Device device = getDeviceByUrl(event.getDeviceUrl());
			if(device != null) {
				device.setAvailable(true);
				notifyDeviceEvent(device.getDeviceUrl());
				notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());
			}
		}
		else if("DeviceUnavailableEvent".equals(event.getEventName())) {
			Device device = getDeviceByUrl(event.getDeviceUrl());
			if(device != null) {
				device.setAvailable(false);

				notifyDeviceEvent(device.getDeviceUrl());
				notifyDeviceStateChanged(device.getDeviceUrl(), event.getStates());

			}
		}
		else if("DeviceShortcutUpdatedEvent".equals(event.getEventName())) {
			// no action needed, ignore
		}
		else if(event.getEventName().equals("DeviceDisabledEvent")) {
			notifyDeviceDisabledEvent(event.getDeviceUrl());
		}
		else if(event.getEventName().equalsIgnoreCase("ExecutionStateChangedEvent")) {
			if(!TextUtils.isEmpty(event.getExecId()) && event.getFailedCommands() != null) {

				for(FailedCommand fc: event.getFailedCommands()) {
					// retrieve the concerned device, stop processing if it is not found
					Device device = getInstance().getDeviceByUrl(fc.getDeviceUrl());

					if(device == null) {
						device = getUnknownDeviceByUrl(fc.getDeviceUrl());
					}

					if(device == null || event.getEventNewState() == null) {
						// This returns instead of continuing, so failed commands after the first
						// one with an unknown device or a missing new state are not processed.
						return;
					}

					if(event.getEventNewState() == EPExecutionState.FAILED) {
						device.setFailure(fc.getFailureType(), event.getEventTime());
					}

				}
			}
		}
	}

	@Override
	public void onEventReceived(Event event) {

	}

	@Deprecated
	public void refreshSensorStates() {
		List<Device> devices = new ArrayList<>();
		for(Device device: this.devices) {
			if(DeviceType.TYPE_SENSOR == device.getDeviceType()) {
				devices.add(device);
			}
		}
		// Only the latest refresh request is tracked; starting another one replaces the stored id.
		refreshStatesReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDeviceStates(devices);
	}

	@Deprecated
	public void refreshAllDevicesStates() {
		List<Device> devices = new ArrayList<>();
		devices.addAll(this.devices);
		refreshStatesReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetDeviceStates(devices);
	}

	/*
	 * ---------- Request MANAGER LISTENERS ----------
	 */

	@Override
	public void onRequestStarted(int requestId, String url) {

	}

	@Override
	public void onRequestComplete(int requestId, byte[] data, String url, Map<String, String> headers) {

		if(requestId == refreshStatesReq) {
			JSONDeviceStateParser parser = new JSONDeviceStateParser();
			if(!parser.parse(new ByteArrayInputStream(data)) || parser.hasError()) {
				/**
				 * Parse error
				 */
				return;
			}
			List<String> devicesList = parser.getDevicesList();
			for(String deviceUrl: devicesList) {
				List<DeviceState> stateList = parser.getStateList(deviceUrl);
				if(stateList == null) {
					continue;
				}

				Device device = getDeviceByUrl(deviceUrl);
				if(device == null) {
					continue;
				}

				for(DeviceState deviceState: stateList) {
					device.addState(deviceState);
				}

				// A null list reaches listeners as an empty list.
				notifyDeviceStateChanged(deviceUrl, null);
			}
		}
		else if(!mDevicesAddedRequest.isEmpty() && mDevicesAddedRequest.contains(requestId)) {
			synchronized(mToken) {
				// The cast to Integer makes this remove the matching request id value; passing the
				// bare int would remove by list index instead.
				mDevicesAddedRequest.remove((Integer) requestId);
			}

			JSONSetupParser parser = new JSONSetupParser();
			if(!parser.parse(new ByteArrayInputStream(data)) || parser.hasError()) {
				/**
				 * Problem parsing the device
				 */
				return;
			}

			// Devices and unknown devices are added under the same lock used by
			// removeDeviceFromManager.
			synchronized(mToken) {
				for(Device device: parser.getParsedDevices()) {
					addDeviceToManagers(device, true); // this is a new device,
					// refresh everything
					notifyDeviceAdded(device.getDeviceUrl());
				}

				for(Device device: parser.getParsedUnknownDevices()) {
					addUnknownDevice(device);
					notifyDeviceAdded(device.getDeviceUrl());
				}
			}
		}
		else if(!mDevicesUpdatedRequest.isEmpty() && mDevicesUpdatedRequest.contains(requestId)) {
			synchronized(mToken) {
				mDevicesUpdatedRequest.remove((Integer) requestId);
			}

			JSONSetupParser parser = new JSONSetupParser();
			if(!parser.parse(new ByteArrayInputStream(data)) || parser.hasError()) {
				/**
				 * Problem parsing the device
				 */
				return;
			}

			synchronized(mToken) {
				for(Device device: parser.getParsedDevices()) {
					addDeviceToManagers(device, true); // refresh everything
					notifyDeviceUpdated(device.getDeviceUrl());
				}

				for(Device device: parser.getParsedUnknownDevices()) {
					addUnknownDevice(device);
					notifyDeviceUpdated(device.getDeviceUrl());
				}
			}
		}
		else if(renameReq.size() > 0 && renameReq.containsKey(requestId)) {

			// The label was already set locally when the request was sent; on success it is also
			// copied to the matching list entries and to the map entry.
			Device device = renameReq.get(requestId);
			if(device == null) {
				return;
			}

			notifyDeviceEvent(device.getDeviceUrl());

			if(devices != null && devices.size() > 0) {
				for(Device e: devices) {
					if(e.getDeviceUrl().equals(device.getDeviceUrl())) {
						e.setLabel(device.getLabel());
					}
				}
			}

			if(deviceByUrl != null && deviceByUrl.size() > 0) {
				Device d = deviceByUrl.get(device.getDeviceUrl());
				if(d != null) {
					d.setLabel(device.getLabel());
				}
			}

			renameReq.remove(requestId);
		}
		else if(renameControllableReq.size() > 0 && renameControllableReq.containsKey(requestId)) {
			Device device = renameControllableReq.get(requestId);
			if(device == null) {
				return;
			}

			notifyDeviceEvent(device.getDeviceUrl());

			if(devices != null && devices.size() > 0) {
				for(Device e: devices) {
					if(e.getDeviceUrl().equals(device.getDeviceUrl())) {
						e.setControllable(device.getControllable());
					}
				}
			}

			if(deviceByUrl != null && deviceByUrl.size() > 0) {
				Device d = deviceByUrl.get(device.getDeviceUrl());
				if(d != null) {
					d.setControllable(device.getControllable());
				}
			}

			renameControllableReq.remove(requestId);
		}
		else if(deleteDeviceReq.get(requestId) != null) {
			// A successful delete only stops tracking the request. The device itself leaves the
			// manager on DeviceRemovedEvent.
			deleteDeviceReq.remove(requestId);
		}
		else if(deleteDeviceSimpleReq.get(requestId) != null) {
			deleteDeviceSimpleReq.remove(requestId);
		}
		else if(deleteDeviceCascadeReq.get(requestId) != null) {
			deleteDeviceCascadeReq.remove(requestId);
		}
		else if(alternativeControllablesReq.get(requestId) != null) {

			// Removing the entry lets the same url be requested again later, even when the
			// response fails to parse.
			String deviceUrl = alternativeControllablesReq.remove(requestId);

			JSONAlternativeControllablesParser parser = new JSONAlternativeControllablesParser();
			if(!parser.parse(new ByteArrayInputStream(data)) || parser.hasError()) {
				/**
				 * Parse errors are not notified
				 */
				return;
			}

			synchronized(mToken) {
				notifyAlternativeControllables(deviceUrl, parser.getAlternativeControllables());
			}

		}
	}

	@Override
	public void onFetchError(EPRequest.Error error, int requestCode, String message, EPError epError) {

	}

	@Override
	public void onRequestError(EposError.Network error) {
		int requestId = error.getRequestId();
		error.getStatusCode();
		error.getDetails();
		byte[] content = error.getContent().getBytes();
		error.getErrorType();
		// The error body is read as an EPError and passed to the delete or rename fail listeners.
		EPError epError = ByteArrayExtKt.toEPError(content);

		if(deleteDeviceReq.get(requestId) != null) {
			notifyDeviceDeleteFail(deleteDeviceReq.get(requestId), epError);
			deleteDeviceReq.remove(requestId);
		}
		else if(deleteDeviceSimpleReq.get(requestId) != null) {
			notifyDeviceDeleteFail(deleteDeviceSimpleReq.get(requestId), epError);
			deleteDeviceSimpleReq.remove(requestId);
		}
		else if(deleteDeviceCascadeReq.get(requestId) != null) {
			notifyDeviceDeleteFail(deleteDeviceCascadeReq.get(requestId), epError);
			deleteDeviceCascadeReq.remove(requestId);
		}
		else if(renameReq.get(requestId) != null) {
			Device device = renameReq.get(requestId);
			if(device != null) {
				notifyRenameDeviceFailed(device.getDeviceUrl(), epError);
			}
		}
		else if(alternativeControllablesReq.get(requestId) != null) {
			// The entry is removed on failure so the url can be requested again.
			alternativeControllablesReq.remove(requestId);
			// the error is not notified
		}
	}

	/*
	 * ---------- DEVICE MANAGEMENT STUFF ----------
	 */

	public void addDevicesToManagers(List<Device> newDevices) {
		if(newDevices == null) {
			return;
		}
		for(Device device: newDevices) {
			addDeviceToManagers(device);
		}
	}

	/**
	 * Remove the device from this manager, from its associated devices and
	 * from the ui class and place managers
	 * 
	 * @param device
	 *            The device to remove
	 */
	public void removeDeviceFromManager(Device device) {
		synchronized(mToken) {
			if(device == null) {
				return;
			}

			// The grouping key is built as in addDeviceToManagers so the same associate list is
			// found. The device is taken out of that list first, then unlinked from each remaining
			// sibling.
			Uri deviceUrlUri = Uri.parse(device.getDeviceUrl());
			String baseUrlString = deviceUrlUri.getSchemeSpecificPart();

			List<Device> associatedList = mAssociatedDevices.get(baseUrlString);
			if(associatedList != null) {
				associatedList.remove(device);
				for(Device d: associatedList) {
					d.removeDeviceAssociate(device);
				}
			}

			if(devices != null) {
				devices.remove(device);
			}
			if(deviceByUrl != null) {
				deviceByUrl.remove(device.getDeviceUrl());
			}
			if(unknownDevices != null) {
				// Unknown devices are matched by url without regard to case, not by identity.
				unknownDevices.remove(getUnknownDeviceByUrl(device.getDeviceUrl()));
			}

			UiClassManager.getInstance().removeDevice(device);
			PlaceManager.getInstance().removeDevice(device);
		}
	}

	public String updateDeviceLabel(String deviceUrl, String name, String groupId) {

		if(TextUtils.isEmpty(deviceUrl)) {
			return null;
		}

		String executionBatchId = null;

		// The request is sent before the device is looked up. If the device is not known here, the
		// label request still goes out but is not tracked, and null is returned.
		int reqId = EPDeviceRequest.startUpdateDeviceLabel(deviceUrl, name);
		Device device = getDeviceByUrl(deviceUrl);
		if(device == null) {
			return null;
		}
		device.setLabel(name);
		renameReq.put(reqId, device);

		// at the device level in case of an IO device, asynch command should be sent
		if(device.isProtocol(Protocol.IO)) {
			// Only IO devices also get a name command; the last argument is true when no group id
			// is given. An execution batch id is returned only in this case.
			executionBatchId = device.applyWithCommand(DeviceCommandUtils.getNameCommand(name),
					groupId, false, TextUtils.isEmpty(groupId));
		}

		return executionBatchId;

	}

	/**
	 * Call this method to update the name of a given <code>deviceUrl</code>
	 * 
	 * @param deviceUrl
	 *            The {@link Device} url name to change
	 */
	public void updateDeviceLabel(String deviceUrl, String name) {

		if(TextUtils.isEmpty(deviceUrl)) {
			return;
		}

		// The empty group id makes the last argument of applyWithCommand true for IO devices.
		updateDeviceLabel(deviceUrl, name, "");

	}

	/**
	 * Call this method to update the Controllable Name of a given
	 * <code>deviceUrl</code> to change it to <code>name</code>
	 * 
	 * @param deviceUrl
	 *            The {@link Device} url that contains the controllable name to
	 *            change
	 * @param name
	 *            The new controllable name
	 */
	public void updateDeviceControllable(String deviceUrl, String name) {
		if(TextUtils.isEmpty(deviceUrl)) {
			return;
		}

		// As with labels, the request goes out even when the device is not known here, and is then
		// not tracked.
		int reqId = EPDeviceRequest.startUpdateDeviceControllable(deviceUrl, name);
		Device device = getDeviceByUrl(deviceUrl);
		if(device == null) {
			return;
		}
		device.setControllable(name);
		renameControllableReq.put(reqId, device);
	}

	/**
	 * Get a list of devices corresponding to the <code>deviceType</code>
	 * 
	 * @param deviceType
	 *            The searched type
	 * @return A list of {@link Device} matching the given device type. This
	 *         list is empty if no device match the criteria
	 */
	public List<Device> getDevicesByType(DeviceType deviceType) {
		if(devices != null) {

			List<Device> devicesToReturn = new ArrayList<>();
			for(Device d: devices) {
				if(d.getDeviceType() == deviceType) {
					devicesToReturn.add(d);
				}
			}

			return devicesToReturn;
		}
		else {
			return Collections.emptyList();
		}
	}

	/**
	 * Get a list of devices corresponding to the <code>uiClassName</code>
	 * 
	 * @param uiClassName
	 *            The searched ui class name
	 * @return A list of {@link com.drarefen.epos.device.Device} matching the
	 *         given ui class name. This list is empty if no device match the
	 *         criteria
	 */
	public List<Device> getDevicesByUiClass(String uiClassName) {
		if(devices != null) {
			List<Device> devicesToReturn = new ArrayList<>();
			for(Device d: devices) {
				if(d.getUiClassName().equalsIgnoreCase(uiClassName)) {
					devicesToReturn.add(d);
				}
			}
			return devicesToReturn;
		}
		else {
			return Collections.emptyList();
		}
	}

	public Device getDeviceWithGroupId(String groupId, String excludedDeviceUrl) {
		List<Device> devicesWithGroupId = getDevicesWithAttribute("core:GroupId", groupId, getDevices());
		if(devicesWithGroupId != null && !devicesWithGroupId.isEmpty()) {
			for(Device device: devicesWithGroupId) {
				// Known devices are searched first, then unknown devices. An empty excluded url
				// excludes nothing here; in the second loop a null excluded url excludes nothing
				// as well.
				if(TextUtils.isEmpty(excludedDeviceUrl) || !device.getDeviceUrl().equals(excludedDeviceUrl)) {
					// return the first device that is not excluded
					return device;
				}
			}
		}

		devicesWithGroupId = getDevicesWithAttribute("core:GroupId", groupId, getUnknownDevices());
		if(devicesWithGroupId != null && !devicesWithGroupId.isEmpty()) {
			for(Device device: devicesWithGroupId) {
				if(device.getDeviceUrl().equals(excludedDeviceUrl)) {
					continue;
				}
				return device;// return the first device that is not excluded
			}
		}
		return null;
	}

	public List<Device> getDevicesWithAttribute(String attributeName, String value, List<Device> deviceList) {
		// An empty attribute name or value gives an empty list. Values must match exactly, case
		// included.
		if(TextUtils.isEmpty(attributeName) || TextUtils.isEmpty(value) || deviceList == null) {
			return Collections.emptyList();
		}

		List<Device> matchedDevices = new ArrayList<>();

		for(Device device: deviceList) {
			String attributeValue = device.getValueForAttributeName(attributeName);

			if(!TextUtils.isEmpty(attributeValue) && attributeValue.equals(value)) {
				matchedDevices.add(device);
			}
		}
		return matchedDevices;
	}

	private boolean unknownDeviceExists(String deviceUrl) {
		Iterator<Device> it = unknownDevices.iterator();
		while(it.hasNext()) {
			Device d = it.next();
			/**
			 * Device urls are compared without regard to case
			 */
			if(d.getDeviceUrl().equalsIgnoreCase(deviceUrl)) {
				return true;
			}
		}
		return false;
	}

	public void addUnknownDevice(Device device) {
		if(!unknownDeviceExists(device.getDeviceUrl())) {
			unknownDevices.add(device);
		}
	}

	/**
	 * This method synchronize the added device with the device associated
	 * managers
	 * 
	 * @param device
	 *            The new device to add to the managers
	 */
	public void addDeviceToManagers(Device device) {
		addDeviceToManagers(device, false);
	}

	/**
	 * Unlike clear(), listeners, registrations and the list objects themselves are kept; only
	 * their contents go.
	 */
	void clearOnlyData() {

		if(deviceByUrl != null) {
			deviceByUrl.clear();
		}
		if(devices != null) {
			devices.clear();
		}

		mAssociatedDevices.clear();
		unknownDevices.clear();
	}

	public void addDeviceToManagers(Device device, boolean isLate) {
		if(device == null) {
			return;
		}

		if(deviceByUrl == null) {
			deviceByUrl = new HashMap<>();
		}

		if(devices == null) {
			devices = new ArrayList<>();
		}

		Uri deviceUrlUri = Uri.parse(device.getDeviceUrl());
		if(!TextUtils.isEmpty(deviceUrlUri.getFragment())) {
			// we are in a device with fragment, which should be a derivate
			String baseUrlString = deviceUrlUri.getSchemeSpecificPart();

			List<Device> associatedList = mAssociatedDevices.get(baseUrlString);
			if(associatedList == null) {
				associatedList = new ArrayList<>();
				mAssociatedDevices.put(baseUrlString, associatedList);
			}

			// The new device is linked both ways to every earlier sibling before it joins the
			// list, so it is never linked to itself.
			for(Device d: associatedList) {
				device.addDeviceAssociate(d);
				d.addDeviceAssociate(device);
			}

			associatedList.add(device);
		}

		// A device known here is no longer kept as unknown. Urls are matched without regard to
		// case, so a stored url that differs only in case is removed too.
		if(unknownDeviceExists(device.getDeviceUrl())) {
			Iterator<Device> it = unknownDevices.iterator();
			Device d = null;
			while(it.hasNext()) {
				d = it.next();
				/**
				 * Device urls are compared without regard to case
				 */
				if(d.getDeviceUrl().equalsIgnoreCase(device.getDeviceUrl())) {
					break;
				}
				d = null;
			}
			if(d != null) {
				unknownDevices.remove(d);
			}// else should not occur
		}

		// Matching uses Device.equals. An equal device is replaced at its position so list order
		// is kept, and a new one is appended.
		int indexOf = devices.indexOf(device);

		if(indexOf != -1) {
			devices.set(indexOf, device);
		}
		else {
			devices.add(device);
		}

		deviceByUrl.put(device.getDeviceUrl(), device);

		// Late additions rebuild the whole ui class structure, while a normal addition only slots
		// the one device in.
		if(isLate) {
			UiClassManager.getInstance().refreshDataStructure();
		} else {
			UiClassManager.getInstance().setUiClassForNewDevice(device);
		}

		PlaceManager.getInstance().addDevice(device);

	}

	/**
	 * Call this method to delete the device name given in the parameter.
	 * 
	 * @param deviceUrl
	 *            The given {@link Device} url to delete
	 */
	public void deleteDeviceSimple(String deviceUrl) {
		deleteDeviceSimpleReq.put(EPDeviceRequest.startDeleteDeviceSimpleREST(deviceUrl), deviceUrl);

	}

	public void deleteDeviceCascade(String deviceUrl, EPPostDataDeleteDevice postDataDeleteDevice) {
		deleteDeviceSimpleReq.put(EPDeviceRequest.startDeleteCascade(deviceUrl, postDataDeleteDevice), deviceUrl);

	}

	/**
	 * Call this method to delete the device name given in the parameter.
	 * 
	 * @deprecated Uses <code> deleteDevice(String deviceUrl) </code> instead
	 * @param deviceUrl
	 *            The given {@link Device} url name to delete
	 * @param purgeTheWholeHistory The whole history of the device will be deleted
	 * @param deleteSubsystemDevices All device associated in the subsystem with the mothers will be deleted
	 */
	@Deprecated
	public void deleteDevice(String deviceUrl, boolean purgeTheWholeHistory, boolean deleteSubsystemDevices) {
		EPPostDataDeleteDevice postDataDeleteDevice = new EPPostDataDeleteDevice();
		postDataDeleteDevice.setPurgeAllHistory(purgeTheWholeHistory);
		postDataDeleteDevice.setDeleteAllSubSystem(deleteSubsystemDevices);
		deleteDevice(deviceUrl, postDataDeleteDevice);
	}

	/**
	 * Call this method to delete the device name given in the parameter.
	 * 
	 * @param deviceUrl
	 *            The given {@link Device} url name to delete
	 */
	public void deleteDevice(String deviceUrl) {
		EPPostDataDeleteDevice postDataDeleteDevice = new EPPostDataDeleteDevice();
		//Default value
		postDataDeleteDevice.setPurgeAllHistory(true);
		postDataDeleteDevice.setDeleteAllSubSystem(false);
		deleteDevice(deviceUrl, postDataDeleteDevice);
	}

	/**
	 * Call this method to delete the device name given in the parameter.
	 * 
	 * @param deviceUrl
	 *            The given {@link Device} url name to delete
	 * @param postDataDeleteDevice The post data for delete device command
	 */
	public void deleteDevice(String deviceUrl, EPPostDataDeleteDevice postDataDeleteDevice) {
		deleteDeviceReq.put(EPDeviceRequest.startDeleteDeviceREST(deviceUrl, postDataDeleteDevice), deviceUrl);
	}


	/**
	 * Call this method to delete the device name given in the parameter.
	 * 
	 * @param deviceUrl
	 *            The given {@link Device} url name to delete
	 * @param purgeTheWholeHistory The whole history of the device will be deleted
	 * @param deleteSubsystemDevices All device associated in the subsystem with the mothers will be deleted
	 */
	public void oldDeleteDevice(String deviceUrl, boolean purgeTheWholeHistory, boolean deleteSubsystemDevices) {
		EPPostDataDeleteDevice postDataDeleteDevice = new EPPostDataDeleteDevice();
		postDataDeleteDevice.setPurgeAllHistory(purgeTheWholeHistory);
		postDataDeleteDevice.setDeleteAllSubSystem(deleteSubsystemDevices);
		oldDeleteDevice(deviceUrl, postDataDeleteDevice);
	}

	/**
	 * Call this method to delete the device name given in the parameter.
	 * 
	 * @param deviceUrl
	 *            The given {@link Device} url name to delete
	 * @param postDataDeleteDevice The post data for delete device command
	 */
	public void oldDeleteDevice(String deviceUrl, EPPostDataDeleteDevice postDataDeleteDevice) {
		deleteDeviceReq.put(EPDeviceRequest.startDeleteDevice(deviceUrl, postDataDeleteDevice), deviceUrl);
	}


	public void deleteSensor(final String dev, final String sensor)
	{
		deleteSensor(dev,sensor, true);
	}

	public void deleteSensor(final String dev, final String sensor, final boolean unsubscribe)
	{
		// The sensor is unsubscribed first when asked. The delete request is not tracked, so no
		// delete failure is reported for it.
		if(unsubscribe)
			EPIOProtocolStore.INSTANCE.startIOUnsubscribeSensor(dev, sensor);
		EPDeviceRequest.startDeleteDevice(dev);

	}

	/**
	 * Callers can hold the same lock that guards device addition, removal and the pending fetch
	 * ids.
	 */
	public Object getLock() {
		return mToken;
	}

	public void requestAlternativeControllables(String deviceUrl) {
		// Only one alternative controllables request per url is in flight at a time; a second call
		// while one is pending is ignored.
		if(!alternativeControllablesReq.containsValue(deviceUrl)) {
			alternativeControllablesReq.put(EPDeviceRequest.startGetAlternativeControllables(deviceUrl), deviceUrl);
		}
	}
}
