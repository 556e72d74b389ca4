/*
 * Coordinates twinning of a group of adjustable-setpoint heaters. It builds one
 * AtlanticSystemTableOperation per heater, with the other heaters as its peers, and runs the valid
 * ones one after another, advancing on each success or error callback. After the last one, it
 * waits until DeviceManager reports a known native functional level for every heater, registering
 * for device state changes until then; if every operation fails, it skips that wait. It then
 * applies the highest-priority level to the group in one execution. notifySuccess and notifyFail
 * both clear the listener, so only the first final result is delivered, while per-operation
 * callbacks are forwarded to the same listener as they arrive.
 */
package com.drarefen.epos.configurator;

import android.os.Handler;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.overkiz.AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.listeners.AtlanticSystemTableOperationListener;
import com.drarefen.epos.listeners.AtlanticTwinningOperationListener;
import com.drarefen.epos.listeners.DeviceManagerListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.FailedCommand;

import java.util.ArrayList;
import java.util.List;

public class AtlanticTwinningOperation implements ExecutionManagerListener, AtlanticSystemTableOperationListener, DeviceManagerListener {
    private AtlanticTwinningOperationListener mTwinningListener;
    private String mNativeLevelActionName;
    private String mGatewayId;
    private List<? extends AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint> mTwinningDevices;
    /**
     * Operations in run order. Failed ones are removed, which shifts the indices of later ones
     * down by one.
     */
    private List<AtlanticSystemTableOperation> mSystemOperations = new ArrayList<>();
    /**
     * When true, only heaters that accept the setNativeLevelsList command receive the native level
     * action.
     */
    private boolean checkIfCommandExist = false;

    /**
     * Index in mSystemOperations of the operation now running, used to pick the next one on
     * success.
     */
    private int currentOperationIndex = 0;
    private String mSetNativeLevelExecId;
    private boolean forceTwinningExit;

    public enum AtlanticTwinningOperationStep {
        REFRESH_CONTROLLER,
        SET_NATIVE_LEVEL
    }

    /**
     * Read only when setNativeLevel's delayed task runs, so it must be set before that point to
     * take effect.
     */
    public void checkCommandForNativeLevel(Boolean check){
        this.checkIfCommandExist = check;
    }

    public AtlanticTwinningOperation(AtlanticTwinningOperationListener mListener, List<? extends AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint> mTwinningDevices, boolean force, String mIoProtocolGatewayId, String mNativeLevelActionName) {
        this.mTwinningListener = mListener;
        this.mTwinningDevices = mTwinningDevices;
        this.mGatewayId = mIoProtocolGatewayId;
        this.mNativeLevelActionName = mNativeLevelActionName;
        this.forceTwinningExit = force;
    }

    private void notifySuccess() {
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticTwinningOperationSuccess(this);
        }
        mTwinningListener = null;
    }

    private void notifyFail(String errorText, AtlanticTwinningOperationStep step) {
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticTwinningOperationFail(this, errorText, step);
        }

        mTwinningListener = null;
    }

    public void start() {
        currentOperationIndex = 0;
        systemTableOperation();
    }

    private void systemTableOperation() {
        // An empty group succeeds at once, with no gateway traffic and no native level step.
        if (mTwinningDevices.size() == 0) {
            notifySuccess();
        } else {
            EPOS.log.e("TAG", "Twinning devices : " + mTwinningDevices.toString());
            // The list is rebuilt on every start. Only operations that pass isValid are kept, and
            // if none does, the whole operation succeeds at once.
            mSystemOperations = new ArrayList<>(mTwinningDevices.size());
            for (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint device : mTwinningDevices) {
                List<Device> otherDevices = getOtherDevices(device.getDeviceUrl());

                AtlanticSystemTableOperation systemTableOperation = new AtlanticSystemTableOperation(this, device, otherDevices, forceTwinningExit, mGatewayId);
                if (systemTableOperation.isValid()) {
                    mSystemOperations.add(systemTableOperation);
                }
            }

            if (mSystemOperations.size() == 0) {
                notifySuccess();
            } else {
                startOperation(0);
            }
        }
    }

    private void startOperation(int index) {
        // Out-of-range indices are ignored and leave currentOperationIndex unchanged.
        if (index >= mSystemOperations.size()) {
            return;
        }
        EPOS.log.e("TAG", "mSystemOperations size : " + mSystemOperations.size() + " start operation : " + index);

        currentOperationIndex = index;
        mSystemOperations.get(index).start();
    }

    private Action getActionForCommand(AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint atlanticElectricalHeaterWithAdjustableTemperatureSetpoint, List<Command> commands) {
        Action action = new Action(atlanticElectricalHeaterWithAdjustableTemperatureSetpoint.getDeviceUrl());
        action.setCommands(commands);
        return action;
    }

    private void setNativeLevel() {
        // Handler() binds to the looper of the calling thread. The level is computed when the task
        // runs, 2000 ms later, from the devices DeviceManager holds at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel highestLevel = getHighestLevel();
                List<Action> actions = new ArrayList<>();
                List<Command> commands = new ArrayList<>();
                // One command list is shared by every action, and the level name is lowercased
                // before being turned into a command.
                commands.add(DeviceCommandUtils.getCommandForNativeFunctionalLevel(highestLevel.toString().toLowerCase()));

                for (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint mTwinningDevice : mTwinningDevices) {

                    if (checkIfCommandExist) {
                        if (mTwinningDevice.canApplyCommand("setNativeLevelsList"))
                            actions.add(getActionForCommand(mTwinningDevice, commands));
                    } else
                        actions.add(getActionForCommand(mTwinningDevice, commands));
                }

                // Nothing is applied for a single-heater group or when every heater was filtered
                // out, and both count as success. For example, with three heaters where one lacks
                // setNativeLevelsList and the check is on, two actions go out in one execution.
                if (actions.size() > 0 && mTwinningDevices.size() > 1) {

                    mSetNativeLevelExecId = ExecutionManager.getInstance().apply(actions, mNativeLevelActionName, false);
                    ExecutionManager.getInstance().registerListener(AtlanticTwinningOperation.this, mSetNativeLevelExecId);
                } else {
                    notifySuccess();
                }
            }
        }, 2000);
    }


    //------// AtlanticSystemTableOperationListener //------//
    @Override
    public void onAtlanticSystemTableOperationSuccess(AtlanticSystemTableOperation systemTableOperation) {
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticSystemTableOperationSuccess(systemTableOperation);
        }
        EPOS.log.e("TAG", "onAtlanticSystemTableOperationSuccess " + currentOperationIndex);
        // Uses currentOperationIndex rather than looking up the operation's position. For example,
        // with three operations, success at index 2 gives 3 >= 3, so the native level check runs.
        if (currentOperationIndex + 1 >= mSystemOperations.size()) {
            checkNativeMissing();
        } else {
            startOperation(currentOperationIndex + 1);
        }
    }

    @Override
    public void onAtlanticSystemTableStepSuccess(AtlanticSystemTableOperation systemTableOperation, AtlanticSystemTableOperation.Step step) {
        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticSystemTableStepSuccess(systemTableOperation, step);
        }
    }

    @Override
    public void onAtlanticSystemTableOperationError(AtlanticSystemTableOperation systemTableOperation, String errorText, AtlanticSystemTableOperation.Step step) {
        // A failed operation leaves the list, and the one that took its place is started next; after
        // the last one the native level check runs. If the list becomes empty, the native level
        // step runs without waiting for checkNativeMissing.
        int failedIndex = mSystemOperations.indexOf(systemTableOperation);
        mSystemOperations.remove(systemTableOperation);

        if (mTwinningListener != null) {
            mTwinningListener.onAtlanticSystemTableOperationError(systemTableOperation, errorText, step);
        }

        // Example: with operations [A, B, C], B fails at index 1 and leaves [A, C], so C starts at
        // index 1. If C then fails, [A] remains and 1 >= 1 runs checkNativeMissing.
        if (mSystemOperations.size() == 0) {
            setNativeLevel();
        } else if (failedIndex >= 0 && failedIndex < mSystemOperations.size()) {
            startOperation(failedIndex);
        } else if (failedIndex >= mSystemOperations.size()) {
            checkNativeMissing();
        }
    }


    //------// ExecutionManagerListener //------//

    @Override
    public void onExecutionFailed(String executionId, String mActionGroupId, String text, List<FailedCommand> failedCommand, EPError error) {
        // Only the native level execution is watched here; system table executions are handled
        // inside each AtlanticSystemTableOperation.
        if (executionId.equals(mSetNativeLevelExecId)) {
            notifyFail(text, AtlanticTwinningOperationStep.SET_NATIVE_LEVEL);
            ExecutionManager.getInstance().unregisterListener(this, mSetNativeLevelExecId);
        }
    }

    @Override
    public void onExecutionCompleted(String executionId, String mActionGroupId) {
        if (executionId.equals(mSetNativeLevelExecId)) {
            notifySuccess();
            ExecutionManager.getInstance().unregisterListener(this, mSetNativeLevelExecId);
        }
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onExecutionChangeState(String executionId, String mActionGroupId, EPExecutionState state) {

    }

    /**
     * URLs are compared ignoring case, so the heater itself, and any entry with the same URL, is
     * excluded.
     */
    private List<Device> getOtherDevices(String skipUrl) {
        List<Device> otherDevices = new ArrayList<>();

        for (Device device : mTwinningDevices) {
            if (!device.getDeviceUrl().equalsIgnoreCase(skipUrl)) {
                otherDevices.add(device);
            }
        }
        return otherDevices;
    }

    private EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel getHighestLevel() {
        // The type is read from the DeviceManager copy found by URL, not from the list entry, and
        // heaters missing there are skipped. A type replaces the current one only when its
        // priority is strictly greater, so on a tie the first heater found wins.
        AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType highestLevel = AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType.UNKNOWN;

        // Keep the type with the highest priority among the known devices.
        DeviceManager deviceManager = DeviceManager.getInstance();
        for (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint device : mTwinningDevices) {
            AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint controller = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) deviceManager.getDeviceByUrl(device.getDeviceUrl());
            if (controller != null) {
                AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType currentDeviceLevel = controller.getType();

                if (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType.getPriority(currentDeviceLevel) > AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint.I2GType.getPriority(highestLevel)) {
                    highestLevel = currentDeviceLevel;
                }
            }
        }

        // The chosen type's value is converted to a native functional level through fromString; if
        // no heater was found, the UNKNOWN type's value is converted.
        return EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel.fromString(highestLevel.getValue());
    }

    @Override
    public void onDeviceStateChanged(String deviceUrl, List<DeviceState> states) {
        // A state change on any device reruns the check, not only changes on heaters of this
        // group.
        checkNativeMissing();
    }

    @Override
    public void onDeviceCreated(String deviceUrl) {

    }

    @Override
    public void onDeviceUpdated(String deviceUrl) {

    }

    @Override
    public void onDeviceRemoved(String deviceUrl) {

    }

    @Override
    public void onDeviceEvent(List<String> deviceUrls) {

    }

    private void checkNativeMissing() {
        // A heater missing from DeviceManager counts as having an unknown level.
        boolean allLevelsKnown = true;
        for (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint device : mTwinningDevices) {
            AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint controller = (AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint) DeviceManager.getInstance().getDeviceByUrl(device.getDeviceUrl());

            if (controller != null) {
                if (controller.getNativeFunctionalLevelState() == EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel.UNKNOWN) {
                    allLevelsKnown = false;
                }
            } else {
                allLevelsKnown = false;
            }
        }

        if (allLevelsKnown) {
            // Stops listening before applying the level, so that later state changes do not
            // trigger setNativeLevel again.
            DeviceManager.getInstance().unregisterListener(this);
            setNativeLevel();
        } else {
            // Until every level is known, each device state change runs this check again.
            DeviceManager.getInstance().registerListener(this);
        }
    }
}
