/*
 * Runs the OpenDoors setup in two separate flows, each ending in one callback to the listener it
 * was given. The discovery flow starts with startDiscoverWithLoginAndPassword, which requests
 * tokens; polled events then move currentStep from LOGIN to DISCOVER_GATEWAY to DISCOVER_DEVICES,
 * and the resulting candidates are reported, filtered if asked. The creation flow, confirmDevices,
 * starts one create request per chosen candidate and finishes once every candidate address shows
 * up as a device node under the "DoorLock" UI class. Request ids stored in fields link errors from
 * EPRequestManager back to the step or device that failed.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.OpenDoorsConfiguratorListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.OpenDoorsDeviceCandidate;
import com.drarefen.epos.provider.configuration.openDoors.EPOpenDoorsProtocolRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;
import com.drarefen.epos.uiclass.UiClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenDoorsConfigurator extends Configurator implements EPOSManager, EPRequestManager.EPRequestManagerListener, EventListener, DeviceManagerListener {
    /**
     * Created lazily in getInstance with double-checked locking, so all callers share the step,
     * request ids and creation maps below.
     */
    private static OpenDoorsConfigurator sInstance = null;

    /**
     * Set anew by each flow and nulled after its one terminal callback, so later events reach no
     * listener.
     */
    private OpenDoorsConfiguratorListener mListener;

    /**
     * Request ids of the three discovery requests, -1 when none is pending; onRequestError
     * compares an error's id against each.
     */
    private int mGenerateToken = -1;
    private int mDiscoverGateway = -1;
    private int mDiscoverDevices = -1;

    /**
     * The same OpenDoorsDiscoverCompletedEvent ends both gateway and device discovery, so this
     * step decides how that event is read.
     */
    private Step currentStep = Step.LOGIN;

    private boolean mFilterExistingDevices = false;
    /**
     * When true, the gateway discovery result is reported as it is and device discovery is
     * skipped; the flag is also passed to both discovery requests.
     */
    private boolean autoCreateDevice = false;

    public static OpenDoorsConfigurator getInstance() {
        if (sInstance == null) {
            synchronized (OpenDoorsConfigurator.class) {
                if (sInstance == null) {
                    sInstance = new OpenDoorsConfigurator();
                }
            }
        }

        return sInstance;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void clear() {
        // Resets only the token id and creation tracking; the step and the discovery ids keep
        // their values.
        mGenerateToken = -1;
        mCreatedDevices.clear();
        mDeviceCreatedAddressByReqId.clear();
    }

    public void startDiscoverWithLoginAndPassword(String ip, String login, String password, boolean autoCreateDevice, boolean filterExistingDevices, OpenDoorsConfiguratorListener listener) {
        // Registers for polled events and request errors before sending the request, so the events
        // and errors answering it reach this object.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);

        this.currentStep = Step.LOGIN;
        this.mListener = listener;
        this.autoCreateDevice = autoCreateDevice;
        this.mFilterExistingDevices = filterExistingDevices;

        // Progress arrives as OpenDoorsGenerateOAuthTokens events; the id is kept only so that a
        // request error can be matched.
        this.mGenerateToken = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverWithLogin(login, password, "");
    }

    public void confirmDevices(List<OpenDoorsDeviceCandidate> devices, OpenDoorsConfiguratorListener listener) {
        this.mListener = listener;

        // A null or empty selection finishes at once, and notifyEnd turns the null into an empty
        // list.
        if (devices == null || devices.size() == 0) {
            notifyEnd(null);
            return;
        }

        // Drops tracking left from an earlier batch so that checkEnd counts only this one.
        mDeviceCreatedAddressByReqId.clear();
        mCreatedDevices.clear();
        EPRequestManager.getInstance().registerListener(this);
        DeviceManager.getInstance().registerListener(this);

        for (OpenDoorsDeviceCandidate device : devices) {
            int req = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCreateDevice(device.getGatewayId(), device.getDeviceAddress(), "35", device.getDeviceType(), device.getDeviceLabel());
            // Keyed by device address with the request id as value; a repeated address overwrites,
            // so only its last request id is kept. For example, candidates A and B give {A: r1, B:
            // r2}.
            mDeviceCreatedAddressByReqId.put(device.getDeviceAddress(), req);
        }
    }

    public void unregisterListener() {
        mListener = null;
    }

    @Override
    public void onEventReceived(Event event) {
    }

    @Override
    public void onEventReceived(EventPoll event) {
        // Names are matched as literal strings; unknown events are ignored.
        switch (event.getEventName()) {
            case "OpenDoorsGenerateOAuthTokensCompletedEvent":
                currentStep = Step.DISCOVER_GATEWAY;
                discoverGateway();
                break;
            case "OpenDoorsGenerateOAuthTokensFailedEvent":
                notifyFail(event.getFailureName(), event.getFailureType());
                break;
            case "OpenDoorsDiscoverFailedEvent":
                notifyFail(event.getFailureName(), event.getFailureType());
                break;
            case "OpenDoorsDiscoverCompletedEvent":
                switch (currentStep) {
                    // A discovery result that arrives before the token step finished is ignored.
                    case LOGIN:
                        break;
                    case DISCOVER_GATEWAY:
                        currentStep = Step.DISCOVER_DEVICES;
                        // Without auto-creation, device discovery runs on the gateway id from the
                        // event; with it, this event's candidates are the final result.
                        if (!autoCreateDevice)
                            discoverDevices(event.getGatewayId());
                        else
                            notifySuccess(filterExistingDevices(event.getOpenDoorsDeviceCandidates()));
                        break;
                    case DISCOVER_DEVICES:
                        notifySuccess(filterExistingDevices(event.getOpenDoorsDeviceCandidates()));
                        break;
                }
                break;
        }
    }

    private void discoverGateway() {
        // Keeps request errors flowing to onRequestError, which matches them by the id stored just
        // below.
        EPRequestManager.getInstance().registerListener(this);
        this.mDiscoverGateway = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverGateway(autoCreateDevice, false);
    }

    private void discoverDevices(String mac) {
        EPRequestManager.getInstance().registerListener(this);
        this.mDiscoverDevices = EPOpenDoorsProtocolRequest.INSTANCE.startOpenDoorsDiscoverDevices(mac, autoCreateDevice, false);
    }

    /**
     * Unlike notifySuccess, this leaves currentStep as it is.
     */
    private void notifyFail(String errorName, String errorDescription) {
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
        if (mListener != null)
            mListener.deviceDiscoverFailed(errorName, errorDescription);
        mListener = null;
    }

    private void notifySuccess(List<OpenDoorsDeviceCandidate> candidates) {
        // Resets the step so the next discovery starts from the token stage.
        currentStep = Step.LOGIN;
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
        if (mListener != null)
            mListener.deviceDiscoverSuccess(candidates);
        mListener = null;
    }

    /**
     * Only the DeviceManager registration is dropped here; a null list becomes an empty one, so
     * the listener never receives null.
     */
    private void notifyEnd(List<String> notYetCreatedUrls) {
        DeviceManager.getInstance().unregisterListener(this);
        if (mListener != null)
            mListener.deviceDiscoverFinish(notYetCreatedUrls == null ? Collections.<String>emptyList() : notYetCreatedUrls);
        mListener = null;
    }

    @Override
    public void onFetchError(EPRequest.Error errorType, int errorCode, String details, EPError ePoSError) {
    }

    @Override
    public void onRequestError(EposError.Network error) {
        int req = error.getRequestId();
        error.getStatusCode();
        String details = error.getDetails();
        error.getContent().getBytes();
        EPRequest.Error errorType = error.getErrorType();

        // The checks are independent; each id is reset to -1 so a repeated error for it reports no
        // second failure.
        if (mGenerateToken == req) {
            mGenerateToken = -1;
            notifyFail(errorType.name(), details);
        }
        if (mDiscoverGateway == req) {
            mDiscoverGateway = -1;
            notifyFail(errorType.name(), details);
        }
        if (mDiscoverDevices == req) {
            mDiscoverDevices = -1;
            notifyFail(errorType.name(), details);
        }

        // A failure of any one create request ends the whole batch: all tracking is cleared and
        // the failure is reported.
        if (mDeviceCreatedAddressByReqId.containsValue(req)) {
            mDeviceCreatedAddressByReqId.clear();
            mCreatedDevices.clear();
            notifyFail(errorType.name(), details);
        }
    }

    @Override
    public void onRequestStarted(int requestID, String url) {
    }

    @Override
    public void onRequestComplete(int id, byte[] body, String etag, Map<String, String> headers) {
    }

    @Override
    public void onDeviceEvent(List<String> devices) {
    }

    @Override
    public void onDeviceCreated(String deviceNodeUrl) {
        // The URL is not used; checkEnd rescans the DoorLock devices instead, and runs later on
        // mHandler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkEnd();
            }
        });
    }

    /**
     * Returns a new list, empty when the UI class or its device list is absent.
     */
    private List<Device> getAllOpenDoorDevices() {
        UiClass ui = UiClassManager.getInstance().getUiClassByName("DoorLock");
        if (ui == null)
            return new ArrayList<>();
        List<Device> result = new ArrayList<>();
        if (ui.getDevices() != null)
            result.addAll(ui.getDevices());
        return result;
    }

    private List<OpenDoorsDeviceCandidate> filterExistingDevices(List<OpenDoorsDeviceCandidate> candidates) {
        // With filtering off the input is returned unchanged, null included; with it on, null
        // becomes an empty list.
        if (!mFilterExistingDevices)
            return candidates;

        List<OpenDoorsDeviceCandidate> filteredResult = new ArrayList<>();
        if (candidates == null)
            return filteredResult;

        List<Device> existingDevices = getAllOpenDoorDevices();
        // A candidate is dropped when any existing device node equals its address; for example,
        // existing nodes [X] and candidates [X, Y] give [Y].
        for (OpenDoorsDeviceCandidate candidate : candidates) {
            boolean shouldAdd = true;
            for (Device existingDevice : existingDevices) {
                if (existingDevice.getDeviceNode().equals(candidate.getDeviceAddress())) {
                    // candidate already exists as a device, skip it
                    shouldAdd &= false;
                }
            }
            if (shouldAdd)
                filteredResult.add(candidate);
        }

        return filteredResult;
    }


    //
    // DEVICE TYPE CREATION
    //
    private HashMap<String, Integer> mDeviceCreatedAddressByReqId = new HashMap<>();
    /**
     * URLs of created devices, each added once, which become the list given to
     * deviceDiscoverFinish.
     */
    private List<String> mCreatedDevices = new ArrayList<>();
    /**
     * Built with no Looper argument, so it posts to the Looper of the thread that first called
     * getInstance.
     */
    private Handler mHandler = new Handler();

    /**
     * Without a DoorLock UI class it returns without finishing and waits for the next
     * onDeviceCreated.
     */
    private void checkEnd() {
        UiClass ui = UiClassManager.getInstance().getUiClassByName("DoorLock");
        if (ui == null)
            return;

        List<Device> devices = new ArrayList<>();
        if (ui.getDevices() != null)
            devices.addAll(ui.getDevices());

        for (Device device : devices) {
            // For {A: r1, B: r2}, once a device with node A appears, A is removed and its URL
            // recorded; B keeps the batch open.
            if (mDeviceCreatedAddressByReqId.containsKey(device.getDeviceNode())) {
                mDeviceCreatedAddressByReqId.remove(device.getDeviceNode());
                if (!mCreatedDevices.contains(device.getDeviceUrl()))
                    mCreatedDevices.add(device.getDeviceUrl());
            }
        }


        // Finishes only when every tracked address has been seen.
        if (mDeviceCreatedAddressByReqId.size() == 0)
            notifyEnd(mCreatedDevices);
    }


    //
    // STEPS AS ENUM
    //
    enum Step {
        /**
         * Discovery moves forward in declared order, and notifySuccess resets it to LOGIN.
         */
        LOGIN,
        DISCOVER_GATEWAY,
        DISCOVER_DEVICES
    }
}
