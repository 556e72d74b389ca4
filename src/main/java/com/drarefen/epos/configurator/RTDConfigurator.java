/*
 * Adds an RTD device to a gateway in stages: it fetches a channel id, creates the device on that
 * channel, waits until DeviceManager reports a created device whose URL holds both the gateway id
 * and the channel id, and then tells the listener the device is ready to associate. The caller
 * then calls associate(), which runs a key transfer through ExecutionManager, and its completion
 * reports the created device. A busy state inherited from Configurator lets only one add run at a
 * time. initialize() must run first, since every callback is posted through the Handler it creates
 * on the main Looper.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.enums.RTDDeviceType;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.RTDConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.parsers.JSONChannelIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

public class RTDConfigurator extends Configurator implements EPOSManager, DeviceManagerListener, ExecutionManagerListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Null until initialize() runs; addRTDDevice and every notify method post through it.
     */
    private Handler mHandler;

    /**
     * State of the add in progress; clearRTSDiscoverData resets the gateway, label and URL.
     */
    private String m_gateway_id = null;
    private String m_sensor_label = null;
    private String m_channel_id = null;
    private String m_device_url = null;

    /**
     * UUID returned by ExecutionManager for the key transfer, compared case-insensitively with the
     * eventType of execution callbacks.
     */
    private String executionManagerTransferKeyUUID = null;
    private String executionManagerDeleteUUID = null;
    /**
     * Passed to device creation, so setProtocol only has effect when called before the channel
     * reply arrives.
     */
    private int m_protocol_type = 5;

    private RTDDeviceType m_device_type = RTDDeviceType.unknown;

    private static RTDConfigurator sInstance = null;

    private RTDConfiguratorListener m_listener = null;

    /**
     * -1 means no request of that kind is pending.
     */
    private int m_request_get_channel_id = -1;
    private int m_request_create_device = -1;

    private Device m_device_to_delete = null;

    public static RTDConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (RTDConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new RTDConfigurator();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void initialize() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void clear() {
        clearRTSDiscoverData();
        clearTransferkeyData();
    }

    private void clearTransferkeyData() {
        executionManagerTransferKeyUUID = null;
    }

    /**
     * Also detaches from DeviceManager and EPRequestManager; it leaves currentState and the
     * ExecutionManager registration as they are.
     */
    private void clearRTSDiscoverData() {
        m_gateway_id = null;
        m_device_url = null;
        m_device_type = RTDDeviceType.unknown;
        m_sensor_label = null;
        m_listener = null;
        m_request_get_channel_id = -1;
        m_request_create_device = -1;
        m_device_to_delete = null;

        executionManagerDeleteUUID = null;

        DeviceManager.getInstance().unregisterListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
    }

    public void addRTDDevice(String macAddress, RTDDeviceType deviceType, String deviceLabel, RTDConfiguratorListener callback) {
        // A second add while one is running is rejected with an empty error posted to the new
        // callback, leaving the running flow untouched.
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            final RTDConfiguratorListener busyCallback = callback;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (busyCallback != null) {
                        busyCallback.onRTDError("");
                    }
                }
            });
            return;
        }

        // Set busy before the request; only the notify methods return the state to Ready.
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        m_gateway_id = macAddress;
        m_device_type = deviceType;
        m_sensor_label = deviceLabel;
        m_listener = callback;

        // Registered before the request starts, so its reply reaches onRequestComplete.
        EPRequestManager.getInstance().registerListener(this);

        m_request_get_channel_id = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetRTDChannel(macAddress);
    }

    public void associate() {
        // Must follow onRTDDeviceReadyToAssociate: m_channel_id has to hold a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        this.executionManagerTransferKeyUUID = ExecutionManager.getInstance().applyGenericOperation(
                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetRTDKey(
                        m_gateway_id,
                        Integer.parseInt(m_channel_id),
                        m_device_type.getValue()));

        ExecutionManager.getInstance().registerListener(this, executionManagerTransferKeyUUID);
    }

    public void setProtocol(int protocol) {
        m_protocol_type = protocol;
    }

    private void notifySuccess(final String deviceUrl) {
        // The listener is read inside the posted task, before clearRTSDiscoverData nulls it, while
        // the state becomes Ready at once on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final RTDConfiguratorListener listener = m_listener;
                clearRTSDiscoverData();

                if (listener != null) {
                    listener.onRTDDeviceCreated(DeviceManager.getInstance().getDeviceByUrl(deviceUrl));
                }
            }
        });

        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Leaves the state busy, because the flow continues only when the caller calls associate().
     */
    private void notifyReadyToPair() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m_listener != null) {
                    m_listener.onRTDDeviceReadyToAssociate(RTDConfigurator.this);
                }
            }
        });
    }

    private void notifyFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final RTDConfiguratorListener listener = m_listener;
                clearRTSDiscoverData();

                if (listener != null) {
                    // A null message becomes an empty string.
                    listener.onRTDError(error != null ? error : "");
                }
            }
        });

        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyDeleteSuccess(final Device device) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final RTDConfiguratorListener listener = m_listener;
                clearRTSDiscoverData();

                if (listener != null) {
                    listener.onRTDDeviceReadyToDelete(device);
                }
            }
        });

        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    @Override
    public void onRequestComplete(int requestID, byte[] body, String url, Map<String, String> headers) {
        if (requestID == m_request_get_channel_id) {
            m_request_get_channel_id = -1;

            JSONChannelIdParser channel_parser = new JSONChannelIdParser();

            // A parse failure, a parser error or an empty channel id each end the flow with an
            // empty message.
            if (!channel_parser.parse(new ByteArrayInputStream(body)) || channel_parser.hasError()) {
                notifyFailed("");
                return;
            }

            m_channel_id = channel_parser.getChannelId();

            if (TextUtils.isEmpty(m_channel_id)) {
                notifyFailed("");
                return;
            }

            // Registers with DeviceManager before creation starts, so the onDeviceCreated for the
            // new device is not missed.
            DeviceManager.getInstance().registerListener(this);
            m_request_create_device = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCreateRTSDevice(
                    m_gateway_id,
                    m_channel_id,
                    m_protocol_type,
                    m_device_type.getValue(),
                    m_sensor_label);

        } else if (requestID == m_request_create_device) {
            // The create reply only stops request listening; the flow goes on in onDeviceCreated.
            EPRequestManager.getInstance().unregisterListener(this);
            m_request_create_device = -1;
        }
    }

    @Override
    public void onDeviceEvent(List<String> deviceIds) {

    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {

    }

    @Override
    public void onDeviceCreated(String deviceUrl) {
        // Other devices are told apart by substring matching: only a URL holding both the gateway
        // id and the channel id counts as this device.
        if (!TextUtils.isEmpty(deviceUrl) && !TextUtils.isEmpty(m_channel_id)) {
            DeviceManager.getInstance().registerListener(this);

            if (deviceUrl.contains(m_gateway_id) && deviceUrl.contains(m_channel_id)) {
                this.m_device_url = deviceUrl;
                notifyReadyToPair();
            }
        }
    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {

    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }

    @Override
    public void onExecutionFailed(String eventType, String deviceUrl, String executionMessage, List<FailedCommand> failedCommands, EPError ePoSError) {
        // Only failures of the key transfer are handled; other executions are ignored.
        if (!TextUtils.isEmpty(executionManagerTransferKeyUUID) && executionManagerTransferKeyUUID.equalsIgnoreCase(eventType)) {
            notifyFailed(executionMessage);
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionCompleted(String eventType, String deviceUrl) {
        if (!TextUtils.isEmpty(executionManagerTransferKeyUUID) && executionManagerTransferKeyUUID.equalsIgnoreCase(eventType)) {
            // Reports the URL recorded in onDeviceCreated, which notifySuccess resolves to a
            // Device through DeviceManager.
            notifySuccess(m_device_url);
            ExecutionManager.getInstance().unregisterListener(this);
        } else if (!TextUtils.isEmpty(executionManagerDeleteUUID) && executionManagerDeleteUUID.equalsIgnoreCase(eventType)) {
            // Reports m_device_to_delete once the execution matching executionManagerDeleteUUID
            // completes.
            notifyDeleteSuccess(m_device_to_delete);
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionChangeState(String uuid, String executionId, EPExecutionState state) {

    }

    @Override
    public void onRequestStarted(int requestID, String url) {

    }

    @Override
    public void onRequestError(EposError.Network error) {
        // Only the request id and the error type are used.
        int req = error.getRequestId();
        error.getStatusCode();
        error.getDetails();
        error.getContent().getBytes();
        EPRequest.Error errorType = error.getErrorType();

        // Errors for either stage fail the flow with the error type as message; errors for other
        // request ids are ignored.
        if (req == m_request_get_channel_id || req == m_request_create_device) {
            notifyFailed(errorType.toString());
            EPRequestManager.getInstance().unregisterListener(this);
        }
    }
}
