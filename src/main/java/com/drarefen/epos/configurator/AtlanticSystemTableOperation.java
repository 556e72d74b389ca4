/*
 * Runs the configuration sequence for one Atlantic heater or towel dryer as a chain of
 * asynchronous gateway executions: an optional twinning exit, then opening RCM, sending the system
 * table and closing RCM. Each step stores the execution id that ExecutionManager returns and
 * registers this object for it. onExecutionCompleted and onExecutionFailed match the incoming id
 * against the stored ids to tell which step finished and which comes next. The RCM and table steps
 * are delayed by posting to a main-looper Handler, so they run on the main thread. The listener
 * hears of step success only for the twinning exit, of overall success after RCM closes, and of an
 * error naming the failed Step, after which the chain stops except for table resends.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;
import android.os.Looper;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.drarefen.epos.device.overkiz.AtlanticElectricalTowelDryer;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.AtlanticSystemTableOperationListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.PlaceManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.provider.configuration.io.EPIOProtocolStore;

import java.util.ArrayList;
import java.util.List;

public class AtlanticSystemTableOperation implements ExecutionManagerListener {

    /**
     * Total number of send-table attempts. currentRetryCount counts failures: failures 1 and 2
     * resend (1 < 3, 2 < 3), and the third failure reports SEND_TABLE, so the table is sent at
     * most three times.
     */
    private static final int RETRY_COUNT = 3;
    private AtlanticSystemTableOperationListener mListener;

    private Device mCurrentDevice;
    private List<Device> mTwinningDevices;

    private String mGatewayId;
    private int currentRetryCount;

    /**
     * Execution ids of the four steps. A callback is attributed to a step by comparing its id with
     * these in the order twinning, open, send, close. Ids never set stay null and never match,
     * because equals is called on the incoming id.
     */
    private String mSendTableExecId;
    private String mTwinningExecId;
    private String mOpenRCMExecId;
    private String mCloseRCMExecId;
    /**
     * When true, a heater performs the twinning exit even with an empty peer list.
     */
    private boolean forceTwinningExit = false;

    /**
     * Identifies the step in error and step-success callbacks sent to the listener.
     */
    public enum Step {
        TWINNING_EXIT,
        OPEN_RCM,
        SEND_TABLE,
        CLOSE_RCM
    }

    private Handler handler = new Handler(Looper.getMainLooper());

    public AtlanticSystemTableOperation(AtlanticSystemTableOperationListener listener, Device sourceDevice, List<Device> devices, boolean force, String ioProtocolGatewayId) {
        mListener = listener;
        mCurrentDevice = sourceDevice;
        mTwinningDevices = devices;
        mGatewayId = ioProtocolGatewayId;
        currentRetryCount = 0;
        forceTwinningExit = force;
    }

    /**
     * True only when the source device and every peer are adjustable-setpoint heaters; an empty
     * peer list passes as long as the source is one. A null source gives false.
     */
    private boolean checkDevicesType() {
        if (mCurrentDevice == null) {
            return false;
        }
        for (Device mTwinningDevice : mTwinningDevices) {
            if (!(mTwinningDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint)) {
                return false;
            }
        }
        return mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
    }

    /**
     * Towel dryers have no twinning exit, so the sequence begins at opening RCM; start ignores the
     * returned value.
     */
    private boolean startWithTowelDryer() {
        openRCM();
        return true;
    }

    private boolean startWithI2G() {
        if (!checkDevicesType()) {
            return false;
        }
        // With no peers and no forced exit, the twinning exit is skipped. Otherwise
        // setTwinningExit is sent with 1, and the chain continues from onExecutionCompleted when
        // that execution finishes.
        if (mTwinningDevices.size() == 0 && !forceTwinningExit) {
            openRCM();
        } else {
            AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint i2GDevice = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) mCurrentDevice;
            String label = "Set twinning exit to " + i2GDevice.getDeviceUrl();
            mTwinningExecId = i2GDevice.setTwinningExit(1, label);
            ExecutionManager.getInstance().registerListener(this, mTwinningExecId);
        }

        return true;
    }

    /**
     * Check if the operation can be executed for the current device
     * @return whether or not it can be executed.
     */
    public boolean isValid() {
        // Towel dryers are accepted on type alone, while heaters also need all peers to be
        // heaters. Any other device type gives false, and start then does nothing for it.
        return mCurrentDevice != null &&
                (mCurrentDevice instanceof AtlanticElectricalTowelDryer ||
                        (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint && checkDevicesType()));
    }

    public void start() {
        // Resets the table retry counter so that a restarted operation gets all three attempts.
        currentRetryCount = 0;

        if (mCurrentDevice instanceof AtlanticElectricalTowelDryer) {
            startWithTowelDryer();
        } else if (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
            startWithI2G();
        }
    }

    private void openRCM() {
        // Waits 4000 ms before asking the gateway to open the device in RCM. The device is
        // addressed by the last path segment of its URL, as produced by getClearedUrl.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int startOpenDeviceToRCM = EPIOProtocolStore.INSTANCE.startOpenDeviceInRCM(mGatewayId, getClearedUrl(mCurrentDevice.getDeviceUrl()));
                mOpenRCMExecId = ExecutionManager.getInstance().applyGenericOperation(startOpenDeviceToRCM);
                ExecutionManager.getInstance().registerListener(AtlanticSystemTableOperation.this, mOpenRCMExecId);
            }
        }, 4000);
    }

    private void sendTable() {
        // Also used for each retry, so every resend waits 2000 ms after the failure. The table
        // variant is chosen by the type of the source device.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentDevice instanceof AtlanticElectricalTowelDryer) {
                    sendTowelDryerTable();
                } else if (mCurrentDevice instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
                    sendI2GTable();
                }
            }
        }, 2000);
    }

    private void sendI2GTable() {
        List<String> urls = getI2GUrlsInPlace(((AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) mCurrentDevice).getPlaceOID());
        // A list of one or zero URLs is replaced by an empty list. For example, with two heaters
        // in the place, both cleared URLs are sent; with one, an empty list is sent.
        if (urls.size() <= 1) {
            urls = new ArrayList<>();
        }

        // The controller address comes from the source device's state, not from the other devices
        // in the place.
        int commandId = EPIOProtocolStore.INSTANCE.startSendSystemTable(urls, mGatewayId, ((AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) mCurrentDevice).getControllerAddressState());
        mSendTableExecId = ExecutionManager.getInstance().applyGenericOperation(commandId);
        ExecutionManager.getInstance().registerListener(AtlanticSystemTableOperation.this, mSendTableExecId);
    }

    private void sendTowelDryerTable() {
        List<String> urls = getTowelDryerUrlsInPlace(((AtlanticElectricalTowelDryer) mCurrentDevice).getPlaceOID());
        // Same rule as for heaters, but counting towel dryers in the place.
        if (urls.size() <= 1) {
            urls = new ArrayList<>();
        }

        int commandId = EPIOProtocolStore.INSTANCE.startSendSystemTable(urls, mGatewayId, ((AtlanticElectricalTowelDryer) mCurrentDevice).getControllerAddressState());
        mSendTableExecId = ExecutionManager.getInstance().applyGenericOperation(commandId);
        ExecutionManager.getInstance().registerListener(AtlanticSystemTableOperation.this, mSendTableExecId);
    }

    private void closeRCM() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<String> urls = new ArrayList<>();
                urls.add(getClearedUrl(mCurrentDevice.getDeviceUrl()));

                // Closes RCM with a set-config-state execution covering only the source device,
                // 2000 ms after the table was sent.
                int setConfigCommand = EPIOProtocolStore.INSTANCE.startSetConfigState(mGatewayId, urls, true, 2);
                mCloseRCMExecId = ExecutionManager.getInstance().applyGenericOperation(setConfigCommand);
                ExecutionManager.getInstance().registerListener(AtlanticSystemTableOperation.this, mCloseRCMExecId);
            }
        }, 2000);
    }

    private void notifyFail(String errorText, Step step) {
        if (mListener != null) {
            mListener.onAtlanticSystemTableOperationError(this, errorText, step);
        }
    }

    //------// ExecutionManagerListener //------//

    @Override
    public void onExecutionFailed(String executionId, String mActionGroupId, String text, List<FailedCommand> failedCommands, EPError error) {
        if (executionId.equals(mTwinningExecId)) {
            notifyFail(text, Step.TWINNING_EXIT);
            ExecutionManager.getInstance().unregisterListener(this, mTwinningExecId);
        } else if (executionId.equals(mOpenRCMExecId)) {
            notifyFail(text, Step.OPEN_RCM);
            ExecutionManager.getInstance().unregisterListener(this, mOpenRCMExecId);
        } else if (executionId.equals(mSendTableExecId)) {
            // The failed id is unregistered before resending, because sendTable stores a new id in
            // mSendTableExecId.
            ExecutionManager.getInstance().unregisterListener(this, mSendTableExecId);
            currentRetryCount++;

            if (currentRetryCount < RETRY_COUNT) {
                sendTable();
            } else {
                notifyFail(text, Step.SEND_TABLE);
            }
        } else if (executionId.equals(mCloseRCMExecId)) {
            notifyFail(text, Step.CLOSE_RCM);
            ExecutionManager.getInstance().unregisterListener(this, mCloseRCMExecId);
        }
    }

    @Override
    public void onExecutionCompleted(String executionId, String mActionGroupId) {
        if (executionId.equals(mTwinningExecId)) {

            if (mListener != null) {
                mListener.onAtlanticSystemTableStepSuccess(this, Step.TWINNING_EXIT);
            }

            // openRCM adds its own 4000 ms, so RCM opens about 8000 ms after the twinning exit
            // completes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openRCM();
                }
            }, 4000);

            ExecutionManager.getInstance().unregisterListener(this, mTwinningExecId);
        } else if (executionId.equals(mOpenRCMExecId)) {
            // On success, each step starts the next one, and completion of the close step reports
            // the whole operation's success.
            sendTable();
        } else if (executionId.equals(mSendTableExecId)) {
            closeRCM();
        } else if (executionId.equals(mCloseRCMExecId) && mListener != null) {
            mListener.onAtlanticSystemTableOperationSuccess(this);
        }
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onExecutionChangeState(String executionId, String mActionGroupId, EPExecutionState state) {

    }

    //------// Helpers //------//

    private String getClearedUrl(String url) {
        // Drops any '#' suffix and keeps the text after the last '/', so 'a/b/c#2' becomes 'c'.
        // Because split discards trailing empty strings, a URL ending in '/' yields the segment
        // before it.
        String[] splitHash = url.split("#");
        url = splitHash[0];

        String[] parts = url.split("/");
        return parts[parts.length - 1];
    }

    private List<String> getI2GUrlsInPlace(String placeID) {
        List<String> urls = new ArrayList<>();

        PlaceManager placeManager = PlaceManager.getInstance();
        // Devices of the place are fetched with true as the second argument, and only
        // adjustable-setpoint heaters are kept, as cleared URLs.
        List<Device> devices = placeManager.getDevicesByPlaceOID(placeID, true);
        for (Device device : devices) {
            if (device instanceof AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) {
                urls.add(getClearedUrl(device.getDeviceUrl()));
            }
        }
        return urls;
    }

    private List<String> getTowelDryerUrlsInPlace(String placeID) {
        List<String> urls = new ArrayList<>();

        PlaceManager placeManager = PlaceManager.getInstance();
        List<Device> devices = placeManager.getDevicesByPlaceOID(placeID, true);
        for (Device device : devices) {
            if (device instanceof AtlanticElectricalTowelDryer) {
                urls.add(getClearedUrl(device.getDeviceUrl()));
            }
        }
        return urls;
    }
}
