/*
 * Drives Zigbee network setup on a gateway through the shared execution and poll machinery:
 * creating or leaving a gateway's network, opening a coordinator for pairing (discovery), closing
 * it, and sending leave, bind and unbind commands to single devices. Each long-running operation
 * starts a request and stores the execution id it gets back. It then registers this single
 * instance with ExecutionManager for that id and with PollManager for events, and the outcome
 * arrives through onExecutionCompleted, onExecutionFailed or onEventReceived(EventPoll). Starting
 * an operation moves the inherited currentState to Busy, and the notify helpers return it to Ready
 * on the handler thread just before calling the stored listener. Gateway id, collected device urls
 * and pending execution ids are shared fields, nulled or cleared once a result is posted, while
 * binding queries read setup devices from DeviceManager and match them by their core:MacAddress
 * attribute.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.text.TextUtils;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.overkiz.EmptyRemoteController;
import com.drarefen.epos.device.overkiz.GroupConfiguration;
import com.drarefen.epos.device.overkiz.ZigbeeNetwork;
import com.drarefen.epos.device.overkiz.ZigbeeStack;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.extension.device.DeviceControllableExtKt;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.ZigbeeConfiguratorCloseNetworkListener;
import com.drarefen.epos.listeners.ZigbeeConfiguratorDiscoverListener;
import com.drarefen.epos.listeners.ZigbeeConfiguratorNetworkListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Protocol;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Listens both to the executions it starts and to poll events arriving while an operation is
 * active; ConfiguratorState, currentState and mErrorBusyState come from Configurator.
 */
public class ZigbeeConfigurator extends Configurator implements EPOSManager, EventListener, ExecutionManagerListener {

    public final static String TAG = ZigbeeConfigurator.class.getSimpleName();

    /**
     * Created lazily by getInstance, so every caller shares this instance and with it the one
     * operation in progress.
     */
    private static ZigbeeConfigurator sInstance = null;

    /**
     * Gateway-level protocol actions: toString gives the action name passed to the request
     * manager, and getEvent names the pair of poll events that report the outcome.
     */
    public enum ZigbeeProtocolAction {
        CreateNetwork("createNetwork", ZigbeeNetworkEvent.CreateNetworkEvent),
        BindNetwork("bindNetwork", ZigbeeNetworkEvent.BindNetworkEvent),
        JoinNetwork("joinNetwork", ZigbeeNetworkEvent.JoinNetworkEvent),
        LeaveNetwork("leaveNetwork", ZigbeeNetworkEvent.LeaveNetworkEvent),
        RefreshNetwork("refreshNetwork", ZigbeeNetworkEvent.RefreshNetworkEvent);

        private String value;
        private ZigbeeNetworkEvent event;

        ZigbeeProtocolAction(String valueToSet, ZigbeeNetworkEvent eventToSet) {
            value = valueToSet;
            event = eventToSet;
        }

        public ZigbeeNetworkEvent getEvent() {
            return event;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Node endpoints of a Zigbee stack; toString yields the number as text so it can be compared
     * with Device.getDeviceNode, as isCoordinator does with MainStackNode.
     */
    enum ZigbeeNode {
        MainStackNode(1), GreenPowerProxyNode(242);

        private int endPoint;

        ZigbeeNode(int endPoint) {
            this.endPoint = endPoint;
        }

        @Override
        public String toString() {
            return "" + endPoint;
        }
    }
    /**
     * Only logged as a warning, never thrown, when createZigbeeNetworkOnGateway is called with its
     * force flag set.
     */
    private static final String WARNING_FORCE_CREATE = "Forcing a create Zigbee Network is a bad practise. Calling force " +
            "while a valid network is already present will break all the existing Zigbee devices.";

    /**
     * Logged the same way when leaveNetworkWithGateway is called with its force flag set.
     */
    private static final String WARNING_FORCE_LEAVE = "You're forcing to leave a network which might not exist." +
            " Make sure to handle the API error response.";

    /**
     * Completed and failed poll event names; onEventReceived compares every incoming event name
     * against both fields, ignoring case, to end a network operation.
     */
    public enum ZigbeeNetworkEvent {
        BindNetworkEvent("ZigbeeBindNetworkCompletedEvent", "ZigbeeBindNetworkFailedEvent"),
        CreateNetworkEvent("ZigbeeCreateNetworkCompletedEvent", "ZigbeeCreateNetworkFailedEvent"),
        JoinNetworkEvent("ZigbeeJoinNetworkCompletedEvent", "ZigbeeJoinNetworkFailedEvent"),
        LeaveNetworkEvent("ZigbeeLeaveNetworkCompletedEvent", "ZigbeeLeaveNetworkFailedEvent"),
        RefreshNetworkEvent("ZigbeeRefreshNetworkCompletedEvent", "ZigbeeRefreshNetworkFailedEvent");

        private String completedEvent;
        private String failedEvent;

        ZigbeeNetworkEvent(String completed, String failed) {
            completedEvent = completed;
            failedEvent = failed;
        }

        protected String getCompletedEvent() {
            return completedEvent;
        }

        protected String getFailedEvent() {
            return failedEvent;
        }
    }

    /**
     * Prebuilt errors shared by all calls, handed to listeners by the checks made before or after
     * a network operation; each pairs a code with a message.
     */
    private static final EPError mErrorNetworkExist;
    private static final EPError mErrorNetworkNotExist;
    private static final EPError mErrorCreateNetwork;
    private static final EPError mErrorStackNotCoordinator;

    static {
        mErrorNetworkExist = new EPError("RESOURCE_ALREADY_EXIST", "Another network is already existing, leave this network before creating a new one");
        mErrorNetworkNotExist = new EPError("ZIGBEE_NETWORK_NOT_EXIST", "No network present to leave.");
        mErrorCreateNetwork = new EPError("ZIGBEE_STACK_NOT_FOUND", "Cannot find Zigbee stack for the given GatewayId. " +
                "Make sure a valid network is created.");
        mErrorStackNotCoordinator = new EPError("ZIGBEE_STACK_NOT_COORDINATOR", "The provided ZigbeeStack is not a Coordinator." +
                " Provided a valid Coordinator of node MainStackNode with value 1");
    }

    /**
     * Execution id of the pending pairing run; empty means none, which the execution callbacks
     * test before comparing ids ignoring case.
     */
    private String mDiscoverUDID = "";
    /**
     * Execution id of the pending close-network run, with the same empty-means-none rule.
     */
    private String mCloseNetworkUUID = "";

    private ZigbeeConfiguratorNetworkListener mNetworkListener;
    private ZigbeeConfiguratorCloseNetworkListener mCloseNetworkListener;
    private ZigbeeConfiguratorDiscoverListener mDiscoverListener;

    /**
     * Gateway of the operation in progress, passed into each notification and nulled right after
     * the notification is posted.
     */
    private String mGatewayId = null;
    /**
     * Zigbee device urls from DeviceCreatedEvent and DeviceRemovedEvent received while busy;
     * handed out as a copy when an operation completes, then cleared.
     */
    private List<String> mDeviceUrls = new ArrayList<>();
    /**
     * Maps a create or leave execution id to its action so the execution callbacks know which
     * network event to report; an entry is removed when that execution completes or fails.
     */
    private HashMap<String, ZigbeeProtocolAction> mProtocolUUID = new HashMap<>();

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * creates the singleton; all listener callbacks and the discovery timer run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Milliseconds to wait after the pairing execution completes before reporting discovery done;
     * setDiscoverTimeOut keeps it between 45 s and 5 min.
     */
    private int mDiscoverTimeOut = 45 * 1000;
    /**
     * -1 turns off the timer that the first DeviceCreatedEvent would otherwise start.
     */
    private int mDeviceCreatedEventTimeOut = -1;
    /**
     * Set once the device-created timer has been posted, so later DeviceCreatedEvents do not post
     * it again.
     */
    private boolean hasDeviceCreatedEvent = false;
    /**
     * One shared instance, so removeCallbacks in notifyDiscoverCompleted cancels whichever timer,
     * execution-completed or device-created, is still pending.
     */
    private final Runnable mDiscoverCompletedRunnable = new Runnable() {
        @Override
        public void run() {
            notifyDiscoverCompleted();
        }
    };

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test keeps two racing threads from both constructing it.
     */
    public static ZigbeeConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (ZigbeeConfigurator.class) {
                if (sInstance == null)
                    sInstance = new ZigbeeConfigurator();
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        // Only the state changes; listeners, pending ids and collected urls stay as they were,
        // unlike clear.
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Drops Busy so a new operation can start, without cancelling the one in progress or its
     * registrations.
     */
    public void forceReadyConfigurator() {
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    @Override
    public void clear() {
        // Resets to defaults and unregisters from both managers, so results of an operation still
        // running are no longer delivered here.
        mGatewayId = null;
        mNetworkListener = null;
        mDiscoverListener = null;
        mDiscoverUDID = "";
        mDiscoverTimeOut = 45 * 1000;
        mDeviceCreatedEventTimeOut = -1;
        hasDeviceCreatedEvent = false;
        currentState = ConfiguratorState.ConfiguratorStateReady;
        mProtocolUUID.clear();
        mDeviceUrls.clear();
        PollManager.getInstance().unregisterEventListener(this);
        ExecutionManager.getInstance().unregisterListener(this);
    }

    /**
     * True only for a Zigbee-protocol ZigbeeStack whose gateway equals gatewayId ignoring case and
     * whose node is the MainStackNode endpoint; a null device or empty gateway id gives false.
     */
    private boolean isCoordinator(Device device, String gatewayId) {
        if (device != null &&
                !TextUtils.isEmpty(gatewayId) &&
                device.isProtocol(Protocol.ZIGBEE) &&
                device instanceof ZigbeeStack &&
                gatewayId.equalsIgnoreCase(DeviceExtKt.getDeviceGateway(device)) &&
                device.getDeviceNode().equalsIgnoreCase(ZigbeeNode.MainStackNode.toString()))
            return true;
        return false;
    }

    /**
     * A network counts as created exactly when a coordinator stack for the gateway is among the
     * setup devices.
     */
    public boolean isZigbeeNetworkCreated(String gatewayId) {
        if (TextUtils.isEmpty(gatewayId))
            return false;

        return getZigbeeNetworkStack(gatewayId) != null;
    }

    /**
     * Linear scan of all setup devices returning the first coordinator of the gateway; null for an
     * empty id or no match.
     */
    public ZigbeeStack getZigbeeNetworkStack(String gatewayId) {

        if (TextUtils.isEmpty(gatewayId))
            return null;

        List<Device> allDevices = DeviceManager.getInstance().getAllSetupDevices();

        for (Device device : allDevices) {
            if (isCoordinator(device, gatewayId))
                return (ZigbeeStack) device;
        }

        return null;
    }

    /**
     * Clamps to the range 45 000 to 300 000 ms: 10 000 becomes 45 000, 600 000 becomes 300 000,
     * and 120 000 is kept.
     */
    public void setDiscoverTimeOut(int timeOut) {
        if (timeOut < 45 * 1000)
            timeOut = 45 * 1000;
        else if (timeOut > 5 * 60 * 1000)
            timeOut = 5 * 60 * 1000;

        mDiscoverTimeOut = timeOut;
    }

    /**
     * Set a timeout for discovered devices thanks to DeviceCreatedEvent.
     * Default value is -1: the discovery is done once the discover timeout has elapsed
     * after executionCompleted is received.
     * Otherwise the timer is started at the first DeviceCreatedEvent received and
     * discovery is done when it elapses.
     */

    public void setDeviceCreatedEventTimeOut(int timeOut) {
        // Read as DeviceCreatedEvents arrive, so set it before starting a pairing; -1 is also what
        // clear restores.
        mDeviceCreatedEventTimeOut = timeOut;
    }

    public void unregisterDiscoverListener() {
        // Results of a running discovery are then dropped, yet the state still returns to Ready
        // because the notifiers reset it before checking the listener.
        mDiscoverListener = null;
    }

    /**
     * Put the coordinator to accept new devices for a customizable duration, given by the
     * openNetworkFor option.
     *
     * @param zigbeeStack
     * @param openNetworkFor
     */
    public void pairDeviceWithZigbeeStack(ZigbeeStack zigbeeStack, String openNetworkFor, ZigbeeConfiguratorDiscoverListener listener) {
        // Defaults withCommissioningManagement to false, so the stack's openNetworkManagement is
        // used.
        pairDeviceWithZigbeeStack(zigbeeStack, openNetworkFor, listener, false);
    }

    /**
     * Put the coordinator to accept new devices for a customizable duration, given by the
     * openNetworkFor option.
     *
     * @param zigbeeStack
     * @param openNetworkFor
     * @param withCommissioningManagement
     */
    public void pairDeviceWithZigbeeStack(ZigbeeStack zigbeeStack, String openNetworkFor,
                                          ZigbeeConfiguratorDiscoverListener listener, boolean withCommissioningManagement) {
        // Stored first, so even the busy rejection below goes to this listener.
        mDiscoverListener = listener;

        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyDiscoverConfiguratorError(mErrorBusyState);
            return;
        }

        // Marked Busy before validation; the failure notifier below posts Ready again.
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        // Kept for the notifications and nulled at once on failure, since notifyDiscoverFailed has
        // already captured it.
        mGatewayId = DeviceExtKt.getDeviceGateway(zigbeeStack);
        hasDeviceCreatedEvent = false;

        // Rejects a stack that is not its own gateway's main-node ZigbeeStack with
        // mErrorStackNotCoordinator.
        if (!isCoordinator(zigbeeStack, DeviceExtKt.getDeviceGateway(zigbeeStack))) {
            notifyDiscoverFailed(mGatewayId, mErrorStackNotCoordinator);
            mGatewayId = null;
            return;
        }

        // Registered before the open command so DeviceCreatedEvents from newly joined devices are
        // collected into mDeviceUrls.
        PollManager.getInstance().registerEventListener(this);

        // Both variants return the execution id that the execution callbacks later match against
        // mDiscoverUDID.
        if (withCommissioningManagement)
            mDiscoverUDID = zigbeeStack.openNetworkWithCommissioningManagement(openNetworkFor);
        else
            mDiscoverUDID = zigbeeStack.openNetworkManagement(openNetworkFor);

        // The execution listener is keyed by that id, so it can only be registered after the open
        // call returns.
        ExecutionManager.getInstance().registerListener(this, mDiscoverUDID);
    }

    /**
     * Put the coordinator to accept new devices for a customizable duration, given by the openNetworkFor option.
     *
     * @param gatewayId
     * @param openNetworkFor
     * @param listener
     */
    public void pairDeviceWithGateway(String gatewayId, String openNetworkFor, ZigbeeConfiguratorDiscoverListener listener) {
        // Defaults to opening the network without commissioning management.
        pairDeviceWithGateway(gatewayId, openNetworkFor, listener, false);
    }

    /**
     * Put the coordinator to accept new devices for a customizable duration, given by the openNetworkFor option.
     *
     * @param gatewayId
     * @param openNetworkFor
     * @param listener
     */
    public void pairDeviceWithGateway(String gatewayId, String openNetworkFor, ZigbeeConfiguratorDiscoverListener listener,
                                      boolean withCommissioningManagement) {
        mDiscoverListener = listener;

        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyDiscoverConfiguratorError(mErrorBusyState);
            return;
        }

        mGatewayId = gatewayId;

        // getZigbeeNetworkStack returns only coordinators, so any stack found passes the
        // delegate's coordinator check; null means no network on that gateway, reported as
        // mErrorCreateNetwork without the state ever becoming Busy.
        ZigbeeStack stack = getZigbeeNetworkStack(gatewayId);

        if (stack == null) {
            notifyDiscoverFailed(mGatewayId, mErrorCreateNetwork);
            mGatewayId = null;
            return;
        }

        // The delegate sets Busy and opens the network.
        pairDeviceWithZigbeeStack(stack, openNetworkFor, listener, withCommissioningManagement);
    }

    /**
     * Close the Zigbee network
     *
     * @param gatewayId
     * @param inCaseFailure
     * @param listener
     */
    public void closeNetworkWithGateway(String gatewayId, String inCaseFailure, ZigbeeConfiguratorCloseNetworkListener listener) {

        // Stored before the busy check, so rejections reach this listener as well.
        mCloseNetworkListener = listener;

        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyCloseNetworkConfiguratorError(mErrorBusyState);
            return;
        }

        mGatewayId = gatewayId;

        // Set Busy before the lookups so both failure paths go through notifyCloseNetworkFailed,
        // which posts Ready again.
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        ZigbeeStack stack = getZigbeeNetworkStack(gatewayId);

        if (stack == null) {
            notifyCloseNetworkFailed(mGatewayId, mErrorCreateNetwork);
            mGatewayId = null;
            return;
        }

        // The stack came from getZigbeeNetworkStack, which already required a coordinator, so this
        // check agrees with that lookup.
        if (!isCoordinator(stack, DeviceExtKt.getDeviceGateway(stack))) {
            notifyCloseNetworkFailed(mGatewayId, mErrorStackNotCoordinator);
            mGatewayId = null;
            return;
        }

        // Registered for poll events too, although the close result comes from
        // onExecutionCompleted, which unregisters it.
        PollManager.getInstance().registerEventListener(this);

        // inCaseFailure is passed on to the stack's close command; the execution id it returns
        // identifies the result in the execution callbacks.
        mCloseNetworkUUID = stack.closeNetworkManagement(inCaseFailure);

        ExecutionManager.getInstance().registerListener(this, mCloseNetworkUUID);
    }

    /**
     * Create Zigbee network on a specified Gateway, notify listener according to the
     * result of the operation. If you are sure that a network is already up and running
     * you can force to recreate a network but it is not recommended.
     *
     * @param gatewayId
     * @param listener
     * @param forceCreationIfNetworkExist
     */
    public void createZigbeeNetworkOnGateway(String gatewayId, ZigbeeConfiguratorNetworkListener listener, boolean forceCreationIfNetworkExist) {
        // An empty device array selects the plain createNetwork protocol action below.
        createZigbeeNetworkOnGateway(gatewayId, new JSONArray(), listener, forceCreationIfNetworkExist);
    }

    /**
     * Create Zigbee network on a specified gateway, a List of ZigbeeDevices want to be paired to the
     * stack, notify listener according to the result of the operation. If you are sure that a network is
     * already up and running, you can force to recreate a network but it is not recommended.
     *
     * @param gatewayId
     * @param listener
     * @param forceCreationIfNetworkExist
     */
    public void createZigbeeNetworkOnGateway(String gatewayId, JSONArray zigbeeDevices,
                                             ZigbeeConfiguratorNetworkListener listener, boolean forceCreationIfNetworkExist) {
        // Stored before the checks, so both the busy and the network-exists rejections reach this
        // listener; neither changes the state.
        mNetworkListener = listener;

        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyNetworkConfiguratorError(mErrorBusyState);
            return;
        }

        // Existence means a coordinator ZigbeeStack for the gateway among the setup devices; with
        // force set, creation goes ahead anyway after the warning.
        if (!forceCreationIfNetworkExist && isZigbeeNetworkCreated(gatewayId)) {
            notifyNetworkConfiguratorError(mErrorNetworkExist);
            return;
        }

        if (forceCreationIfNetworkExist)
            EPOS.log.w(TAG, WARNING_FORCE_CREATE);

        mGatewayId = gatewayId;

        currentState = ConfiguratorState.ConfiguratorStateBusy;

        // Registered before the request so the poll events of this creation are not missed.
        PollManager.getInstance().registerEventListener(this);

        // Urls left from an earlier operation would otherwise be reported as created by this one.
        mDeviceUrls.clear();

        int requestId;

        // A non-empty array goes through startCreateZigbeeNetwork with the devices; both branches
        // yield a request id and are tracked alike, as CreateNetwork.
        if (zigbeeDevices.length() > 0)
            requestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCreateZigbeeNetwork(gatewayId, zigbeeDevices);
        else
            requestId = startZigbeeProtocol(ZigbeeProtocolAction.CreateNetwork, mGatewayId);

        // Turns the request id into the execution id that the execution callbacks receive.
        String executionUUID = ExecutionManager.getInstance().applyGenericOperation(requestId);

        // Recorded before registering, so any callback for this id finds its action.
        mProtocolUUID.put(executionUUID, ZigbeeProtocolAction.CreateNetwork);

        ExecutionManager.getInstance().registerListener(this, executionUUID);

    }

    /**
     * Leave the Zigbee Network on the given gateway, notify listener
     * according to the result of the operation
     *
     * @param gatewayId
     * @param listener
     */
    public void leaveNetworkWithGateway(String gatewayId, ZigbeeConfiguratorNetworkListener listener) {
        // Without force, leaving fails fast with mErrorNetworkNotExist when no coordinator stack
        // exists.
        leaveNetworkWithGateway(gatewayId, listener, false);
    }

    /**
     * Leave the Zigbee Network on the given gateway, notify listener
     * according to the result of the operation. If you are sure that no
     * network is present you can force the action but you have to make
     * sure to catch the API error response.
     *
     * @param gatewayId
     * @param listener
     * @param forceLeaveEvenIfNetworkNotExist
     */
    public void leaveNetworkWithGateway(String gatewayId, ZigbeeConfiguratorNetworkListener listener, boolean forceLeaveEvenIfNetworkNotExist) {
        mNetworkListener = listener;

        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyNetworkConfiguratorError(mErrorBusyState);
            return;
        }

        // Mirror of the create check: here the absence of a coordinator stack is the rejection
        // case.
        if (!forceLeaveEvenIfNetworkNotExist && !isZigbeeNetworkCreated(gatewayId)) {
            notifyNetworkConfiguratorError(mErrorNetworkNotExist);
            return;
        }

        if (forceLeaveEvenIfNetworkNotExist)
            EPOS.log.w(TAG, WARNING_FORCE_LEAVE);

        mGatewayId = gatewayId;

        currentState = ConfiguratorState.ConfiguratorStateBusy;

        PollManager.getInstance().registerEventListener(this);

        mDeviceUrls.clear();

        // Tracked like create: the execution id maps to LeaveNetwork, and the outcome comes from a
        // leave-network poll event.
        int requestId = startZigbeeProtocol(ZigbeeProtocolAction.LeaveNetwork, mGatewayId);

        String executionUUID = ExecutionManager.getInstance().applyGenericOperation(requestId);

        mProtocolUUID.put(executionUUID, ZigbeeProtocolAction.LeaveNetwork);

        ExecutionManager.getInstance().registerListener(this, executionUUID);
    }

    /**
     * Make the zigbee device leave its network
     *
     * @param deviceUrl
     * @param executionName
     * @return localExecutionUDID
     */
    @Deprecated
    public String leaveNetwork(String deviceUrl, String executionName) {
        // Delegates unchanged to makeDeviceLeaveNetwork.
        return makeDeviceLeaveNetwork(deviceUrl, executionName);
    }

    public String makeDeviceLeaveNetwork(String deviceUrl, String executionName) {
        // A non-Zigbee url is only logged and yields null; a Zigbee url whose device DeviceManager
        // does not know yields null from the overload.
        if (!Protocol.isProtocol(deviceUrl, Protocol.ZIGBEE))
            EPOS.log.e("Device", "Cannot apply a leaveNetwork command on a Non-Zigbee device");
        else {
            Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
            return makeDeviceLeaveNetwork(device, executionName);
        }
        return null;
    }

    public String makeDeviceLeaveNetwork(Device device, String executionName) {
        if (device == null || !device.isProtocol(Protocol.ZIGBEE)) {
            EPOS.log.e(TAG, "Cannot do leaveNetwork on a non-zigbee device");
            return null;
        }

        // The leave command goes to the device's network device, not to the device itself; with no
        // network device found nothing is applied and null is returned.
        ZigbeeNetwork network = getNetworkForDevice(device);
        if (network != null) {
            Action action = new Action(network.getDeviceUrl());
            action.addCommand(DeviceCommandUtils.getCommandForLeaveNetwork());
            // Returns the execution id from ExecutionManager.apply; unlike gateway operations,
            // this execution is not tracked by this class.
            return ExecutionManager.getInstance().apply(action, executionName, false, false);
        } else {
            EPOS.log.e(TAG, "No Zigbee Network found");
            return null;
        }
    }

    public ZigbeeNetwork getNetworkForDevice(Device device) {
        if (device == null || !device.isProtocol(Protocol.ZIGBEE)) {
            return null;
        }

        String deviceUrl = device.getDeviceUrl();

        String[] splitUrl = deviceUrl.split("/");
        String lastPart = (splitUrl.length > 0) ? splitUrl[splitUrl.length - 1] : "";
        deviceUrl = deviceUrl.replace(splitUrl[splitUrl.length - 2] + "/" + lastPart, splitUrl[splitUrl.length - 2] + "/" + "0");

        // Falls back to the unknown-device list when the network device is not among known
        // devices; anything that is not a ZigbeeNetwork gives null.
        Device networkDev = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
        if (networkDev == null) {
            networkDev = DeviceManager.getInstance().getUnknownDeviceByUrl(deviceUrl);
        }

        if (networkDev instanceof ZigbeeNetwork) {
            return (ZigbeeNetwork) networkDev;
        }
        return null;
    }

    /**
     * @return request id
     */
    public int startZigbeeProtocol(ZigbeeProtocolAction action, String gatewayId) {
        // The action's toString value, such as createNetwork, names the protocol action; the
        // returned request id still has to go through ExecutionManager.applyGenericOperation to
        // get an execution id.
        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startZigbeeProtocol(gatewayId, action.toString());
    }

    /**
     * Get a list of device binded with the given device url
     *
     * @param deviceUrl
     * @param master    set true if the given deviceUrl is the master of the device you want to check
     * @return List<Device> list of device
     */
    public List<Device> getBindedDevices(String deviceUrl, boolean master) {
        // Passes -1 as cluster, the value forwarded unchanged to
        // ZigbeeNetwork.getBindedDevicesAddress.
        return getBindedDevices(deviceUrl, master, -1);
    }

    /**
     * Get a list of device binded with the given device url
     *
     * @param deviceUrl
     * @param master    set true if the given deviceUrl is the master of the device you want to check
     * @param cluster   set cluster for which you want to get related device
     * @return List<Device> list of device
     */
    public List<Device> getBindedDevices(String deviceUrl, boolean master, int cluster) {
        // Empty list, never null, when the device or its core:MacAddress attribute is missing.
        List<Device> result = new ArrayList<Device>();

        Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);

        if (device == null) {
            return result;
        }

        DeviceAttribute macAddress = device.findAttributeWithName("core:MacAddress");

        if (macAddress == null)
            return result;

        List<ZigbeeNetwork> zigbeeNetworks;
        Map<String, List<String>> bindedDevices;
        List<String> devices;

        // Only networks whose binding map involves this MAC are scanned: as a key when master,
        // inside a value list otherwise.
        zigbeeNetworks = getRelatedZigbeeNetworksForDeviceUrl(deviceUrl, master, cluster);

        Device d;

        for (ZigbeeNetwork zigbeeNetwork : zigbeeNetworks) {
            bindedDevices = zigbeeNetwork.getBindedDevicesAddress(cluster);
            for (Map.Entry<String, List<String>> bindedDevice : bindedDevices.entrySet()) {
                // Master: this MAC is the binding key, compared ignoring case, so every address
                // bound to it is resolved, skipping ZigbeeNetwork and EmptyRemoteController
                // devices.
                if (master && bindedDevice.getKey().equalsIgnoreCase(macAddress.getValue())) {
                    devices = bindedDevice.getValue();
                    for (String address : devices) {
                        d = getDeviceByMacAddress(address, true);
                        if (d != null)
                            result.add(d);
                    }
                } else if (!master && bindedDevice.getValue().contains(macAddress.getValue())) {
                    d = getDeviceByMacAddress(bindedDevice.getKey(), false);
                    if (d != null)
                        result.add(d);
                }
            }
        }

        return result;
    }

    /**
     * Returns the first setup device matching the MAC, in DeviceManager order; a device without a
     * MAC attribute matches only if it is a Zigbee group other than GroupConfiguration that
     * ZigbeeGroupConfigurator reports as bound to the address, whatever the flag.
     */
    private Device getDeviceByMacAddress(String macAddress, boolean excludeZigbeeNetworks) {

        List<Device> devices = DeviceManager.getInstance().getAllSetupDevices();

        DeviceAttribute attribute;

        for (Device device : devices) {
            attribute = device.findAttributeWithName("core:MacAddress");
            if (attribute == null) {
                if (DeviceControllableExtKt.isZigbeeGroup(device) && !(device instanceof GroupConfiguration)) {
                    if (ZigbeeGroupConfigurator.INSTANCE.isDeviceBound(device, macAddress)) {
                        return device;
                    }
                }
            } else if (attribute.getValue().equalsIgnoreCase(macAddress)) {
                // The flag picks which kind of device with a matching MAC counts: true takes
                // anything but ZigbeeNetwork and EmptyRemoteController, false takes only
                // EmptyRemoteController; any other match keeps the scan going.
                if (excludeZigbeeNetworks && !(device instanceof ZigbeeNetwork) && !(device instanceof EmptyRemoteController))
                    return device;
                else if (!excludeZigbeeNetworks && device instanceof EmptyRemoteController)
                    return device;
            }
        }

        return null;
    }

    /**
     * Bind two device together using DeviceAddress
     * map the devices and the clusters and endpoints which has to be binded
     *
     * @param deviceUrl
     * @param bindDevices : map of deviceUrls
     * @param executionName
     * @return UDID
     */
    public String bindDevices(String deviceUrl, Map<String, List<Integer>> bindDevices, String executionName) {
        return bindOrUnbindDevice(deviceUrl, bindDevices, executionName, true, false);
    }

    /**
     * Unbind two device together using DeviceAddress , map the devices and
     * the clusters and endpoints which has to be unbinded
     *
     * @param deviceUrl
     * @param unbindDevices
     * @param executionName
     * @return UDID
     */
    public String unbindDevices(String deviceUrl, Map<String, List<Integer>> unbindDevices, String executionName) {
        return bindOrUnbindDevice(deviceUrl, unbindDevices, executionName, false, false);
    }

    /**
     * Bind two device together using DeviceAddress
     * map the devices and the clusters, the endpoints desired will be
     * binded together
     *
     * @param deviceUrl
     * @param bindDevices : map of deviceUrls
     * @param executionName
     * @return UDID
     */
    public String bindDeviceList(String deviceUrl, Map<String, List<Integer>> bindDevices, String executionName) {
        return bindOrUnbindDevice(deviceUrl, bindDevices, executionName, true, true);
    }

    /**
     * Unbind two device together using DeviceAddress , map the devices and
     * the clusters, the endpoints which has to be unbinded
     *
     * @param deviceUrl
     * @param unbindDevices
     * @param executionName
     * @return UDID
     */
    public String unbindDeviceList(String deviceUrl, Map<String, List<Integer>> unbindDevices, String executionName) {
        return bindOrUnbindDevice(deviceUrl, unbindDevices, executionName, false, true);
    }

    /**
     * Bind or unbind two device together using DeviceAddress , map the devices and
     * the cluster/endpoints which has to be binded or unbinded
     *
     * @param deviceUrl
     * @param devices
     * @param executionName
     * @return UDID
     */
    private String bindOrUnbindDevice(String deviceUrl, Map<String, List<Integer>> devices, String executionName, boolean isBind, boolean isList) {
        // All commands go onto one Action for deviceUrl, so the whole map is applied as a single
        // execution; an empty map still applies an action with no commands.
        List<Action> actions = new ArrayList<Action>();

        Action action = new Action(deviceUrl);

        List<Integer> endpoints;
        String[] splitUrl;
        String cluster;
        for (Map.Entry<String, List<Integer>> device : devices.entrySet()) {
            endpoints = device.getValue();

            splitUrl = device.getKey().split("/");

            if (splitUrl.length >= 5) {
                cluster = splitUrl[3] + "/" + splitUrl[4];
            } else if (splitUrl.length > 3) {
                cluster = splitUrl[3];
            } else {
                cluster = "";
            }

            // List mode sends one command per target with its endpoints joined by commas, [1, 2,
            // 3] becoming "1,2,3"; an empty list gives an empty string.
            if (isList) {
                StringBuilder listBuilder = new StringBuilder();
                for (int index = 0; index < endpoints.size(); index++) {
                    listBuilder.append(endpoints.get(index));
                    if (index < endpoints.size() - 1) {
                        listBuilder.append(",");
                    }
                }

                if (isBind) {
                    action.addCommand(DeviceCommandUtils.getCommandForBind(cluster, listBuilder.toString()));
                } else {
                    action.addCommand(DeviceCommandUtils.getCommandForUnbind(cluster, listBuilder.toString()));
                }
            } else {
                // Otherwise each endpoint gets its own bind or unbind command.
                for (int endPoint : endpoints) {
                    if (isBind) {
                        action.addCommand(DeviceCommandUtils.getCommandForBind(cluster, String.valueOf(endPoint)));
                    } else {
                        action.addCommand(DeviceCommandUtils.getCommandForUnbind(cluster, String.valueOf(endPoint)));
                    }
                }
            }
        }

        actions.add(action);

        return ExecutionManager.getInstance().apply(actions, executionName, false, false);
    }

    /**
     * Collects Zigbee-protocol ZigbeeNetwork setup devices whose binding map holds the MAC: as an
     * exact key when master, or in any value list otherwise, where a network is added once per
     * entry containing it.
     */
    private List<ZigbeeNetwork> getRelatedZigbeeNetworksForDeviceUrl(String deviceUrl, boolean master, int cluster) {
        List<ZigbeeNetwork> result = new ArrayList<ZigbeeNetwork>();

        Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);

        if (device == null) {
            return result;
        }

        DeviceAttribute macAddress = device.findAttributeWithName("core:MacAddress");

        if (macAddress == null)
            return result;

        List<Device> allDevices = DeviceManager.getInstance().getAllSetupDevices();
        Map<String, List<String>> bindedDevices;

        for (Device dev : allDevices) {
            if (dev.isProtocol(Protocol.ZIGBEE) && dev instanceof ZigbeeNetwork) {
                ZigbeeNetwork zigbeeNetwork = (ZigbeeNetwork) dev;
                bindedDevices = zigbeeNetwork.getBindedDevicesAddress(cluster);

                if (master && bindedDevices.containsKey(macAddress.getValue())) {
                    result.add(zigbeeNetwork);
                } else if (!master) {
                    for (Map.Entry<String, List<String>> bindedDevice : bindedDevices.entrySet()) {
                        if (bindedDevice.getValue().contains(macAddress.getValue()))
                            result.add(zigbeeNetwork);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Cluster of the first associated ZigbeeNetwork, or -1 when the device is unknown or has none.
     */
    private int getClusterForDevice(String deviceUrl) {

        Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);

        if (device == null) {
            return -1;
        }

        List<Device> associated = device.getAssociatedDevice(true);
        for (Device d : associated) {
            if (d instanceof ZigbeeNetwork) {
                return ((ZigbeeNetwork) d).getCluster();
            }
        }

        return -1;
    }

    /**
     * Events of the base type are ignored; the EventPoll overload below handles everything this
     * class reacts to.
     */
    @Override
    public void onEventReceived(Event event) {

    }

    /**
     * Intermediate state changes need no handling; only completion and failure end an operation.
     */
    @Override
    public void onExecutionChangeState(String actionUUID, String deviceUrl, EPExecutionState state) {

    }

    @Override
    public void onExecutionFailed(String actionUUID, String deviceUrl, String failureType, List<FailedCommand> failedCommands, EPError error) {

        // Create or leave failure: the failure type becomes both code and message, so failureType
        // X gives EPError(X, X).
        if (!TextUtils.isEmpty(actionUUID) && mProtocolUUID.get(actionUUID) != null) {
            EPError failError = new EPError(failureType + "", failureType);
            ZigbeeProtocolAction action = mProtocolUUID.get(actionUUID);

            switch (action) {
                case CreateNetwork:
                    // If a network exists despite the failed create, the more specific
                    // mErrorNetworkExist is reported instead.
                    if (isZigbeeNetworkCreated(mGatewayId)) {
                        failError = mErrorNetworkExist;
                    }
                    break;
            }

            // Reported under the action's own event, so the listener sees CreateNetworkEvent or
            // LeaveNetworkEvent.
            notifyNetworkFailed(action.getEvent(), mGatewayId, failError);
            mGatewayId = null;
            mProtocolUUID.remove(actionUUID);
        }

        // Checked apart from the block above; a discovery or close id gets its own failure report
        // and its id reset to empty.
        if (!TextUtils.isEmpty(mDiscoverUDID) && actionUUID.equalsIgnoreCase(mDiscoverUDID)) {
            notifyDiscoverFailed(mGatewayId, new EPError(failureType, failureType));
            mGatewayId = null;
            mDiscoverUDID = "";
        } else if (!TextUtils.isEmpty(mCloseNetworkUUID) && actionUUID.equalsIgnoreCase(mCloseNetworkUUID)) {
            notifyCloseNetworkFailed(mGatewayId, new EPError(failureType, failureType));
            mGatewayId = null;
            mCloseNetworkUUID = "";
        }
    }

    @Override
    public void onExecutionCompleted(String actionUUID, String deviceUrl) {

        // For create and leave, completing the execution reports nothing. The outcome arrives
        // later as a Zigbee*CompletedEvent or Zigbee*FailedEvent poll event, handled in
        // onEventReceived, which still needs the gateway id.
        if (!TextUtils.isEmpty(actionUUID) && mProtocolUUID.get(actionUUID) != null) {
            // With the mapping gone, a later failure callback for the same id is ignored.
            mProtocolUUID.remove(actionUUID);
        } else if (!TextUtils.isEmpty(mDiscoverUDID) && actionUUID.equalsIgnoreCase(mDiscoverUDID)) {
            // Discovery keeps collecting DeviceCreatedEvents for mDiscoverTimeOut after the
            // open-network execution ends, then notifyDiscoverCompleted reports them.
            mHandler.postDelayed(mDiscoverCompletedRunnable, mDiscoverTimeOut);
        } else if (!TextUtils.isEmpty(mCloseNetworkUUID) && actionUUID.equalsIgnoreCase(mCloseNetworkUUID)) {
            // Close-network success is reported straight from the execution, with no poll event
            // involved.
            notifyCloseNetworkCompleted(mGatewayId);
            PollManager.getInstance().unregisterEventListener(this);
            mGatewayId = null;
            mCloseNetworkUUID = "";
        }
    }

    /**
     * Runs from the timer: cancels any other pending post of the runnable, hands the listener a
     * copy of the urls because the list is cleared right after, and stops listening to poll
     * events.
     */
    private void notifyDiscoverCompleted() {
        mHandler.removeCallbacks(mDiscoverCompletedRunnable);
        notifyDiscoverCompleted(mGatewayId, new ArrayList<>(mDeviceUrls));
        PollManager.getInstance().unregisterEventListener(this);
        mGatewayId = null;
        mDiscoverUDID = "";
        mDeviceUrls.clear();
        hasDeviceCreatedEvent = false;
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Events arriving while the state is Ready are dropped, so mDeviceUrls only fills during
        // an operation.
        if (currentState == ConfiguratorState.ConfiguratorStateReady)
            return;

        String eventName = event.getEventName();

        if (eventName.equals("DeviceCreatedEvent")) {
            // Only non-empty Zigbee urls are kept; created devices of other protocols are ignored.
            if (!TextUtils.isEmpty(event.getDeviceUrl()) && Protocol.isProtocol(event.getDeviceUrl(), Protocol.ZIGBEE)) {
                mDeviceUrls.add(event.getDeviceUrl());

                // With a device-created timeout set, the first Zigbee DeviceCreatedEvent starts
                // the discovery timer; later ones neither restart nor extend it.
                if (mDeviceCreatedEventTimeOut != -1) {

                    if (!hasDeviceCreatedEvent) {
                        mHandler.postDelayed(mDiscoverCompletedRunnable, mDeviceCreatedEventTimeOut);
                    }

                    hasDeviceCreatedEvent = true;
                }
            }
        } else if (eventName.equals("DeviceRemovedEvent")) {
            // Removed Zigbee devices go into the same list, so the reported urls mix created and
            // removed devices.
            if (!TextUtils.isEmpty(event.getDeviceUrl()) && Protocol.isProtocol(event.getDeviceUrl(), Protocol.ZIGBEE))
                mDeviceUrls.add(event.getDeviceUrl());
        } else {
            // Any network completed or failed event ends the operation, whichever action started
            // it; a failure uses the event's failure type as code and message.
            for (ZigbeeNetworkEvent zigbeeEvent : ZigbeeNetworkEvent.values()) {
                if (eventName.equalsIgnoreCase(zigbeeEvent.getCompletedEvent())) {
                    // The urls are copied because the list is cleared before the posted
                    // notification runs.
                    notifyNetworkCompleted(zigbeeEvent, mGatewayId, new ArrayList<>(mDeviceUrls));
                    mGatewayId = null;
                    mDeviceUrls.clear();
                    PollManager.getInstance().unregisterEventListener(this);
                    break;
                } else if (eventName.equalsIgnoreCase(zigbeeEvent.getFailedEvent())) {
                    EPError error = new EPError(event.getFailureType(), event.getFailureType());
                    notifyNetworkFailed(zigbeeEvent, mGatewayId, error);
                    mGatewayId = null;
                    mDeviceUrls.clear();
                    PollManager.getInstance().unregisterEventListener(this);
                    break;
                }
            }
        }
    }

    /**
     * Fetch errors are not handled; operations end only through execution results or poll events.
     */
    @Override
    public void onFetchError(EPRequest.Error error, int httpCode, String errorType, EPError epError) {

    }

    /**
     * Like every outcome notifier, resets the state inside the posted runnable, so the
     * configurator stays Busy until just before the listener runs; arguments are captured because
     * their source fields are nulled right after posting.
     */
    private void notifyNetworkCompleted(final ZigbeeNetworkEvent zigbeeEvent, final String gatewayId, final List<String> deviceUrls) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mNetworkListener != null)
                    mNetworkListener.onZigbeeNetworkCompletedEvent(zigbeeEvent, gatewayId, deviceUrls);
            }
        });
    }

    /**
     * Same pattern for failures; with no listener set, only the state is reset.
     */
    private void notifyNetworkFailed(final ZigbeeNetworkEvent zigbeeEvent, final String gatewayId, final EPError error) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mNetworkListener != null)
                    mNetworkListener.onZigbeeNetworkFailedEvent(zigbeeEvent, gatewayId, error);
            }
        });
    }

    /**
     * Reports rejections made before any operation starts, so the state is left alone.
     */
    private void notifyNetworkConfiguratorError(final EPError error) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNetworkListener != null)
                    mNetworkListener.onZigbeeNetworkConfiguratorError(error);
            }
        });
    }

    /**
     * Discovery counterpart; deviceUrls is the copy made by notifyDiscoverCompleted().
     */
    private void notifyDiscoverCompleted(final String gatewayId, final List<String> deviceUrls) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mDiscoverListener != null)
                    mDiscoverListener.onZigbeeDiscoverCompletedEvent(gatewayId, deviceUrls);
            }
        });
    }

    /**
     * Also used for pre-check failures in the pair methods, where posting Ready undoes any Busy
     * set just before.
     */
    private void notifyDiscoverFailed(final String gatewayId, final EPError error) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mDiscoverListener != null)
                    mDiscoverListener.onZigbeeDiscoverFailedEvent(gatewayId, error);
            }
        });
    }

    private void notifyDiscoverConfiguratorError(final EPError error) {

        mHandler.post(new Runnable() {
            // Like the other configurator-error notifiers, this one leaves the state untouched. It
            // reports the busy rejection while the running operation keeps the configurator Busy.
            @Override
            public void run() {
                if (mDiscoverListener != null)
                    mDiscoverListener.onZigbeeDiscoverConfiguratorError(error);
            }
        });
    }

    /**
     * Reached only from onExecutionCompleted for the close-network id.
     */
    private void notifyCloseNetworkCompleted(final String gatewayId) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mCloseNetworkListener != null)
                    mCloseNetworkListener.onZigbeeCloseNetworkCompletedEvent(gatewayId);
            }
        });
    }

    /**
     * Covers both the pre-check failures in closeNetworkWithGateway and a failed close execution.
     */
    private void notifyCloseNetworkFailed(final String gatewayId, final EPError error) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                currentState = ConfiguratorState.ConfiguratorStateReady;
                if (mCloseNetworkListener != null)
                    mCloseNetworkListener.onZigbeeCloseNetworkFailedEvent(gatewayId, error);
            }
        });
    }

    /**
     * Busy rejection for close-network calls, leaving the state as it is.
     */
    private void notifyCloseNetworkConfiguratorError(final EPError error) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCloseNetworkListener != null)
                    mCloseNetworkListener.onZigbeeCloseNetworkConfiguratorError(error);
            }
        });
    }
}
