/*
 * Runs one Modbus discovery at a time for a gateway and reports the URLs of the devices it created
 * to a listener supplied by the caller. startModbusDiscover marks the configurator busy and sends
 * the request. The response either yields an execution id or fails the run, while poll events
 * collect the URLs of created devices whose URL contains the gateway id. A matching
 * DiscoverCompleteEvent schedules a check 90 seconds later; from then on DeviceManager callbacks
 * re-run that check until every collected URL is known there. Every listener callback is posted to
 * the main thread, and posting a result returns the state to ready.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ModbusConfiguratorDiscoverListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.provider.configuration.modbus.EPModbusProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModbusConfigurator extends Configurator implements EventListener, EPOSManager, DeviceManagerListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Wait between a DiscoverCompleteEvent and the first end check: 90 * 1000 = 90000 ms, that is
     * 90 seconds, since sendEmptyMessageDelayed takes milliseconds.
     */
    private static final long FINISH_MODBUS_DELAY = 90 * 1000;
    /**
     * Message code that the switch in m_handler_end matches; the handler ignores any other code.
     */
    private static final int MESSAGE_TIMEOUT_FINISH_MODBUS = 0xDEADBEEF;


    private static ModbusConfigurator sInstance;
    /**
     * Lock held while the discover response updates the run's state.
     */
    private final Object m_token = new Object();
    /**
     * Main-thread handler, set in initialize, on which every listener callback of this class runs.
     */
    private Handler m_handler = null;
    /**
     * Brings the delayed finish message onto the main thread and runs delayEnd there.
     */
    private Handler m_handler_end = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_TIMEOUT_FINISH_MODBUS:
                    delayEnd();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Id of the running discover request, compared in onRequestComplete and onRequestError;
     * clearDiscoverDatas resets it to -1.
     */
    private int m_request_discover_id = -1;
    private String m_discover_execution_id = null;
    /**
     * Null outside a discovery, which makes onEventReceived ignore every poll event.
     */
    private String m_discover_gateway_id = null;
    /**
     * A new list replaces this one at each start, so a list already handed to a success listener
     * is not refilled by the next run.
     */
    private List<String> devices_discovered = new ArrayList<>();

    private ModbusConfiguratorDiscoverListener m_discover_listener = null;

    /**
     * Registration happens once, when the singleton is first built.
     */
    private ModbusConfigurator() {
        initialize();
    }

    /**
     * Double-checked creation under the class lock; the first call builds the instance, and its
     * constructor registers it for events and requests.
     */
    public static ModbusConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (ModbusConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new ModbusConfigurator();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        // Poll events carry device creation and discovery completion, and request callbacks carry
        // the discover response, so both registrations must be in place before a discovery starts.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        m_handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Only one discovery may run at a time; a busy configurator reports the busy error to this
     * caller's listener instead of starting a request, and leaves the running discovery alone.
     */
    public void startModbusDiscover(String slave_id, String driver_file, ModbusConfiguratorDiscoverListener modbusDiscoverListener) {
        if (currentState == Configurator.ConfiguratorState.ConfiguratorStateBusy) {
            // Captured as finals so the posted runnable reports to this caller's listener, not to
            // the stored listener of the running discovery.
            final ModbusConfiguratorDiscoverListener busyListener = modbusDiscoverListener;
            final String busyError = mErrorBusyState.getErrorString();
            m_handler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyListener != null) {
                        busyListener.onModbusDiscoverFail(busyError);
                    }
                }
            });
            return;
        }
        // Busy is set first, so any later start is refused until a result is posted.
        currentState = Configurator.ConfiguratorState.ConfiguratorStateBusy;
        // A fresh list rather than clear(), so a list given to an earlier success listener keeps
        // its entries.
        devices_discovered = new ArrayList<>();
        m_discover_listener = modbusDiscoverListener;
        m_discover_gateway_id = slave_id;
        // The returned id ties the later response or network error to this run.
        m_request_discover_id = EPModbusProtocolRequest.INSTANCE.startModbusDiscover(slave_id, driver_file);
    }

    /**
     * Posts the success with the collected list itself, not a copy, and frees the configurator for
     * a new discovery.
     */
    private void notifyDiscoverSuccess(final List<String> modbusDevicesDiscovered) {
        m_handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        ModbusConfiguratorDiscoverListener listener = m_discover_listener;
                        // Cleared before the callback, so a discovery started from the callback
                        // keeps its own listener and request id.
                        clearDiscoverDatas();
                        if (listener != null) {
                            listener.onModbusDiscoverSuccess(modbusDevicesDiscovered);
                        }
                    }
                }
        );
        // The state changes on the calling thread, while the run's fields are cleared only when
        // the posted runnable runs.
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Failure counterpart of notifyDiscoverSuccess; the error text is passed to the listener
     * unchanged.
     */
    private void notifyDiscoverFailed(final String errorString) {
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                ModbusConfiguratorDiscoverListener listener = m_discover_listener;
                clearDiscoverDatas();
                if (listener != null) {
                    listener.onModbusDiscoverFail(errorString);
                }
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Resets the per-run fields but leaves devices_discovered alone, because the success callback
     * receives that very list.
     */
    private void clearDiscoverDatas() {
        m_request_discover_id = -1;
        m_discover_execution_id = null;
        m_discover_listener = null;
        m_discover_gateway_id = null;
    }

    @Override
    public void clear() {
        // Empties the current list in place, which is the same object a success callback received
        // if no discovery has started since.
        devices_discovered.clear();
    }

    @Override
    public void onEventReceived(Event event) {
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Only events of the running discovery's gateway count.
        if (m_discover_gateway_id == null) {
            return;
        }
        // A device counts when its URL contains the gateway id anywhere as a substring; a repeated
        // event adds the same URL again.
        if (event.getEventName().equalsIgnoreCase("DeviceCreatedEvent") && event.getDeviceUrl().contains(m_discover_gateway_id)) {
            devices_discovered.add(event.getDeviceUrl());
        } else if (event.getEventName().equalsIgnoreCase("DiscoverCompleteEvent") && m_discover_gateway_id.equalsIgnoreCase(event.getGatewayId())) {
            // Each matching completion event queues its own delayed message, so two such events
            // lead to two end checks.
            m_handler_end.sendEmptyMessageDelayed(MESSAGE_TIMEOUT_FINISH_MODBUS, FINISH_MODBUS_DELAY);
        }
    }

    /**
     * Succeeds only once every collected URL is known to DeviceManager as a device or an unknown
     * device; otherwise it does nothing and waits for the next DeviceManager callback. For
     * example, [A, B] with B unknown in both forms leaves end false, while an empty list succeeds
     * at once with no devices.
     */
    private void checkEnd() {
        boolean end = true;
        for (String device_url : devices_discovered) {
            if (DeviceManager.getInstance().getDeviceByUrl(device_url) == null
                    && DeviceManager.getInstance().getUnknownDeviceByUrl(device_url) == null) {
                end = false;
            }
        }
        if (end) {
            // Unregistered before notifying, so later device callbacks stop re-running the check.
            DeviceManager.getInstance().unregisterListener(this);
            notifyDiscoverSuccess(devices_discovered);
        }
    }

    private void delayEnd() {
        // DeviceManager callbacks matter only from here on: each onDeviceCreated,
        // onDeviceStateChanged and onDeviceEvent re-runs checkEnd until it succeeds.
        DeviceManager.getInstance().registerListener(this);
        checkEnd();
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        checkEnd();
    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {
        checkEnd();
    }

    @Override
    public void onDeviceEvent(List<String> deviceUrls) {
        checkEnd();
    }

    @Override
    public void onFetchError(EPRequest.Error errorType, int httpError, String method, EPError postEventsError) {
    }

    @Override
    public void onRequestStarted(int requestId, String requestUri) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String uri, Map<String, String> headers) {
        // Responses to other requests are ignored.
        if (requestId == m_request_discover_id) {
            JSONExecutionIdParser jsonParser = new JSONExecutionIdParser();
            // A body the parser cannot read fails the discovery with whatever message the parser
            // holds.
            if (jsonParser.parse(new ByteArrayInputStream(data))) {
                // A parsed response with no error and no execution id fails the discovery. A
                // parsed response that has an error fails it too.
                synchronized (m_token) {
                    if (!jsonParser.hasError()) {
                        if (jsonParser.getExecutionId() != null) {
                            m_discover_execution_id = jsonParser.getExecutionId();
                        } else {
                            notifyDiscoverFailed(jsonParser.getErrorMessage());
                        }
                    } else {
                        notifyDiscoverFailed(jsonParser.getErrorMessage());
                    }
                }
            } else {
                notifyDiscoverFailed(jsonParser.getErrorMessage());
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        // Only a network error on this run's request fails it, and the listener receives the error
        // type's string.
        if (error.getRequestId() == m_request_discover_id) {
            notifyDiscoverFailed(error.getErrorType().toString());
        }
    }
}
