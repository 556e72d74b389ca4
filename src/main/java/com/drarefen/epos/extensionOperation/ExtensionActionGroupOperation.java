/*
 * Runs action-group operations after a fresh login. Each public start or stop method records the
 * request in fields, registers as authentication listener and calls logoutAndLogin. On a
 * successful login, startOperation dispatches on currentOperation and sends the request, storing
 * its id in one of four request-id fields. Login failure goes to the optional listener. Request
 * completions and errors are matched against those ids, which are reset to -1 once handled, and
 * results reach the listener. Because all of this lives in instance fields, starting a new
 * operation on the same instance before the last one finishes overwrites it.
 */
package com.drarefen.epos.extensionOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.AuthenticationManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.AuthenticationManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.InitManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.ExtensionOperation;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.parsers.JSONScheduledExecutionParser;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ExtensionActionGroupOperation extends ExtensionOperation implements AuthenticationManagerListener, EventListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Shared instance handed out by getInstance; newInstance replaces it, so later getInstance
     * calls return the new one.
     */
    private static ExtensionActionGroupOperation sInstance;
    public static String TAG = "ExtensionActionGroupOperation";
    /**
     * Last list parsed from a successful get-scheduled response; null until one arrives.
     */
    List<ScheduledActionGroup> scheduledActionGroups;

    public enum ActionGroupOperationType {
        ActionGroupOperationTypeExecute,
        ActionGroupOperationTypeGet,
        ActionGroupOperationTypeGetScheduled,
        ActionGroupOperationTypeDelete,
        ActionGroupOperationTypeCreate,
        ActionGroupOperationTypeStop,
        ActionGroupOperationTypeScheduled,
        unknown
    }

    /**
     * Result callbacks, each called only when a listener was supplied. Several paths clear the
     * listener after calling it, so those callbacks fire once.
     */
    public interface ExtensionActionGroupOperationListener {
        void onSuccess(List<ActionGroup> actionGroups);
        void onStopExecutionSuccess(String actionGroupOID);
        void onExecutionSuccess(String actionGroupOID, String actionGroupOIDScheduled, int timeDelay);
        void onGetScheduledSuccess(List<ScheduledActionGroup> scheduledActionGroups);
        void onAuthenticationFailed(AuthenticationManager authenticationManager, InitManager.InitError error);
        void onExecutionFailed(String actionGroupOID, String actionGroupOIDScheduled);
    }

    /**
     * Ids of outstanding requests, -1 when none is pending; onRequestComplete and onRequestError
     * compare incoming ids against them.
     */
    private int getActionGroupReq = -1;
    private int getScheduledActionGroupReq = -1;
    private int stopActionGroupReq = -1;
    private int startActionGroupReq = -1;

    /**
     * Targets of the current operation, passed back in the success and failure callbacks.
     */
    private String actionGroupOID = null;
    private String actionGroupOIDScheduled = null;
    /**
     * timeDelay is a delay in milliseconds from the moment of dispatch. timeDelayLong, when
     * nonzero, is an absolute epoch-millisecond time and takes precedence.
     */
    private int timeDelay = 0;
    private long timeDelayLong = 0;
    private ActionGroupOperationType currentOperation = ActionGroupOperationType.unknown;
    /**
     * Scheduled entry whose trigger stopActionGroup deletes; cleared as soon as the delete request
     * is sent.
     */
    private ScheduledActionGroup mScheduledActionGroupToStop;
    /**
     * Set by stopAllCurrentExecution so that the next successful login cancels running executions
     * before startOperation runs.
     */
    private boolean operationStopAllCurrentExecution = false;
    private ExtensionActionGroupOperationListener mListener = null;


    public static ExtensionActionGroupOperation getInstance() {
        if (sInstance == null)
            sInstance = new ExtensionActionGroupOperation();

        return sInstance;
    }

    public static ExtensionActionGroupOperation newInstance() {
        sInstance = new ExtensionActionGroupOperation();

        return sInstance;
    }

    /**
     * Delegates with a null listener, which also clears any listener left by an earlier call, so
     * results go unreported.
     */
    public void startActionGroupWithScheduledTime(String actionGroupOID, String actionGroupOIDScheduled, int timeDelay, String portalLogin, String portalPassword) {
        startActionGroupWithScheduledTime(actionGroupOID, actionGroupOIDScheduled, timeDelay, portalLogin, portalPassword, null);
    }

    /**
     * Only sets the flag and logs in again. After the cancellation, startOperation still runs on
     * whatever currentOperation holds, which is unknown after most earlier dispatches.
     */
    public void stopAllCurrentExecution(String portalLogin, String portalPassword) {
        operationStopAllCurrentExecution = true;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(portalLogin, portalPassword);
    }

    /**
     * Runs actionGroupOID immediately, if given, and schedules actionGroupOIDScheduled timeDelay
     * milliseconds after login. timeDelayLong is zeroed so that the relative delay is used.
     */
    public void startActionGroupWithScheduledTime(String actionGroupOID, String actionGroupOIDScheduled, int timeDelay, String portalLogin, String portalPassword, ExtensionActionGroupOperationListener listener) {
        currentOperation = ActionGroupOperationType.ActionGroupOperationTypeScheduled;
        this.actionGroupOID = actionGroupOID;
        this.actionGroupOIDScheduled = actionGroupOIDScheduled;
        this.timeDelay = timeDelay;
        timeDelayLong = 0;
        this.mListener = listener;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(portalLogin, portalPassword);
    }

    /**
     * Schedules only actionGroupOIDScheduled at the absolute time timeLong; actionGroupOID is
     * cleared so nothing runs immediately. A timeLong of 0 falls back to the timeDelay left by an
     * earlier call, which is also what the success callback reports.
     */
    public void startScheduledActionGroup(String actionGroupOIDScheduled, long timeLong, String portalLogin, String portalPassword, ExtensionActionGroupOperationListener listener) {
        currentOperation = ActionGroupOperationType.ActionGroupOperationTypeScheduled;
        this.actionGroupOID = null;
        this.actionGroupOIDScheduled = actionGroupOIDScheduled;
        this.mListener = listener;
        timeDelayLong = timeLong;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(portalLogin, portalPassword);
    }

    /**
     * The request-manager listener is registered later, in startScheduledActionGroup, just before
     * the request goes out.
     */
    public void startActionGroup(String actionGroupOID, String portalLogin, String portalPassword, ExtensionActionGroupOperationListener listener) {
        currentOperation = ActionGroupOperationType.ActionGroupOperationTypeExecute;
        this.actionGroupOID = actionGroupOID;
        this.mListener = listener;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(portalLogin, portalPassword);
    }

    /**
     * Keeps whatever listener an earlier call left in mListener.
     */
    public void startActionGroup(String actionGroupOID, String portalLogin, String portalPassword) {
        currentOperation = ActionGroupOperationType.ActionGroupOperationTypeExecute;
        this.actionGroupOID = actionGroupOID;
        AuthenticationManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(portalLogin, portalPassword);
    }

    /**
     * Registers with the request manager up front so the list response reaches onRequestComplete.
     */
    public void startGetActionGroups(String portalLogin, String portalPassword, ExtensionActionGroupOperationListener listener) {
        currentOperation = ActionGroupOperationType.ActionGroupOperationTypeGet;
        this.mListener = listener;
        AuthenticationManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(portalLogin, portalPassword);
    }

    public void startGetScheduledActionGroups(String portalLogin, String portalPassword) {
        startGetScheduledActionGroups(portalLogin, portalPassword, null);
    }

    public void startGetScheduledActionGroups(String portalLogin, String portalPassword, ExtensionActionGroupOperationListener listener) {
        currentOperation = ActionGroupOperationType.ActionGroupOperationTypeGetScheduled;
        this.mListener = listener;
        AuthenticationManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(portalLogin, portalPassword);
    }

    /**
     * Starts a two-step stop. After login the scheduled list is fetched, then onRequestComplete
     * deletes the trigger of the first entry whose action group OID matches, ignoring case. The
     * listener is left unchanged.
     */
    public void stopActionGroupWithOID(String actionGroupOID, String portalLogin, String portalPassword) {
        currentOperation = ActionGroupOperationType.ActionGroupOperationTypeStop;
        this.actionGroupOID = actionGroupOID;
        AuthenticationManager.getInstance().registerListener(this);
        EPRequestManager.getInstance().registerListener(this);
        AuthenticationManager.getInstance().logoutAndLogin(portalLogin, portalPassword);
    }

    /**
     * Immediate execution is a scheduled start with zero delay.
     */
    private void startExecuteActionGroup(String ag) {
        startScheduledActionGroup(ag, 0);
    }

    /**
     * Converts the relative delay to an absolute time; for example, a delay of 5000 at
     * 10:00:00.000 gives 10:00:05.000 as epoch milliseconds.
     */
    private void startScheduledActionGroup(String agScheduledOID, int delayTime) {
        EPRequestManager.getInstance().registerListener(this);
        Calendar utc = Calendar.getInstance();
        utc.add(Calendar.MILLISECOND, delayTime);
        long utcLong = utc.getTimeInMillis();
        startScheduledActionGroupWithUTC(agScheduledOID, utcLong);
    }


    private void startScheduledActionGroupWithUTC(String agScheduledOID, long utc) {
        EPRequestManager.getInstance().registerListener(this);
        long nowIs = Calendar.getInstance().getTimeInMillis();
        // A future time creates a scheduled action group, while a time now or past starts the
        // group right away. With a zero delay the time computed by the caller is usually no later
        // than nowIs read here, so the immediate branch is taken.
        if (utc > nowIs) {
            startActionGroupReq = EPScheduledActionGroupRequest.createScheduledActionGroup(agScheduledOID, utc);
        } else {
            startActionGroupReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startActionGroupRequestWithOID(agScheduledOID);
        }
    }

    private void startGetActionGroups() {
        // The list request goes through the start method with a null OID. On completion the groups
        // are read from ActionGroupManager rather than from the response bytes.
        getActionGroupReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startActionGroupRequestWithOID(null);
    }

    private void stopActionGroup() {
        if (mScheduledActionGroupToStop != null) {
            // Deletion is by the entry's trigger id, not by its action group OID.
            stopActionGroupReq = EPScheduledActionGroupRequest.deleteDelayedScheduledActionGroup(mScheduledActionGroupToStop.getTriggerId());
            mScheduledActionGroupToStop = null;
        }
    }

    private void startGetScheduledActionGroups() {
        getScheduledActionGroupReq = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startGetScheduleExecutionRequest();
    }

    /**
     * Called after login. Every operation except Stop resets currentOperation to unknown once
     * dispatched. Stop keeps its value so onRequestComplete can tell that the scheduled list
     * belongs to a stop.
     */
    public void startOperation() {
        boolean unknownState = true;
        switch (currentOperation) {
            case ActionGroupOperationTypeExecute:
                startExecuteActionGroup(actionGroupOID);
                break;
            case ActionGroupOperationTypeScheduled:
                // When both OIDs are set, two requests go out. Each one writes
                // startActionGroupReq, so only the second request's completion or error reaches
                // the listener.
                if (actionGroupOID != null) {
                    startExecuteActionGroup(actionGroupOID);
                }
                if (actionGroupOIDScheduled != null) {
                    if (timeDelayLong != 0)
                        startScheduledActionGroupWithUTC(actionGroupOIDScheduled, timeDelayLong);
                    else
                        startScheduledActionGroup(actionGroupOIDScheduled, timeDelay);
                }
                break;
            case ActionGroupOperationTypeGet:
                startGetActionGroups();
                break;
            case ActionGroupOperationTypeGetScheduled:
                startGetScheduledActionGroups();
                break;
            case ActionGroupOperationTypeDelete:
                break;
            case ActionGroupOperationTypeCreate:
                break;
            case ActionGroupOperationTypeStop:
                // the stop operation continues once the scheduled list is received
                startGetScheduledActionGroups();
                unknownState = false;
                break;
            default:
                break;
        }
        if (unknownState)
            currentOperation = ActionGroupOperationType.unknown;
    }

    /**
     * Clears the flag first so the cancellation runs once per stopAllCurrentExecution. It then
     * cancels on the server and stops each device that reports both isExecuting and is4TDevice.
     */
    private void stopActiveExecution() {
        operationStopAllCurrentExecution = false;
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecution();
        List<Device> exectingDevices = DeviceManager.getInstance().getDevices();
        if (exectingDevices != null && exectingDevices.size() > 0) {
            for (Device executedDevice : exectingDevices) {
                if (executedDevice.isExecuting() && executedDevice.is4TDevice()) {
                    DeviceManager.getInstance().stop4TDeviceExecution(executedDevice.getDeviceUrl());
                }
            }
        }
    }

    /**
     * Null until a get-scheduled response has been parsed.
     */
    public List<ScheduledActionGroup> getScheduledActionGroups() {
        return scheduledActionGroups;
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {

    }

    @Override
    public void authenticationManagerDidLogin(AuthenticationManager authenticationManager) {
        // Unregisters before dispatching so that later logins by other callers do not restart this
        // operation.
        AuthenticationManager.getInstance().unregisterListener(this);
        if (operationStopAllCurrentExecution)
            stopActiveExecution();
        startOperation();
    }

    @Override
    public void authenticationManagerFailed(AuthenticationManager authenticationManager, InitManager.InitError initError, EPError epError) {
        // The listener is cleared after a failed login, so a retry must supply it again.
        AuthenticationManager.getInstance().unregisterListener(this);
        if (mListener != null)
            mListener.onAuthenticationFailed(authenticationManager, initError);
        mListener = null;
    }

    @Override
    public void onRequestStarted(int requestId, String url) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] response, String url, Map<String, String> headers) {
        // This check is not chained with else, so the id is compared again below; the other ids
        // are -1 when idle. The listener is kept after an execution success.
        if (requestId == startActionGroupReq) {
            startActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null)
                mListener.onExecutionSuccess(actionGroupOID, actionGroupOIDScheduled, timeDelay);
        }
        if (getActionGroupReq == requestId) {
            getActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null) {
                List<ActionGroup> actionGroups = ActionGroupManager.getInstance().getActionGroups();
                mListener.onSuccess(actionGroups);
            }
        } else if (requestId == stopActionGroupReq) {
            stopActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null) {
                mListener.onStopExecutionSuccess(actionGroupOID);
            }
        } else if (requestId == getScheduledActionGroupReq) {
            // This path leaves the request-manager listener registered. A response that fails to
            // parse produces no callback.
            getScheduledActionGroupReq = -1;
            JSONScheduledExecutionParser scheduled = new JSONScheduledExecutionParser();
            ByteArrayInputStream bais = new ByteArrayInputStream(response);
            if (scheduled.parse(bais)) {
                this.scheduledActionGroups = scheduled.getScheduleds();
                // For a stop, the parsed list is searched instead of reported. If no entry matches
                // actionGroupOID, nothing is deleted and no callback fires.
                if (currentOperation == ActionGroupOperationType.ActionGroupOperationTypeStop) {
                    currentOperation = ActionGroupOperationType.unknown;
                    List<ScheduledActionGroup> scheduledActionGroups = scheduled.getScheduleds();
                    if (scheduledActionGroups != null && scheduledActionGroups.size() > 0) {
                        for (ScheduledActionGroup scheduledActionGroup : scheduledActionGroups) {
                            if (scheduledActionGroup.getActionGroupOID().equalsIgnoreCase(actionGroupOID)) {
                                mScheduledActionGroupToStop = scheduledActionGroup;
                                stopActionGroup();
                                break;
                            }
                        }
                    }
                } else if (mListener != null) {
                    List<ScheduledActionGroup> scheduledActionGroups = scheduled.getScheduleds();
                    mListener.onGetScheduledSuccess(scheduledActionGroups);
                    mListener = null;
                }
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network networkError) {
        // Only the request id decides the outcome, and only start and stop errors are reported.
        // Errors for the list requests produce no callback and leave their ids set.
        int requestId = networkError.getRequestId();
        networkError.getStatusCode();
        networkError.getDetails();
        networkError.getContent().getBytes();
        networkError.getErrorType();
        networkError.getHeaders();
        if (requestId == startActionGroupReq) {
            startActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null)
                mListener.onExecutionFailed(actionGroupOID, actionGroupOIDScheduled);
            mListener = null;
        } else if (requestId == stopActionGroupReq) {
            stopActionGroupReq = -1;
            EPRequestManager.getInstance().unregisterListener(this);
            if (mListener != null)
                mListener.onExecutionFailed(actionGroupOID, null);
            mListener = null;
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int statusCode, String responseError, EPError epError) {

    }
}
