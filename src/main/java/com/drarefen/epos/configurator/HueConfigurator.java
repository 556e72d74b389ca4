package com.drarefen.epos.configurator;

import android.os.Handler;
import android.text.TextUtils;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * HueConfigurator allows to create hue devices.
 */
public class HueConfigurator extends Configurator
        implements EventListener, EPOSManager, ExecutionManagerListener {
    //----------------------------------------------------------------------------------------------
    // STATIC VARIABLE
    //----------------------------------------------------------------------------------------------
    public static String TAG = "HueConfigurator";
    private static HueConfigurator sInstance = null;
    /**
     * URL scheme that marks the device URLs handled here; only DeviceCreatedEvent URLs starting
     * with it are considered.
     */
    private final String HUE_PREFIX_STRING = "hue://";
    /**
     * Static, so shared by every instance; true once a run has reported or been cleared, which
     * silences the timeout task and UPNPDiscoverCompleteEvent.
     */
    private static boolean FLAG_DONE = false;
    //----------------------------------------------------------------------------------------------
    // MEMBER VARIABLE
    //----------------------------------------------------------------------------------------------
    private long LAN_DISCOVER_TIMER = 25000;
    /**
     * Id returned by startLANDiscovery, -1 while no discovery runs; startLanDiscover returns early
     * unless it is -1, so a second start during a run is ignored.
     */
    private int lanDiscoverReqId = -1;
    private List<String> devices;
    private boolean waitingForBridge = false;
    private String gatewayId = null;
    /**
     * Full URL of the bridge device. It is deleted again if a run that created it fails, or on
     * success when no other devices were collected.
     */
    private String tempBridgeAddress = null;
    /**
     * Part of the bridge URL after the first slash following the scheme; sent as the bridge id to
     * the user-creation and configuration requests.
     */
    private String currentBridgeAddress;
    private HueConfiguratorListener listener;
    /**
     * Execution ids returned by applyGenericOperation for the configuration discovery and the
     * bridge-user creation; execution callbacks compare against them to pick the next step.
     */
    private String discoverConfigurationId = null;
    private String createBridgeUser = null;
    /**
     * Set when this run found the bridge itself, so the notify methods know to reset or delete
     * tempBridgeAddress.
     */
    private boolean isInitBridgeDiscover = false;
    /**
     * Handler() binds to the Looper of the constructing thread, which must have one, and the
     * timeout task runs on that thread.
     */
    private Handler mHandler = new Handler();
    //----------------------------------------------------------------------------------------------
    // CLASS LIFECYCLE
    //----------------------------------------------------------------------------------------------
    public HueConfigurator() {
        this.devices = new ArrayList<>();
        initialize();
    }

    /**
     * get the singleton
     *
     * @return the singleton instance
     */
    public static HueConfigurator getInstance() {
        // Double-checked locking creates the shared instance lazily, locking only while it is
        // still null.
        if (sInstance == null) {
            synchronized (HueConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new HueConfigurator();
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
        // Resets run state and subscribes to poll events; devices, listener and execution ids are
        // left unchanged.
        this.lanDiscoverReqId = -1;
        this.waitingForBridge = false;
        this.FLAG_DONE = false;
        this.tempBridgeAddress = null;
        this.isInitBridgeDiscover = false;
        PollManager.getInstance().registerEventListener(this);
    }

    @Override
    public void clear() {
        // Ends a run: stops execution callbacks, drops collected devices and sets FLAG_DONE so a
        // pending timeout or discovery-complete event reports nothing. The poll subscription
        // stays.
        ExecutionManager.getInstance().unregisterListener(this);
        this.devices.clear();
        this.lanDiscoverReqId = -1;
        this.waitingForBridge = false;
        this.FLAG_DONE = true;
        this.tempBridgeAddress = null;
        this.isInitBridgeDiscover = false;
    }

    // Start Hue bridges discovery and then configuration.
    public void startHueDiscoverWithListener(String gatewayId, HueConfigurator.HueConfiguratorListener m_listener) {
        this.gatewayId = gatewayId;
        this.listener = m_listener;
        // Cleared here so the timeout and UPNPDiscoverCompleteEvent can report for the new run.
        FLAG_DONE = false;
        startLanDiscover();
    }

    // Launch configuration for exisiting Hue bridge.
    public void discoverHueDevices(String gatewayId, String bridgeId, HueConfigurator.HueConfiguratorListener m_listener) {
        // Used directly for a known bridge, or as the last step after the bridge user is created.
        // Unlike the LAN path, it starts no timeout; the saved execution id lets the execution
        // callbacks recognise this request.
        ExecutionManager.getInstance().registerListener(this);
        this.listener = m_listener;
        int executionId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startDiscoverHueBridgeConfiguration(gatewayId, bridgeId);
        this.discoverConfigurationId = ExecutionManager.getInstance().applyGenericOperation(executionId);
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE API
    //----------------------------------------------------------------------------------------------
    private void startLanDiscover() {

        // At init lanDiscoverReqId = -1 so if it has changed return.
        if (lanDiscoverReqId != -1)
            return;
        // A missing gateway id fails at once, without starting the timer or the discovery.
        if (TextUtils.isEmpty(gatewayId)) {
            FLAG_DONE = true;
            notifyFailed();
            return;
        }

        PollManager.getInstance().registerEventListener(this);
        // Execution callbacks are needed for the bridge-user and configuration steps that follow;
        // the notify methods and clear unregister them when a run ends.
        ExecutionManager.getInstance().registerListener(this);

        // Timer for no bridge connected.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FLAG_DONE == false)
                    notifyFailed();
            }
        }, LAN_DISCOVER_TIMER);

        waitingForBridge = true;
        lanDiscoverReqId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startLANDiscovery(gatewayId, "upnp");
    }

    private void createBridge(String tempBridgeAddress) {
        // Marks that this run found the bridge, so a failure deletes the bridge device and either
        // outcome resets tempBridgeAddress.
        isInitBridgeDiscover = true;
        this.tempBridgeAddress = tempBridgeAddress;
        // Trim the bridge id.
        String str = tempBridgeAddress.replace(HUE_PREFIX_STRING, " ");
        String[] addressParts = str.split("/");
        this.currentBridgeAddress = addressParts[1];

        // Once applied, the returned execution id identifies the user-creation step in the
        // execution callbacks; its completion triggers discoverConfiguration.
        int executionId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCreateHueBridgeUser(gatewayId, currentBridgeAddress);
        this.createBridgeUser = ExecutionManager.getInstance().applyGenericOperation(executionId);
    }

    private void discoverConfiguration() {
        discoverHueDevices(gatewayId, currentBridgeAddress, listener);
    }
    //----------------------------------------------------------------------------------------------
    // OVERRIDE
    //----------------------------------------------------------------------------------------------
    @Override
    public void onEventReceived(EventPoll event) {
        if ("DeviceCreatedEvent".equals(event.getEventName())) {
            if (event.getDeviceUrl() != null && event.getDeviceUrl().startsWith(HUE_PREFIX_STRING)) {
                if (waitingForBridge) {
                    FLAG_DONE = false;
                    waitingForBridge = false;
                    tempBridgeAddress = event.getDeviceUrl();
                    createBridge(tempBridgeAddress);
                } else {
                    this.devices.add(event.getDeviceUrl());
                }
            }
        } else if ("UPNPDiscoverCompleteEvent".equals(event.getEventName())) {
            // Ignored once the run has ended.
            if (FLAG_DONE)
                return;
            // Fails when no bridge URL has arrived and either the bridge is still awaited or no
            // devices were collected. With a bridge URL set, it only logs, since the user and
            // configuration steps are still running.
            if ((waitingForBridge == true && TextUtils.isEmpty(tempBridgeAddress) == true) || (TextUtils.isEmpty(tempBridgeAddress) == true && devices.size() == 0))
                notifyFailed();
            else if (TextUtils.isEmpty(tempBridgeAddress) == false)
                EPOS.log.d(TAG, "create bridge in progress " + tempBridgeAddress);
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onExecutionChangeState(String executionId, String type, EPExecutionState state) {

    }

    @Override
    public void onExecutionFailed(String executionId, String type, String failureType, List<FailedCommand> failedCommands, EPError error) {
        // Failure of either tracked execution fails the whole run; other executions are ignored.
        if (executionId.equals(discoverConfigurationId))
            notifyFailed();
        else if (!TextUtils.isEmpty(createBridgeUser) && executionId.equals(createBridgeUser))
            notifyFailed();
    }

    @Override
    public void onExecutionCompleted(String executionId, String endTime) {
        if (executionId.equals(discoverConfigurationId)) {
            if (!TextUtils.isEmpty(tempBridgeAddress) && devices.size() == 0)
                DeviceManager.getInstance().deleteDevice(tempBridgeAddress);
            notifySuccess();
        } else if (!TextUtils.isEmpty(createBridgeUser) && executionId.equals(createBridgeUser)) {
            // Bridge user created; the next step is the configuration discovery on
            // currentBridgeAddress.
            discoverConfiguration();
        }

    }

    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String content, EPError errorResponse) {

    }

    /**
     * Cancels the timer, marks the run done and frees the LAN discovery slot before calling the
     * listener. The listener gets a copy of devices because clear empties the original list right
     * after.
     */
    private void notifySuccess() {
        mHandler.removeCallbacksAndMessages(null);
        FLAG_DONE = true;
        lanDiscoverReqId = -1;
        if (isInitBridgeDiscover) {
            isInitBridgeDiscover = false;
            this.tempBridgeAddress = null;
        }
        ExecutionManager.getInstance().unregisterListener(this);
        if (this.listener != null) {
            List<String> devices = new ArrayList<>(this.devices);
            listener.onHueConfiguratorSuccess(this, devices);
            listener = null;
        }
        clear();
    }

    /**
     * Same teardown as notifySuccess, except that a bridge this run found is deleted from
     * DeviceManager before the listener hears of the failure.
     */
    private void notifyFailed() {
        mHandler.removeCallbacksAndMessages(null);
        FLAG_DONE = true;
        lanDiscoverReqId = -1;
        ExecutionManager.getInstance().unregisterListener(this);
        if (isInitBridgeDiscover) {
            isInitBridgeDiscover = false;
            if (!TextUtils.isEmpty(tempBridgeAddress))
                DeviceManager.getInstance().deleteDevice(tempBridgeAddress);
        }
        if (listener != null) {
            this.listener.onHueConfiguratorFailed(this);
            this.listener = null;
        }
        clear();
    }

    /**
     * Listener of HueConfigurator
     */
    public interface HueConfiguratorListener {
        /**
         * Callend when the configurator succeed
         * @param instance configurator
         * @param devices device urls created
         */
        void onHueConfiguratorSuccess(HueConfigurator instance, List<String> devices);

        /**
         * Callend when the configurator fail
         * @param instance configurator
         */
        void onHueConfiguratorFailed(HueConfigurator instance);
    }
}
