/*
 * Runs a gateway firmware update and reports its progress to a single BoxUpdateListener. The
 * update starts either as a server-side request or as an update command applied to the first Pod
 * device. Poll events and gateway changes then drive numbered step notifications (3, 5, 7) and one
 * final result. The shared state is the tracked gateway id, the listener, the last known update
 * status and one Handler. Events only match once registerListener or startUpdateGateway has set
 * the id, and clear() detaches from the managers and drops every pending message. Steps and
 * results are posted to the Handler, so listener callbacks run on its thread.
 */
package com.lorvivik.drarefen;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarefen.epos.device.overkiz.Pod;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.EPOSManager;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Execution;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.provider.gateway.EPGatewayRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.uiclass.UiClass;
import com.drarefen.epos.utils.StringUtils;
import com.lorvivik.drarefen.log.CrashlyticsHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class BoxUpdateManager implements EPOSManager, EventListener,
                                         GatewayManagerListener {
    public static final String TAG = "BoxUpdateManager";
    /**
     * Delay in ms before the missing-boot timeout fires: 60000 ms, or 60 s, after a Pod update is
     * applied.
     */
    private static final int TIMEOUT_GATEWAY_DOWN = 60000;
    /**
     * Delay in ms armed once a boot event arrives: 36000 ms, or 36 s, allowed for synchronisation.
     */
    private static final int TIMEOUT_BOOT_TO_UPDATE = 36000;
    private static BoxUpdateManager sInstance;
    private final int MSG_WAIT_BOOT_EVENT = 0;
    private final int MSG_WAIT_BOOT_TO_UPDATE = 1;
    private final int MSG_WAIT_GATEWAY_DOWN_2 = 2;
    /**
     * The Handler binds to the looper of the thread that first builds the instance. Its timeout
     * messages only log; results come from posted runnables.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WAIT_BOOT_EVENT:
                    Log.d(TAG, "TIMEOUT - GATEWAY_NO_BOOT");
                    return true;
                case MSG_WAIT_BOOT_TO_UPDATE:
                    Log.d(TAG, "TIMEOUT - TimeoutSynchronisation");
                    return true;
                case MSG_WAIT_GATEWAY_DOWN_2:
                    Log.d(TAG, "TIMEOUT - TIMEOUT_BEFORE_REBOOT");
                    return true;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Allow to keep the actual state of gateway update status,
     * When a new status will be received we will compare it to
     * this to see if update is in progress correctly.
     */
    private Gateway.UpdateStatus mGatewayUpdateStatus = Gateway.UpdateStatus.UNKNOWN;
    /**
     * Only one listener is held, and each registerListener or startUpdateGateway call replaces it.
     */
    private BoxUpdateListener mListener;
    /**
     * Event gateway ids are compared case-insensitively with this value; while it is null, no
     * event matches.
     */
    private String mGatewayId;

    public BoxUpdateManager() {
    }

    /**
     * Box update manager to manage update.
     *
     * @return the shared instance
     */
    public static BoxUpdateManager getInstance() {
        // Lazily created on first use; later calls return the same instance.
        if (sInstance == null) {
            sInstance = new BoxUpdateManager();
        }
        return sInstance;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void clear() {
        // Clearing the id first stops later events from matching before the listeners are removed.
        mGatewayId = null;
        if (mHandler != null) {
            // Passing null removes every pending message and runnable, including the timeouts, the
            // 7-minute fallback and the logger loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        PollManager.getInstance().unregisterEventListener(this);
        GatewayManager.getInstance().unregisterListener(this);
    }

    /**
     * Redirect the user to the correct update popup
     *
     * @return The popup to show to the user
     */
    public UpdatePopup showUpdatePopup() {
        // Without a live gateway, only a running Pod "update" command can produce a spinner.
        // Example: gateway down and the Pod executing update gives SPINNER.
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway == null || !gateway.isAlive()) {
            if (isPodUpdating(getPod())) {
                return UpdatePopup.SPINNER;
            }
            return UpdatePopup.NO_POPUP;
        }
        // The order of the checks matters: UPDATING wins first, then the up-to-date-like statuses,
        // then an UNKNOWN criticity, each hiding the popup.
        Gateway.UpdateStatus status = gateway.getUpdateStatus();
        if (status == Gateway.UpdateStatus.UPDATING) {
            return UpdatePopup.SPINNER;
        } else if (status == Gateway.UpdateStatus.UP_TO_DATE
                   || status == Gateway.UpdateStatus.UNKNOWN
                   || status == Gateway.UpdateStatus.NOT_UPDATABLE) {
            return UpdatePopup.NO_POPUP;
        } else if (gateway.getUpdateCriticityLevel() == Gateway.UpdateCriticityLevel.UNKNOWN) {
            return UpdatePopup.NO_POPUP;
        } else if (status == Gateway.UpdateStatus.READY_TO_BE_UPDATED_BY_SERVER) {
            return UpdatePopup.INFO;
        } else if (isPodUpdating(getPod())) {
            return UpdatePopup.SPINNER;
        }
        return UpdatePopup.INFO;

    }

    /**
     * Treats the same three statuses as up to date that make showUpdatePopup return NO_POPUP; a
     * missing gateway gives false.
     */
    public boolean isUpdateStatusUptoDate() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
        if (gateway == null) {
            return false;
        }
        Gateway.UpdateStatus status = gateway.getUpdateStatus();
        return status == Gateway.UpdateStatus.UP_TO_DATE
               || status == Gateway.UpdateStatus.UNKNOWN
               || status == Gateway.UpdateStatus.NOT_UPDATABLE;
    }

    /**
     * True only while a sync is in progress on a gateway whose status is up to date, unknown or
     * not updatable.
     */
    private boolean shouldShowSpinnerForBoxDown(Gateway gateway) {
        return gateway != null && gateway.isSyncInProgress() &&
               (gateway.getUpdateStatus() == Gateway.UpdateStatus.UP_TO_DATE
                || gateway.getUpdateStatus() == Gateway.UpdateStatus.UNKNOWN
                || gateway.getUpdateStatus() == Gateway.UpdateStatus.NOT_UPDATABLE);
    }


    /**
     * Start listening to update events of the given gateway.
     */
    public void registerListener(String gatewayToUpdateId, BoxUpdateListener listener) {
        mGatewayId = gatewayToUpdateId;
        mListener = listener;
        // The id must resolve to a gateway, because the status is read from the lookup result
        // without a null check.
        mGatewayUpdateStatus = GatewayManager.getInstance().getGatewayById(gatewayToUpdateId).getUpdateStatus();
        PollManager.getInstance().registerEventListener(this);
        GatewayManager.getInstance().registerListener(this);
    }

    /**
     * The poll and gateway registrations stay active until clear(); queued notifications then
     * return without calling anything.
     */
    public void unregisterListener() {
        mListener = null;
    }

    /**
     * Update Gateway to the given version .
     *
     * @param version The version id you want to update to
     * @return true if update can be performed
     */
    public boolean startUpdateGateway(Gateway gateway, String version, boolean previousVersion, BoxUpdateListener listener) {
        // The listener and id are set before either path, so events arriving during the request
        // already match this gateway.
        mListener = listener;
        mGatewayId = gateway.getGateWayId();
        Log.d(TAG, "UPDATE REQUESTED");
        // Server-side path: no Pod, no timeout and no execution tracking. The result comes only
        // from events and gateway changes.
        if (isUpdateTaHomaV1(gateway)) {
            PollManager.getInstance().registerEventListener(this);
            GatewayManager.getInstance().registerListener(this);
            mGatewayUpdateStatus = gateway.getUpdateStatus();
            // The status snapshot is taken before the request, so onGatewayEvent can detect the
            // change the update causes.
            EPGatewayRequest.updateGateway(gateway.getGateWayId());
            return true;
        }
        Pod pod = getPod();
        if (pod == null) {
            Log.d(TAG, "POD null");
            return false;
        }
        PollManager.getInstance().registerEventListener(this);
        GatewayManager.getInstance().registerListener(this);
        mGatewayUpdateStatus = gateway.getUpdateStatus();
        // The returned execution id scopes the execution listener registered below to this update
        // command.
        String id = pod.applyUpdate(version, previousVersion);
        // Armed before the execution is tracked. Completion or a boot event removes it; otherwise
        // after 60 s it only logs.
        mHandler.sendEmptyMessageDelayed(MSG_WAIT_BOOT_EVENT, TIMEOUT_GATEWAY_DOWN);
        ExecutionManager.getInstance().registerListener(new ExecutionManagerListener() {
            @Override
            public void onExecutionChangeState(String executionId, String executionState, EPExecutionState type) {
            }

            @Override
            public void onExecutionCompleted(String executionId, String triggerType) {
                mHandler.removeMessages(MSG_WAIT_BOOT_EVENT);
            }

            @Override
            public void onExecutionFailed(String executionId, String triggerType, String epExecutionState,
                                          List<FailedCommand> failedCommands, EPError error) {
                // The execution state string becomes the error text of a failed result.
                notifySuccess(false, epExecutionState);
            }

        }, id);
        return true;
    }

    /**
     * Listen for the gateway update
     */
    @Override
    public void onEventReceived(EventPoll event) {
        // The checks are independent ifs; only the matched down and sync-not-ready cases return
        // early.
        if ("GatewayDownEvent".equals(event.getEventName())) {
            Log.d(TAG, event.getEventName());
            if (!StringUtils.isEmpty(event.getGatewayId())) {
                if (event.getGatewayId().equalsIgnoreCase(mGatewayId)) {
                    notifyStepsCompleted(3);
                    Log.d(TAG, "Boot timeout 1 mint started");
                    return;
                }
            }
        }
        if ("GatewayFirmwareUpdatedEvent".equals(event.getEventName())) {
            // Not filtered by gateway id. The success result is sent only after the callback given
            // to updateLocalGateway runs, and returning null satisfies its Unit-returning function
            // type.
            BoxUpdateExtKt.updateLocalGateway(() -> {
                notifySuccess(true, null);
                return null;
            });
        }
        if ("GatewayBootEvent".equals(event.getEventName())) {
            Log.d(TAG, event.getEventName());
            if (!StringUtils.isEmpty(event.getGatewayId())) {
                if (event.getGatewayId().equalsIgnoreCase(mGatewayId)) {
                    Log.d(TAG, "Boot timeout 1 mint removed");
                    // Swaps the missing-boot timeout for the 36 s sync timeout. The fallback below
                    // reports a result after 7 * 60 * 1000 = 420000 ms unless an earlier result
                    // clears the Handler first.
                    mHandler.removeMessages(MSG_WAIT_BOOT_EVENT);
                    mHandler.sendEmptyMessageDelayed(MSG_WAIT_BOOT_TO_UPDATE, TIMEOUT_BOOT_TO_UPDATE);
                    notifyStepsCompleted(5);
                    mHandler.postDelayed(() -> {
                        Log.d(TAG, "Boot new runnable notify");
                        notifySuccess(showUpdatePopup() == UpdatePopup.NO_POPUP, null);
                    }, 7 * 60 * 1000);
                }
            }
        }
        if ("GatewayAliveEvent".equals(event.getEventName())) {
            Log.d(TAG, event.getEventName());
            if (!StringUtils.isEmpty(event.getGatewayId())) {
                // Alive events report the same step as boot events, but they start no timers.
                if (event.getGatewayId().equalsIgnoreCase(mGatewayId)) {
                    notifyStepsCompleted(5);
                }
            }
        }
        if ("GatewaySynchronizationEndedEvent".equals(event.getEventName())) {
            Log.d(TAG, event.getEventName());
            if (!StringUtils.isEmpty(event.getGatewayId())) {
                if (event.getGatewayId().equalsIgnoreCase(mGatewayId)) {
                    // A popup still being needed means the gateway has not settled yet, so it
                    // keeps waiting for later events.
                    if (showUpdatePopup() != UpdatePopup.NO_POPUP) {
                        Log.d(TAG, "GatewaySync ended but still need popup " + showUpdatePopup().toString());
                        return;
                    } else {
                        Log.d(TAG, "GatewaySync ended updated");
                        // Step 7 is posted before the result, and the Handler runs plain posts in
                        // order, so the listener sees the step before the final result.
                        mHandler.removeMessages(MSG_WAIT_BOOT_TO_UPDATE);
                        notifyStepsCompleted(7);
                        notifySuccess(showUpdatePopup() == UpdatePopup.NO_POPUP, null);
                    }
                }
            }
        }

    }

    private void notifySuccess(boolean isUpdated, String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs even when no listener is registered, so any result ends all pending timers,
                // fallbacks and the logger.
                mHandler.removeCallbacksAndMessages(null);
                if (mListener == null) {
                    return;
                }
                CrashlyticsHelper.logBoxUpdate(isUpdated);

                Log.d(TAG, "Updated " + isUpdated + " Error " + error);
                mListener.onUpdated(isUpdated, error);
            }
        });
    }

    /**
     * Posted to the handler like notifySuccess, but it leaves the pending messages and runnables
     * (a result posted right after the step) in place.
     */
    private void notifyStepsCompleted(int step) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }

                Log.d(TAG, "Steps COMPLETED " + step);
                mListener.onStepsCompleted(step);
            }
        });
    }

    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String description, EPError epError) {

    }

    /**
     * True only for READY_TO_BE_UPDATED_BY_SERVER, which sends startUpdateGateway down the
     * server-side request path.
     */
    private boolean isUpdateTaHomaV1(Gateway gateway) {
        return gateway.getUpdateStatus() == Gateway.UpdateStatus.READY_TO_BE_UPDATED_BY_SERVER;
    }

    private Pod getPod() {
        UiClass uiClass = UiClassManager.getInstance().getUiClassByName("Pod");
        // Uses the first device of the "Pod" ui class and casts it to Pod; with no class or no
        // devices it returns null.
        if (uiClass == null || uiClass.getDevices().size() <= 0)
            return null;
        return (Pod) uiClass.getDevices().get(0);
    }

    private boolean isPodUpdating(Pod pod) {
        if (pod == null) {
            return false;
        }
        // Iterates over a copy so that changes to the dashboard's list do not affect the loop.
        ArrayList<Execution> executions = new ArrayList<>(DashboardManager.getInstance()
                .getCurrentExecutions());
        for (Execution execution : executions) {
            String executionUrl = execution.getFirstActionDeviceURLOrNULL();
            if (!StringUtils.isEmpty(executionUrl) && executionUrl.equalsIgnoreCase(pod.getDeviceUrl())) {
                // Only the first action of the first action group is inspected, and any command
                // named "update", ignoring case, counts as updating.
                List<Command> commands = execution.getActionGroups().get(0).getActions().get(0).getCommands();
                if (commands == null || commands.size() == 0) {
                    continue;
                }
                for (Command command : commands) {
                    if (command.getCommandName().equalsIgnoreCase("update")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onGatewayEvent() {
        Log.d(TAG, "onGatewayEvent");
        // Looked up before the id check; with no tracked id, the event only refreshes the status
        // snapshot.
        Gateway gateway = GatewayManager.getInstance().getGatewayById(mGatewayId);
        logGateway();
        // Without a tracked id, the snapshot keeps following the gateway so the comparison has a
        // current baseline once tracking starts.
        if (StringUtils.isEmpty(mGatewayId)) {
            if (gateway == null) {
                return;
            }
            mGatewayUpdateStatus = gateway.getUpdateStatus();
            return;
        }
        if (showUpdatePopup() != UpdatePopup.NO_POPUP) {
            Log.d(TAG, "onGatewayEvent " + showUpdatePopup().toString());
        } else {
            Log.d(TAG, "onGatewayEvent " + "no popup");
            // Example: snapshot READY_TO_BE_UPDATED_BY_SERVER and now UP_TO_DATE gives NO_POPUP, a
            // changed status and not UPDATING, so step 7 and a true result are sent.
            if (gateway != null && mGatewayUpdateStatus != gateway.getUpdateStatus()) {
                if (gateway.getUpdateStatus() != Gateway.UpdateStatus.UPDATING) {
                    notifyStepsCompleted(7);
                    notifySuccess(showUpdatePopup() == UpdatePopup.NO_POPUP, null);
                }
            }
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    /**
     * Only logs; a failed sync reports no step or result.
     */
    @Override
    public void onGatewaySyncFailedEvent() {
        Log.d(TAG, "onGatewaySyncFailedEvent");
        logGateway();
    }

    public void startLogger() {
        // Re-posts itself every 2 seconds until a result or clear() removes all handler
        // callbacks.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logGateway();
                startLogger();
            }
        }, 2 * 1000);
    }

    /**
     * Reads the current gateway, which may differ from the tracked id.
     */
    public void logGateway() {
        Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();

        if (gateway == null) {
            Log.d("GATEWAY LOG", "NUll gateway");
            return;
        }
        // Any exception while building the text, such as a null update status on toString, is
        // printed rather than thrown to the caller.
        try {
            String gatewayLog = "GATEWAY LOG";
            gatewayLog += "\n Update Status           :" + gateway.getUpdateStatus().toString();
            gatewayLog += "\n SyncInProgress          :" + gateway.isSyncInProgress();
            gatewayLog += "\n updateCriticityLevel    :" + gateway.getUpdateCriticityLevel();
            gatewayLog += "\n Gateway.alive           :" + gateway.isAlive();
            gatewayLog += "\n Cmd update execution    :" + isPodUpdating(getPod());
            gatewayLog += "\n Popup                   :" + showUpdatePopup().toString();
            Log.d("GATEWAY LOG", gatewayLog);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Step numbers sent in this class are 3 (gateway down), 5 (boot or alive) and 7
     * (synchronised). onUpdated carries error text only from a failed Pod execution.
     */
    public interface BoxUpdateListener {
        void onStepsCompleted(int step);

        void onUpdated(boolean isUpdated, String error);
    }

    /**
     * INFO offers an update, SPINNER shows one in progress, and NO_POPUP shows nothing.
     */
    public enum UpdatePopup {
        INFO, SPINNER, NO_POPUP
    }
}
