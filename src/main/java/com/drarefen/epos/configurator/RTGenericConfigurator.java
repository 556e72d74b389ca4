package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.RTConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.parsers.JSONChannelIdParser;
import com.drarefen.epos.provider.device.EPDeviceRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

/**
 * Generical configuration for RadioTechnology ID
 */
@SuppressWarnings("Convert2Diamond")
public abstract class RTGenericConfigurator extends Configurator implements EPOSManager, DeviceManagerListener, ExecutionManagerListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Set together by addRTDevice or associate and read later by onRequestComplete,
     * onDeviceCreated and associate(); each value belongs to the flow now running.
     */
    private String gatewayID = null;
    /**
     * Protected so subclasses can reset it in clearRT. The value -1 from the constructor means no
     * device type has been chosen.
     */
    protected int deviceValue;
    private String deviceLabel = null;
    private String channelId = null;
    private String m_device_url = null;
    private Handler mHandler = null;
    private String executionManagerTransferKeyUUID = null;
    private String executionManagerDeleteUUID = null;
    private RTConfiguratorListener mListener = null;
    /**
     * The value -1 means no request is pending. Incoming request ids are compared with these
     * fields, so each field is reset once its reply is handled and a repeated reply falls through.
     */
    private int mRequestChannelId = -1;
    private int mRequestCreateDevice = -1;
    private Device m_device_to_delete = null;

    /**
     * Constructor
     */
    public RTGenericConfigurator() {
        deviceValue = -1;
    }

    @Override
    public void initialize() {
        // Every listener callback is posted to this main-looper handler, whatever thread the
        // request or execution reply arrives on. This must run before any notify method, or
        // mHandler is still null.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void clear() {
        // Runs first because it also drops the DeviceManager and EPRequestManager registrations.
        // clearRT then lets the subclass reset deviceValue.
        clearRTSDiscoverData();
        clearTransferkeyData();
        clearRT();
    }

    private void clearTransferkeyData() {
        /**
         * clear data for transferkey
         */
        executionManagerTransferKeyUUID = null;
    }

    private void clearRTSDiscoverData() {
        /**
         * clear data for discover
         */
        gatewayID = null;
        // Leaves channelId and executionManagerTransferKeyUUID as they are; clear() resets the
        // transfer key separately.
        m_device_url = null;
        deviceLabel = null;
        mListener = null;
        mRequestChannelId = -1;
        mRequestCreateDevice = -1;
        m_device_to_delete = null;
        executionManagerDeleteUUID = null;
        DeviceManager.getInstance().unregisterListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
    }

    /**
     * @return channelId
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * @return m_device_url
     */
    public String getDeviceUrl() {
        return m_device_url;
    }

    /**
     * Add an RT device to EPOS Gateway
     *
     * @param gatewayID  the ID of EPOS Gateway
     * @param rtDeviceID the RT device ID
     * @param label      the device label
     * @param deviceCode the device code
     * @param listener   the {@link RTConfiguratorListener} listener for events
     */
    void addRTDevice(String gatewayID, int rtDeviceID, String label, String deviceCode, RTConfiguratorListener listener) {
        // Only one add flow may run at a time. A second call is answered through its own listener
        // instead of starting its own request.
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyBusy(listener);
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;
        this.gatewayID = gatewayID;
        deviceValue = rtDeviceID;
        deviceLabel = label;
        mListener = listener;
        // Direct path: the caller's device code goes in as the channel id, so there is no channel
        // lookup.
        mRequestCreateDevice = createDevice(gatewayID, deviceCode, getProtocolID(), rtDeviceID, label, listener);
    }

    /**
     * Add an RT device to the gateway scanning it's surrounding
     *
     * @param gatewayID  the ID of EPOS Gateway
     * @param rtDeviceID the RT device ID
     * @param label      the device label
     * @param listener   the {@link RTConfiguratorListener} listener for events
     */
    void addRTDevice(String gatewayID, int rtDeviceID, String label, RTConfiguratorListener listener) {
        if (currentState == ConfiguratorState.ConfiguratorStateBusy) {
            notifyBusy(listener);
            return;
        }
        currentState = ConfiguratorState.ConfiguratorStateBusy;

        this.gatewayID = gatewayID;
        deviceValue = rtDeviceID;
        deviceLabel = label;
        mListener = listener;

        // The channel reply continues in onRequestComplete, which needs this registration to
        // receive it.
        EPRequestManager.getInstance().registerListener(this);
        mRequestChannelId = startGetRTChannel(gatewayID);
    }

    /**
     * Associate a {@link Device} through its RT channel
     *
     * @param gatewayId    the ID of EPOS Gateway
     * @param deviceUrl    the device Url {@link Device}
     * @param endpointHref the RT channel ID
     * @param listener     the {@link RTConfiguratorListener} listener for events
     */
    public void associate(String gatewayId, String deviceUrl, String endpointHref, RTConfiguratorListener listener) {
        // channelId must be a decimal integer string, because associate() parses it.
        gatewayID = gatewayId;
        m_device_url = deviceUrl;
        channelId = endpointHref;
        mListener = listener;
        associate();
    }

    /**
     * Associate the current {@link Device} through its RT channel
     */
    @SuppressWarnings("unused")
    public void associate() {
        /**
         * transfer a new generated transferkey to another device
         */
        final int requestId = startGetRTKey(gatewayID, Integer.parseInt(channelId), 0);
        // Integer.parseInt throws if channelId is null or not numeric. The instance id is always
        // 0. The returned UUID is what onExecutionCompleted and onExecutionFailed match against.
        executionManagerTransferKeyUUID = ExecutionManager.getInstance().applyGenericOperation(requestId);
        ExecutionManager.getInstance().registerListener(this, executionManagerTransferKeyUUID);
    }

    /**
     * Prepare a {@link Device} for deleting
     *
     * @param device   the {@link Device} to be deleted
     * @param listener the {@link RTConfiguratorListener} listener for getting key
     */
    public void prepareDeviceToDelete(Device device, RTConfiguratorListener listener) {
        // device must not be null, and its node must be a decimal integer string. The result
        // arrives as onRTDeviceReadyToDelete, and a failed key execution as onRTError.
        m_device_to_delete = device;
        mListener = listener;
        /**
         * transfer a new generated transferkey to device to be deleted
         */
        final int requestId = startGetRTKey(m_device_to_delete.getDeviceGateway(), Integer.parseInt(m_device_to_delete.getDeviceNode()), 0);
        executionManagerDeleteUUID = ExecutionManager.getInstance().applyGenericOperation(requestId);
        ExecutionManager.getInstance().registerListener(this, executionManagerDeleteUUID);
    }

    /**
     * Update a {@link Device}
     *
     * @param device the {@link Device} to be updated
     * @param type   the {@link RTSDeviceType}
     */
    public void updateDevice(Device device, RTSDeviceType type) {
        // The type is sent as its numeric value written as a string.
        EPDeviceRequest.startUpdateDevice(device.getDeviceUrl(), String.valueOf(type.getValue()));
    }

    /**
     * Notify the device create successfully
     *
     * @param deviceUrl the device url
     */
    public void notifySuccess(final String deviceUrl) {
        // The device is looked up when the runnable runs, not when this is called. A URL the
        // DeviceManager cannot resolve is reported through onRTError.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the callback, so a flow started from the callback keeps its data.
                final RTConfiguratorListener listener = mListener;
                clearRTSDiscoverData();
                if (listener != null) {
                    Device device = DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
                    if (device != null) {
                        listener.onRTDeviceCreated(device);
                    } else {
                        listener.onRTError("Device created but not handle by your Device Factory");
                    }
                }
            }
        });
        // The state turns Ready at once, before the posted callback has run.
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Neither clears data nor changes state. The flow stays Busy until the transfer-key execution
     * finishes.
     */
    private void notifyReadyToPair() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRTDeviceReadyToAssociate(
                            RTGenericConfigurator.this);
                }
            }
        });
    }

    private void notifyFailed(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final RTConfiguratorListener listener = mListener;
                clearRTSDiscoverData();
                if (listener != null) {
                    // A null error reaches the listener as an empty string.
                    listener.onRTError(error != null ? error : "");
                }
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    private void notifyBusy(final RTConfiguratorListener busyListener) {
        final String error = mErrorBusyState.getErrorString();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (busyListener != null) {
                    busyListener.onRTError(error != null ? error : "");
                }
            }
        });
    }

    private void notifyDeleteSuccess(final Device dev) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final RTConfiguratorListener listener = mListener;
                clearRTSDiscoverData();
                if (listener != null) {
                    listener.onRTDeviceReadyToDelete(dev);
                }
            }
        });
        currentState = ConfiguratorState.ConfiguratorStateReady;
    }

    /**
     * Create an RT device to EPOS Gateway
     *
     * @param gatewayId  the ID of EPOS Gateway
     * @param channelId  the code return by EPOS Gateway Api
     * @param protocolId the protocolId
     * @param rtDeviceId the RT device ID
     * @param label      the device label
     * @param listener   the {@link RTConfiguratorListener} listener for events
     */
    @SuppressWarnings("unused")
    public int createDevice(String gatewayId, String channelId, int protocolId, int rtDeviceId, String label, RTConfiguratorListener listener) {
        // Both registrations are needed. EPRequestManager reports when the create request
        // finishes, and DeviceManager's onDeviceCreated supplies the new device URL. Callers keep
        // the returned id in mRequestCreateDevice.
        EPRequestManager.getInstance().registerListener(this);
        DeviceManager.getInstance().registerListener(this);
        gatewayID = gatewayId;
        this.channelId = channelId;
        mListener = listener;
        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                .startCreateRTSDevice(gatewayId, channelId, protocolId, rtDeviceId, label);
    }

    /**
     * Return the name of the JSON element holding the channel ID
     *
     * @return JSON element name
     **/
    public abstract String getJsonElement();

    /**
     * Start get protocol ID for discover
     *
     * @return protocol id
     */
    public abstract int getProtocolID();

    /**
     * Delegate for startGetRTChannel
     *
     * @param gatewayId the gateway ID
     * @return the request id
     */
    public abstract int startGetRTChannel(String gatewayId);

    /**
     * Delegate for startGetRTKey
     *
     * @param gatewayId the gateway ID
     * @param nodeId    the node ID
     * @param iid       the instance ID
     * @return the request id
     */
    public abstract int startGetRTKey(String gatewayId, int nodeId, int iid);

    /**
     * Delegate clear subClass
     */
    public abstract void clearRT();

    @Override
    public void onRequestComplete(int requestId, byte[] resultBytes, String result, Map<String, String> headers) {
        if (requestId == mRequestChannelId) {
            // Reset before parsing, so a repeated completion for the same id is ignored.
            mRequestChannelId = -1;
            JSONChannelIdParser parser = new JSONChannelIdParser();
            if (parser.parse(new ByteArrayInputStream(resultBytes)) && !parser.hasError()) {
                String code = parser.getChannelId();
                // A reply that parses but carries a null or empty channel id counts as a failure.
                if (TextUtils.isEmpty(code)) {
                    notifyFailed("");
                } else {
                    // The discovered code becomes the channel id, so onDeviceCreated can later
                    // match URLs that contain it.
                    mRequestCreateDevice = createDevice(gatewayID, code, getProtocolID(), deviceValue, deviceLabel, mListener);
                }
            } else {
                notifyFailed("");
            }
        } else if (requestId == mRequestCreateDevice) {
            // The request step is over. Only the DeviceManager registration is kept, to wait for
            // onDeviceCreated.
            DeviceManager.getInstance().registerListener(this);
            EPRequestManager.getInstance().unregisterListener(this);
            mRequestCreateDevice = -1;
        }
    }

    @Override
    public void onRequestStarted(int requestId, String url) {

    }

    @Override
    public void onRequestError(EposError.Network error) {
        final int errorRequestId = error.getRequestId();
        // Errors for other callers' requests are ignored.
        if (errorRequestId == mRequestChannelId || errorRequestId == mRequestCreateDevice) {
            EPRequest.Error error_code = error.getErrorType();
            notifyFailed(error_code.toString());
            EPRequestManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onDeviceCreated(final String deviceUrl) {
        if (!TextUtils.isEmpty(deviceUrl) && !TextUtils.isEmpty(channelId)) {
            DeviceManager.getInstance().registerListener(this);
            // A device URL matches this flow when it contains both the gateway id and the channel
            // id as substrings.
            if (deviceUrl.contains(gatewayID) && deviceUrl.contains(channelId)) {
                // A repeated event for the URL already stored does not call notifyReadyToPair a
                // second time.
                if (m_device_url == null || !m_device_url.equals(deviceUrl)) { m_device_url = deviceUrl;
                    notifyReadyToPair();
                }
            }
        }
    }

    @Override
    public void onDeviceStateChanged(final String deviceUrl, final List<DeviceState> deviceStates) {
    }

    @Override
    public void onDeviceUpdated(final String deviceUrl) {
    }

    @Override
    public void onDeviceRemoved(final String deviceUrl) {
    }

    @Override
    public void onDeviceEvent(final List<String> deviceEvents) {
    }

    @Override
    public void onExecutionFailed(String uuid, String name, String params,
                                  List<FailedCommand> failedCommands, EPError exception) {
        // UUIDs are compared case-insensitively. The execution's params string becomes the error
        // text.
        if (!TextUtils.isEmpty(executionManagerTransferKeyUUID) && executionManagerTransferKeyUUID.equalsIgnoreCase(uuid)) {
            notifyFailed(params);
            ExecutionManager.getInstance().unregisterListener(this);
        } else if (!TextUtils.isEmpty(executionManagerDeleteUUID) && executionManagerDeleteUUID.equalsIgnoreCase(uuid)) {
            notifyFailed(params);
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionCompleted(String uuid, String name) {
        // The two pending executions are told apart by UUID. Transfer-key success reports the URL
        // stored by onDeviceCreated.
        if (!TextUtils.isEmpty(executionManagerTransferKeyUUID) && executionManagerTransferKeyUUID.equalsIgnoreCase(uuid)) {
            notifySuccess(m_device_url);
            ExecutionManager.getInstance().unregisterListener(this);
        } else if (!TextUtils.isEmpty(executionManagerDeleteUUID) && executionManagerDeleteUUID.equalsIgnoreCase(uuid)) {
            notifyDeleteSuccess(m_device_to_delete);
            ExecutionManager.getInstance().unregisterListener(this);
        }
    }

    @Override
    public void onExecutionChangeState(String uuid, String operationName, EPExecutionState state) {
    }
}
