/*
 * Runs either a device discovery or a sensor discovery on a gateway, one at a time, and reports
 * the created device URLs to the caller's listener. A start marks the configurator busy and sends
 * the protocol request. ExecutionManager turns the request's result into an execution, and
 * DeviceManager's onDeviceCreated callbacks fill the list for the current mode. When that
 * execution completes, a check 2.5 seconds later succeeds if every collected URL is known to
 * DeviceManager and fails otherwise, while a failed execution fails at once. Every listener
 * callback is posted to the main thread, and each success or failure report unregisters from
 * DeviceManager and returns the state to ready.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.OVPConfiguratorDiscoverListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.configuration.ovp.EPOverkizProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OVPConfigurator extends Configurator implements EventListener, EPOSManager, ExecutionManagerListener, DeviceManagerListener, EPRequestManager.EPRequestManagerListener {

    private static OVPConfigurator sInstance;

    /**
     * Lock held by the response handling and by both end checks.
     */
    private final Object mToken = new Object();
    /**
     * Main-thread handler, set in initialize, through which every listener callback is delivered.
     */
    private Handler mHandler = null;
    /**
     * Compared against request callbacks; clearDiscoverDatas resets it to -1.
     */
    private int mRequestDiscoverId = -1;
    /**
     * Execution id of the device discovery; onExecutionCompleted and onExecutionFailed react only
     * to this id.
     */
    private String discoverExecution = null;
    /**
     * Execution id of the sensor discovery, passed with the listener that startOVPDiscoverSensor
     * registers for that run.
     */
    private String mSensorDiscoverExecution = null;
    private String mDiscoverExecutionId = null;
    /**
     * Each mode has its own listener, and each report method reads and nulls only the listener of
     * its own mode.
     */
    private OVPConfiguratorDiscoverListener mDiscoverListener = null;
    private OVPConfiguratorDiscoverListener mSensorDiscoverListener = null;
    /**
     * Decides which list onDeviceCreated fills; it keeps its value after a run ends, until the
     * next start sets it.
     */
    private boolean isSensorDiscover = false;
    /**
     * Each start makes a new list, so a list handed to an earlier success callback keeps its
     * entries.
     */
    private List<String> devicesDiscovered = new ArrayList<>();
    private List<String> sensorsDiscovered = new ArrayList<>();

    public OVPConfigurator() {
        initialize();
    }

    /**
     * Double-checked creation under the class lock; the first call builds the instance, and its
     * constructor registers it for events and requests.
     */
    public static OVPConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (OVPConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new OVPConfigurator();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onRequestStarted(int requestId, String requestUri) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String uri, Map<String, String> headers) {
        // Only the discover request's response is examined. A parsed response that the parser
        // marks with an error changes nothing here, while a missing execution id or an unreadable
        // body fails the device discovery.
        if (requestId == mRequestDiscoverId) {
            JSONExecutionIdParser jsonParser = new JSONExecutionIdParser();
            if (jsonParser.parse(new ByteArrayInputStream(data))) {
                synchronized (mToken) {
                    if (!jsonParser.hasError()) {
                        if (jsonParser.getExecutionId() != null) {
                            mDiscoverExecutionId = jsonParser.getExecutionId();
                        } else {
                            notifyDiscoverFailed(jsonParser.getErrorMessage());
                        }
                    }
                }
            } else {
                notifyDiscoverFailed(jsonParser.getErrorMessage());
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        // A network error on that request fails the device discovery; the sensor listener is not
        // involved.
        if (error.getRequestId() == mRequestDiscoverId) {
            notifyDiscoverFailed(error.getErrorType().toString());
        }
    }

    @Override
    public void onFetchError(EPRequest.Error errorType, int httpError, String method, EPError postEventsError) {
    }

    @Override
    public void initialize() {
        // Poll events and request callbacks are subscribed once, when the instance is built.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Unregistering and the switch to ready happen on the caller's thread at once, while the
     * listener hand-off happens later, on the main thread.
     */
    private void notifyDiscoverSuccess(final List<String> devices) {
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OVPConfiguratorDiscoverListener listener = mDiscoverListener;
                // The listener is dropped before its callback, so each run gets at most one result
                // and a discovery started from the callback keeps its own listener.
                mDiscoverListener = null;
                clearDiscoverDatas();
                if (listener != null) {
                    listener.onOVPDiscoverSuccess(devices);
                }
            }
        });
        currentState = Configurator.ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Failure counterpart of notifyDiscoverSuccess; the cause is passed on unchanged.
     */
    private void notifyDiscoverFailed(final String cause) {
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                OVPConfiguratorDiscoverListener listener = mDiscoverListener;
                mDiscoverListener = null;
                clearDiscoverDatas();
                if (listener != null) {
                    listener.onOVPDiscoverFail(cause);
                }
            }
        });
        currentState = Configurator.ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Sensor counterpart; it reads and nulls mSensorDiscoverListener and leaves mDiscoverListener
     * alone.
     */
    private void notifyDiscoverSensorSuccess(final List<String> devices) {
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OVPConfiguratorDiscoverListener listener = mSensorDiscoverListener;
                mSensorDiscoverListener = null;
                clearDiscoverDatas();
                if (listener != null) {
                    listener.onOVPDiscoverSensorSuccess(devices);
                }
            }
        });
        currentState = Configurator.ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDiscoverSensorFailed(final String cause) {
        DeviceManager.getInstance().unregisterListener(this);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                OVPConfiguratorDiscoverListener listener = mSensorDiscoverListener;
                mSensorDiscoverListener = null;
                clearDiscoverDatas();
                if (listener != null) {
                    // A null cause reaches the sensor listener as an empty string.
                    listener.onOVPDiscoverSensorFail((cause == null) ? "" : cause);
                }
            }
        });
        currentState = Configurator.ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Reports the busy error to the caller's own listener, on the sensor or the device callback as
     * the flag says, without touching the running discovery's fields or state.
     */
    private void notifyBusy(final OVPConfiguratorDiscoverListener listener, final boolean sensor) {
        final String cause = mErrorBusyState.getErrorString();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (sensor) {
                    // Only the sensor path maps a null busy text to an empty string.
                    listener.onOVPDiscoverSensorFail((cause == null) ? "" : cause);
                } else {
                    listener.onOVPDiscoverFail(cause);
                }
            }
        });
    }

    public void startOVPDiscover(String gateId, OVPConfiguratorDiscoverListener listener) {
        // Either kind of start is refused while either kind of discovery is running.
        if (currentState == Configurator.ConfiguratorState.ConfiguratorStateBusy) {
            notifyBusy(listener, false);
            return;
        }
        isSensorDiscover = false;
        // Registered before the request is sent, so devices created once the request is out are
        // collected.
        DeviceManager.getInstance().registerListener(this);
        currentState = Configurator.ConfiguratorState.ConfiguratorStateBusy;
        devicesDiscovered = new ArrayList<>();
        mDiscoverListener = listener;

        // The request returns an int, which applyGenericOperation turns into the execution id that
        // the execution callbacks compare against.
        int ret = EPOverkizProtocolRequest.INSTANCE.startOVPDiscover(gateId);
        ExecutionManager.getInstance().registerListener(this);
        discoverExecution = ExecutionManager.getInstance().applyGenericOperation(ret);
    }

    public void startOVPDiscoverSensor(String gateId, OVPConfiguratorDiscoverListener listener) {
        if (currentState == Configurator.ConfiguratorState.ConfiguratorStateBusy) {
            notifyBusy(listener, true);
            return;
        }
        // Set before DeviceManager registration so that onDeviceCreated fills sensorsDiscovered.
        isSensorDiscover = true;
        currentState = Configurator.ConfiguratorState.ConfiguratorStateBusy;
        sensorsDiscovered = new ArrayList<>();
        mSensorDiscoverListener = listener;

        int ret = EPOverkizProtocolRequest.INSTANCE.startOVPDiscoverSensor(gateId);
        DeviceManager.getInstance().registerListener(this);

        mSensorDiscoverExecution = ExecutionManager.getInstance().applyGenericOperation(ret);
        // A separate listener for this run handles the sensor execution. Inside it, this is the
        // anonymous listener, so unregisterListener(this) removes only that listener.
        ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {

            @Override
            public void onExecutionFailed(String execId, String actionGroup, String message, List<FailedCommand> failedCmds, EPError errorCode) {
                notifyDiscoverSensorFailed(message);
                ExecutionManager.getInstance().unregisterListener(this);
            }

            @Override
            public void onExecutionCompleted(String execId, String actionGroup) {
                ExecutionManager.getInstance().unregisterListener(this);
                // new Handler() binds to the looper of the thread delivering the callback; after
                // 2500 ms, that is 2.5 seconds, the sensor list is checked.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        checkEndSuccessSensors();
                    }
                }, 2500);
            }

            @Override
            public void onExecutionChangeState(String execId, String actionGroup, EPExecutionState newExecState) {
            }
        }, mSensorDiscoverExecution);
    }

    @Override
    public void clear() {
        // Empties both current lists in place; these are the objects a success callback received
        // if no discovery has started since.
        devicesDiscovered.clear();
        sensorsDiscovered.clear();
    }

    /**
     * Resets the per-run ids only: the report methods null the listeners, and the lists are kept
     * because success callbacks receive them.
     */
    private void clearDiscoverDatas() {
        mRequestDiscoverId = -1;
        mDiscoverExecutionId = null;
        mSensorDiscoverExecution = null;
    }

    /**
     * Drops the singleton only while it is ready, so a running discovery keeps its instance; the
     * next getInstance then builds a new one, whose constructor registers it again.
     */
    public static void clean() {
        if (sInstance != null && sInstance.currentState == Configurator.ConfiguratorState.ConfiguratorStateReady) {
            sInstance = null;
        }
    }

    /**
     * An empty list counts as done. The loop stops at the first URL that DeviceManager knows
     * neither as a device nor as an unknown device. This check runs once per completed execution,
     * and in that case the discovery is reported as failed.
     */
    private void checkEndSuccess() {
        synchronized (mToken) {
            boolean done = true;

            if (devicesDiscovered.size() > 0) {
                for (String device_url : devicesDiscovered) {
                    if (DeviceManager.getInstance().getDeviceByUrl(device_url) == null
                            && DeviceManager.getInstance().getUnknownDeviceByUrl(device_url) == null) {
                        done = false;
                        break;
                    }
                }
            }

            if (done) {
                notifyDiscoverSuccess(devicesDiscovered);
            } else {
                notifyDiscoverFailed("");
            }
        }
    }

    /**
     * Same check over sensorsDiscovered, run once after the sensor execution completes. For
     * example, [A, B] with B unknown in both forms stops at B and reports a sensor failure with an
     * empty cause; an empty list reports success with no sensors.
     */
    private void checkEndSuccessSensors() {
        synchronized (mToken) {
            boolean done = true;

            if (sensorsDiscovered.size() > 0) {
                for (String device_url : sensorsDiscovered) {
                    if (DeviceManager.getInstance().getDeviceByUrl(device_url) == null
                            && DeviceManager.getInstance().getUnknownDeviceByUrl(device_url) == null) {
                        done = false;
                        break;
                    }
                }
            }

            if (done) {
                notifyDiscoverSensorSuccess(sensorsDiscovered);
            } else {
                notifyDiscoverSensorFailed("");
            }
        }
    }

    @Override
    public void onExecutionFailed(String execId, String actionGroup, String message, List<FailedCommand> failedCmds, EPError errorCode) {
        // Only the device discovery's execution counts here, and a null message becomes an empty
        // string.
        if (execId.equals(discoverExecution)) {
            notifyDiscoverFailed((message == null) ? "" : message);
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionCompleted(String execId, String actionGroup) {
        // The check waits 2500 ms on a Handler bound to the current thread's looper; the runnable
        // names OVPConfigurator.this because a bare this there would be the Runnable.
        if (execId.equals(discoverExecution)) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    checkEndSuccess();
                    ExecutionManager.getInstance().unregisterListener(OVPConfigurator.this);
                }
            }, 2500);
            // Unregistered right away so no further execution callbacks reach this instance; the
            // unregister inside the runnable repeats it.
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionChangeState(String execId, String actionGroup, EPExecutionState newExecState) {
    }

    @Override
    public void onDeviceCreated(String deviceURL) {
        // Every device created while registered counts, whatever its gateway. Sensor URLs are
        // appended on every callback, so a repeated URL appears twice, while a device URL is added
        // only once.
        if (isSensorDiscover) {
            sensorsDiscovered.add(deviceURL);
        } else if (!devicesDiscovered.contains(deviceURL)) {
            devicesDiscovered.add(deviceURL);
        }
    }

    @Override
    public void onDeviceUpdated(String deviceURL) {
    }

    @Override
    public void onDeviceStateChanged(String deviceURL, List<DeviceState> states) {
    }

    @Override
    public void onDeviceRemoved(String deviceURL) {
    }

    @Override
    public void onDeviceEvent(List<String> deviceURLs) {
    }

    @Override
    public void onEventReceived(Event event) {
    }

    @Override
    public void onEventReceived(EventPoll event) {
    }
}
