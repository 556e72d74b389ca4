/*
 * Simulates the request layer without a server, working through in-memory dashboard, device and
 * poll state. Starting an action group creates an Execution with an id from a local counter and
 * registers it as current. It then posts a delayed handler message; when that message fires, the
 * execution is replaced by a COMPLETED history entry, device executing flags are cleared and
 * synthetic DeviceStateChangedEvent polls go to the poll listener. Cancelling removes that pending
 * message and writes a FAILED entry instead. Scheduled groups are delayed handler messages that
 * unschedule themselves and then start the group through the same path. Most other request methods
 * return 0 and do nothing, and a few authentication and device-creation calls answer their
 * listeners directly.
 */
package com.drarefen.epos.requests;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.configurator.RTSConfigurator;
import com.drarefen.epos.configurator.LorvivikProtectConfigurator;
import com.drarefen.epos.configurator.LorvivikThermostatConfigurator;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.RTSDeviceType;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.manager.DashboardManager;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.PollManager;
import com.drarefen.epos.manager.SessionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DashBoardEntry;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Execution;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryCommandParameter;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.models.UserLocation;
import com.drarefen.epos.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPOSRequestManagerOffline extends EPOSRequestManager {
    private static final Class<EPOSRequestManagerOffline> TAG = EPOSRequestManagerOffline.class;
    /**
     * Milliseconds between starting a simulated execution and the MSG_UPDATE that completes it,
     * which is also how long a cancel has to catch it.
     */
    private static final long DELAY_EXECUTION = 1500;

    /**
     * Handler message codes. MSG_UPDATE carries the Execution as obj, and both scheduled codes
     * carry a ScheduledActionGroup and are handled by the same branch.
     */
    private static final int MSG_SCHEDULED_EXECUTION = 11;
    private static final int MSG_WEEK_SCHEDULED_EXECUTION = 12;
    private static final int MSG_UPDATE = 10;
    /**
     * Request id returned by startUpdateSetupLocation and sent with its completion notification,
     * so the caller can match the two.
     */
    private static final int LOCATION_UPDATE_ID = -2;
    private static EPOSRequestManager sInstance;
    /**
     * Next simulated execution id. It starts at 0 and is incremented under mToken, so executions
     * get ids "0", "1", "2" and so on.
     */
    private int mFakeExecId = 0;
    /**
     * One-shot extra event. The next completed execution appends it to its poll notification and
     * then clears it.
     */
    private EventPoll mFakeEventPoll = null;

    // guards the fake execution id counter
    private Object mToken = new Object();

    private Map<String, String> mDemoHeaders;

    private EPOSRequestManagerOffline() {
        mDemoHeaders = new HashMap<>();
        mDemoHeaders.put("Content-Type", "json");
    }

    /**
     * Creates the instance on first call and returns the same one afterwards; the null check is
     * not synchronized.
     */
    protected static EPOSRequestManager getInstance() {
        if (null == sInstance) {
            sInstance = new EPOSRequestManagerOffline();
        }
        return sInstance;
    }


    @Override
    public void setFakeEventPoll(EventPoll eventPoll) {
        // Kept until the next MSG_UPDATE that writes history consumes it.
        mFakeEventPoll = eventPoll;
    }


    //region LOGIN

    @Override
    public int startLogoutRequest() {
        // Logging out offline only tells the session manager the user is logged out, and 0 is
        // returned as the request id.
        SessionManager.getInstance().notifyUserIsLoggedOut(true);
        return 0;
    }

    //endregion

    //region HISTORY

    @Override
    public int startCancelExecution(String execId) {
        // A null id cancels nothing.
        if (null == execId) return 0;

        Execution currentExec = null;
        // Searches the current executions for the first one with an action group whose execution
        // id equals execId; the outer check stops the loop once it is found.
        List<Execution> lastExec = DashboardManager.getInstance().getCurrentExecutions();

        for (Execution execution : lastExec) {
            if (null != currentExec) break;

            List<ActionGroup> lstActionG = execution.getActionGroups();

            // An execution with no action groups cannot match and is skipped.
            if (null == lstActionG) continue;

            for (ActionGroup actionGroup : lstActionG) {
                if (execId.equals(actionGroup.getExecutionId())) {
                    currentExec = execution;
                    break;
                }
            }
        }

        if (null != currentExec) {
            // The match is wrapped in a one-element list so single cancel and cancel-all share
            // cancelExecution.
            List<Execution> fakeExec = new ArrayList<>();
            fakeExec.add(currentExec);

            return cancelExecution(fakeExec);
        }
        return 0;
    }

    @Override
    public int startCancelExecutionsWithOIDWithoutContentType(String oid) {
        // The oid is used as an execution id and matched against action groups exactly as in
        // startCancelExecution.
        return startCancelExecution(oid);
    }

    @Override
    public int startCancelExecution() {
        // Cancels every execution the dashboard currently lists.
        return cancelExecution(DashboardManager.getInstance().getCurrentExecutions());
    }

    /**
     * Turns each given execution into a FAILED history entry instead of a COMPLETED one. A null
     * list returns 0 with no change, and the method always returns 0.
     */
    public int cancelExecution(List<Execution> lstExecutions) {
        // One end time is shared by every FAILED entry this call writes.
        final long endTime = System.currentTimeMillis() + 1;

        if (null == lstExecutions) {
            return 0;
        }

        for (Execution exec : lstExecutions) {
            // Removes only the MSG_UPDATE posted with this same Execution object, so the handler
            // will not later write a COMPLETED entry for it.
            mHandler.removeMessages(MSG_UPDATE, exec);
        }

        List<DashBoardEntry> lstEntries = DashboardManager.getInstance().getHistory();
        //try to set the history as it should be
        List<String> lstDeviceUrl = new ArrayList<>();

        //Remove currentexecution
        for (Execution exec: new ArrayList<>(lstExecutions)) {
            DashboardManager.getInstance().removeCurrentExecution(exec);
            // Only the first action group's actions become history. An execution with no groups,
            // or whose first group has no actions, is removed but leaves no entry and no device
            // notification.
            if (null != exec.getActionGroups() && exec.getActionGroups().size() > 0 &&
                    null != (exec.getActionGroups().get(0)).getActions()) {
                HistoryExecution he = new HistoryExecution();

                he.setId(exec.getId());
                he.setTime(endTime);
                he.setState("FAILED");
                he.setLabel(exec.getActionGroups().get(0).getActionGroupName());
                if (!TextUtils.isEmpty(exec.getSubType())) {
                    he.setSubType(exec.getSubType());
                }

                // Each action adds CMDCANCELLED commands, resets its device's executed actions and
                // executing flag if the device is known, and adds its URL to the notify list even
                // when the device is unknown.
                for (Action action : exec.getActionGroups().get(0).getActions()) {
                    he.addCommands(getActionAsHistoryCommands(action));

                    Device device = DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
                    if (null != device) {
                        device.clearCurrentExecutedActions();
                        device.setExecuting(false);
                    }
                    lstDeviceUrl.add(action.getDeviceUrl());
                }

                // With no existing history, a new list is started for the FAILED entries.
                if (null == lstEntries) {
                    lstEntries = new ArrayList<>();
                }
                lstEntries.add(he);
            }
        }

        // History is stored and processed before the current-execution and device listeners are
        // notified, so those listeners run after the update.
        DashboardManager.getInstance().setHistoryNoProcess(lstEntries);
        DashboardManager.getInstance().processHistory(lstEntries);
        DashboardManager.getInstance().notifyCurrentExecution();
        DeviceManager.getInstance().notifyDeviceEvent(lstDeviceUrl);
        return 0;
    }

    /**
     * Each command becomes a HistoryCommand with state CMDCANCELLED, and only the parameters'
     * string values are copied. A null action or an action without commands gives an empty list.
     */
    private List<HistoryCommand> getActionAsHistoryCommands(Action action) {
        if (null == action || null == action.getCommands()) return new ArrayList<>();

        List<Command> lstCommands = action.getCommands();
        List<HistoryCommand> lstHisComms = new ArrayList<>(lstCommands.size());

        for (Command comm : lstCommands) {
            HistoryCommand hisComm = new HistoryCommand(action.getDeviceUrl(), "CMDCANCELLED", comm.getCommandName(), null);

            List<CommandParameter> lstCommParams = comm.getParameters();

            if (null != lstCommParams) {
                for (CommandParameter param : lstCommParams) {
                    hisComm.addParameter(new HistoryCommandParameter(param.getValue()));
                }
            }
            lstHisComms.add(hisComm);
        }
        return lstHisComms;
    }
    //endregion

    //region DASHBOARD
    @Override
    public int startActionGroupRequestWithOID(String actionGroupOId) {
        // Runs the group as an execution with sub type ACTION_GROUP. An unknown id gives a null
        // group, and startApply returns 0 for it.
        ActionGroup action = ActionGroupManager.getInstance().getActionGroupById(actionGroupOId);
        return startApply(action, false, true);
    }

    @Override
    public int startScheduleActionGroup(String oid, long timeInMillisUTC) {
        // Returns -1 for a null oid or an unknown group; otherwise it returns 0, even when the
        // dashboard refuses the entry.
        if (null == oid) {
            return -1;
        }

        ActionGroup action = ActionGroupManager.getInstance().getActionGroupById(oid);
        if (null == action) {
            return -1;
        }

        ScheduledActionGroup scheduledAction = new ScheduledActionGroup(oid, action.getActionGroupName(), "Delayed execution",
                "", timeInMillisUTC);
        // Each scheduled entry gets a fresh trigger id.
        scheduledAction.setTriggerId(StringUtils.createUID());

        // The delay is measured from now. A time 10 000 ms ahead gives a 10 000 ms delay, and a
        // time already past gives a negative value that is clamped to 0, so the group starts on
        // the next handler turn.
        long delay = timeInMillisUTC - System.currentTimeMillis();

        if (delay < 0) {
            delay = 0;
        }

        // The message is posted only when the dashboard accepts the entry, but scheduled listeners
        // are notified either way.
        if (DashboardManager.getInstance().addScheduledActionGroup(scheduledAction)) {
            scheduleActionGroup(scheduledAction, delay);
        }

        DashboardManager.getInstance().notifyScheduledEvent();
        return 0;
    }

    @Override
    public void scheduleActionGroup(ScheduledActionGroup scheduledAction, long delayBeforeSend) {
        Message msg;
        // Entries with execution type "Weekly planning" use the weekly code; the handler treats
        // both codes the same way.
        if ("Weekly planning".equals(scheduledAction.getExecutionType())) {
            msg = mHandler.obtainMessage(MSG_WEEK_SCHEDULED_EXECUTION, scheduledAction);
        } else {
            msg = mHandler.obtainMessage(MSG_SCHEDULED_EXECUTION, scheduledAction);
        }
        mHandler.sendMessageDelayed(msg, delayBeforeSend);
    }

    @Override
    public int startApply(ActionGroup actionGroup, boolean comingFromScriptView) {
        // Plain apply calls do not mark the execution with a sub type.
        return startApply(actionGroup, comingFromScriptView, false);
    }

    @Override
    public int startApply(ActionGroup actionGroup, boolean comingFromScriptView, boolean isSubTypeActionGroup) {
        // A null group starts nothing and returns 0.
        if (null == actionGroup) {
            return 0;
        }

        final long startTime = System.currentTimeMillis();
        Execution exec = new Execution();
        // Read before the lock; with a single calling thread it equals the id given to exec below.
        int fakeId = mFakeExecId;

        // Setting the id and incrementing the counter under one lock keeps two executions from
        // receiving the same id.
        synchronized (mToken) {
            exec.setId(mFakeExecId + "");
            exec.setStartTime(startTime);
            exec.addActionGroups(actionGroup);
            mFakeExecId++;
        }

        // The sub type is copied into the history entry when the execution completes or is
        // cancelled.
        if (isSubTypeActionGroup) {
            exec.setSubType("ACTION_GROUP");
        }

        List<Execution> lstCurrentExec = new ArrayList<>();
        // add current executions
        lstCurrentExec.add(exec);
        // Registered and processed as current at once, so the execution shows as running until
        // MSG_UPDATE fires.
        DashboardManager.getInstance().addCurrentExecution(exec);
        DashboardManager.getInstance().processCurrentExecution(lstCurrentExec);

        // The exec is the message obj so cancelExecution can remove exactly this completion.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_UPDATE, exec), DELAY_EXECUTION);
        return fakeId;
    }


    @Override
    public void clear() {
        mHandler.removeMessages(MSG_SCHEDULED_EXECUTION);
        mHandler.removeMessages(MSG_WEEK_SCHEDULED_EXECUTION);
        mHandler.removeMessages(MSG_UPDATE);
    }

    /**
     * The no-argument Handler is tied to the looper of the thread that creates this instance, so
     * every completion and scheduled start runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    if (null != msg.obj) {
                        // End time for the COMPLETED entry, one millisecond after now.
                        final long endTime = System.currentTimeMillis() + 1;

                        Execution execution = (Execution) msg.obj;
                        // The execution leaves the current list before its history is written.
                        DashboardManager.getInstance().removeCurrentExecution(execution);

                        // Executing flags are cleared for the actions of every group, but only the
                        // first group's actions go into history and events below.
                        for (ActionGroup actGroup : execution.getActionGroups()) {
                            if (null == actGroup.getActions()) continue;
                            for (Action action : actGroup.getActions()) {
                                DeviceManager.getInstance().setDevicesExecuting(action.getDeviceUrl(), false, endTime, execution.getId(), action);
                            }
                        }

                        ArrayList<EventPoll> lsHistory = new ArrayList<>();
                        //try to set the history as it should be
                        List<String> lstDeviceUrl = new ArrayList<>();

                        // If the first group is missing or has no actions, no history,
                        // notification or poll event is produced, although the execution has
                        // already been removed and its devices updated.
                        if (null != execution.getActionGroups() && execution.getActionGroups().size() > 0 &&
                                null != (execution.getActionGroups().get(0)).getActions()) {
                            HistoryExecution he = new HistoryExecution();

                            he.setId(execution.getId());
                            he.setTime(endTime);
                            he.setState("COMPLETED");
                            he.setLabel(execution.getActionGroups().get(0).getActionGroupName());

                            if (!TextUtils.isEmpty(execution.getSubType())) {
                                he.setSubType(execution.getSubType());
                            }

                            for (Action action : execution.getActionGroups().get(0).getActions()) {
                                Device device = DeviceManager.getInstance().getDeviceByUrl(action.getDeviceUrl());
                                // An action whose device is unknown adds no history command, URL
                                // or event.
                                if (null == device) {
                                    continue;
                                }
                                lstDeviceUrl.add(device.getDeviceUrl());


                                if (null != action.getCommands()) {
                                    for (Command command : action.getCommands()) {
                                        HistoryCommand hisCommand = new HistoryCommand(device.getDeviceUrl(), "NO_FAILURE",
                                                command.getCommandName(), null);

                                        if (null != command.getParameters()) {
                                            for (CommandParameter cp : command.getParameters()) {
                                                String parameter = null;

                                                // The string value is used when present, otherwise
                                                // the object value's toString(); a null result is
                                                // not added.
                                                if (null != cp.getValue()) {
                                                    parameter = cp.getValue();
                                                } else {
                                                    parameter = cp.getObjectValue().toString();
                                                }

                                                if (null != parameter) {
                                                    hisCommand.addParameter(new HistoryCommandParameter(parameter));
                                                }
                                            }
                                        }
                                        he.addCommand(hisCommand);
                                    }
                                } else {
                                    // An action without commands still records one NO_FAILURE
                                    // command with an empty name for its device.
                                    he.addCommand(new HistoryCommand(device.getDeviceUrl(), "NO_FAILURE", "", null));
                                }

                                // A synthetic state-change event carries the states the device
                                // derives from the action, so poll listeners receive them as if
                                // from a poll.
                                EventPoll eventPoll = new EventPoll();
                                eventPoll.setEventName("DeviceStateChangedEvent");
                                eventPoll.setDeviceUrl(device.getDeviceUrl());

                                eventPoll.setStates(device.getStateFromAction(action));
                                lsHistory.add(eventPoll);
                            }
                            List<DashBoardEntry> lstEntries = DashboardManager.getInstance().getHistory();
                            if (null == lstEntries) {
                                lstEntries = new ArrayList<>();
                            }

                            lstEntries.add(he);
                            DashboardManager.getInstance().setHistoryNoProcess(lstEntries);
                            DashboardManager.getInstance().processHistory(lstEntries);
                            DashboardManager.getInstance().notifyCurrentExecution();
                            // Device listeners receive a copy of the URL list.
                            DeviceManager.getInstance().notifyDeviceEvent(new ArrayList<>(lstDeviceUrl));

                            // The one-shot fake event goes after the device events and is cleared,
                            // so only one completion delivers it.
                            if (null != mFakeEventPoll) {
                                lsHistory.add(mFakeEventPoll);
                                mFakeEventPoll = null;
                            }
                            PollManager.getInstance().notifyListener(lsHistory);
                        }

                    }
                    break;
                case MSG_SCHEDULED_EXECUTION:
                case MSG_WEEK_SCHEDULED_EXECUTION:
                    if (null != msg.obj) {
                        ScheduledActionGroup toExecute = (ScheduledActionGroup) msg.obj;
                        // The entry is removed and listeners are told before the group starts, so
                        // the scheduled list no longer shows it while it runs.
                        DashboardManager.getInstance().removeScheduledActionGroup(toExecute);
                        DashboardManager.getInstance().notifyScheduledEvent();
                        // Starts through the normal simulated path, so it completes
                        // DELAY_EXECUTION later.
                        startActionGroupRequestWithOID(toExecute.getActionGroupOID());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //endregion

    //region convert to fake request

    @Override
    public void registerStateChangeListener(IEPOSRequestStateChangeListener listener) {
    }

    @Override
    public void unregisterStateChangeListener(IEPOSRequestStateChangeListener listener) {
    }

    /**
     * Like most methods below, this does no work and returns 0 as its request id.
     */
    @Override
    public int upnpControlGetTopology(String gateway, String address) {
        return 0;
    }

    @Override
    public String getWebServiceUrl() {
        return null;
    }

    @Override
    public void setWebServiceUrl(String webServiceUrl) {
    }

    @Override
    public void setLoginUrl(String loginUrl) {
    }

    @Override
    public int startGetApiVersion() {
        return 0;
    }

    @Override
    public int startIPCSauterDiscoverWithGatewayId(String gatewayId) {
        return 0;
    }
    @Override
    public int startGetExternalService() {
        return 0;
    }

    @Override
    public int startRequestSsoToken(String url, String refreshToken, String clientId, String clientSecret) {
        return 0;
    }
    @Override
    public int startRequestSsoToken(String url, String username, String password, String clientId, String clientSecret) {
        return 0;
    }

    @Override
    public int startDeleteAccount(String userId) {
        return 0;
    }


    @Override
    public int startRemoveCommissioningCodes(String url, int gatewayId) {
        return 0;
    }

    @Override
    public int upnpControlCheckActionGroupWithGatewayId(String url) {
        return 0;
    }

    @Override
    public int startEnoceanLearn(String gatewayId) {
        return 0;
    }

    @Override
    public int stopEnoceanLearn(String gatewayId) {
        return 0;
    }

    @Override
    public int startGetScheduleExecutionRequest() {
        return 0;
    }

    @Override
    public int startScheduleExecutionRequest() {
        return 0;
    }

    @Override
    public int startGetDuskTime() {
        return 0;
    }

    @Override
    public int startGetDawnTime() {
        return 0;
    }

    @Override
    public int startHueBridgeDiscover(String url) {
        return 0;
    }


    @Override
    public int startCreateZigbeeNetwork(String url, JSONArray parameters) {
        return 0;
    }

    @Override
    public int startZigbeeProtocol(String gatewayId, String action) {
        return 0;
    }

    @Override
    public int startCreateDevice(String json, String name, String params, String protocolId, String moduleId) {
        return 0;
    }

    @Override
    public int startCreateGroup(String gatewayId, String protocol, String label, String deviceType) {
        return 0;
    }

    @Override
    @Deprecated
    public int startOpenRCM(String protocolId, String gatewayId) {
        return 0;
    }

    @Override
    public int startCreateHueBridgeUser(String gatewayId, String bridgeId) {
        return 0;
    }

    @Override
    public int startDiscoverHueBridgeConfiguration(String gatewayId, String bridgeId) {
        return 0;
    }
    @Override
    public int startGetDevicesFromGroup(String gatewayId, String protocol, String groupId ) {
        return 0;
    }

    @Override
    public int startGenericDiscoverDevices(String url, String protocolId) {
        return 0;
    }

    @Override
    public int startGenericDiscoverGateways(String protocol) {
        return 0;
    }

    @Override
    public int startAuthenticationUrlForLorvivikProtect(String callback, String applicationId) {
        return 0;
    }

    @Override
    public int startAuthenticationUrlForEliot(String callback, String applicationId) {
        return 0;
    }


    @Override
    public int startCurrentExecutionsRequestWithExecId(String execId) {
        return 0;
    }


    @Override
    public int startLocalRegisterWithToken(String gatewayId) {
        return 0;
    }

    /**
     * Request lifecycle callbacks are ignored by this manager.
     */
    @Override
    public void onRequestStarted(int requestId, String tag) {
    }

    @Override
    public void onRequestComplete(int requestId, byte[] bytes, String tag, Map<String, String> maps) {
    }

    @Override
    public void onRequestError(int requestId, EPRequest.Error error, int code, String errorMessage, byte[] bytes, Map<String, String> maps) {
    }

    @Override
    public int startGetUserLocation() {
        return 0;
    }

    @Override
    public int startGetPlaces() { return 0; }
    @Override
    public int startGetPlace(String placeId) { return 0; }

    @Override
    public int startSetLocalToken(String gatewayId,String token) {
        return 0;
    }

    @Override
    public int startUpdateSetupLocation(UserLocation userLocation) {
        // The caller has changed the location in place; the update is done and reported once the
        // caller listens for its id, one that no other offline answer uses (-1 is "not sent").
        mHandler.post(() -> EPRequestManager.getInstance().notifyCompleteListeners(LOCATION_UPDATE_ID, "", "", new HashMap<>()));
        return LOCATION_UPDATE_ID;
    }

    @Override
    public int startSetSetupMetadata(JSONObject metadata) {
        return 0;
    }

    @Override
    public int startUpdateSetupMetadata(String metadata) {
        return 0;
    }

    @Override
    public int startGetSetupOption() {
        return 0;
    }

    @Override
    public int startGetSetupOptionQuota() {
        return 0;
    }

    @Override
    @Deprecated
    public int startGetDeviceStates(List<Device> deviceList) {
        return 0;
    }

    @Override
    public int startLANDiscovery(String gatewayId, String lanId) {
        return 0;
    }

    @Override
    public int startLPBDiscover(String url, String gatewayId) {
        return 0;
    }

    @Override
    public int startLPBDiscoverModule(String url, String moduleId) {
        return 0;
    }

    @Override
    public int startCancelDelayedTrigger(String mTriggerId) {
        return 0;
    }

    @Override
    public int startGetLocalTokenForLocalMode(String url) {
        return 0;
    }

    @Override
    public int startSetLocalModeToken(String can, String token) {
        return 0;
    }

    @Override
    public int startIOGenerateAndPropagateKey(String url) {
        return 0;
    }
    @Override
    public void cancelRequest(int id, boolean requestOnly, boolean isUpnp) {
    }

    @Override
    public int startOpenPairingModeForGateway(String can) {
        return 0;
    }

    @Override
    public int startGetRTDChannel(String url) {
        return 0;
    }

    @Override
    public int startGetRTDKey(String url, int type, int index) {
        return 0;
    }

    @Override
    public int authenticateLorvivikProtect() {
        // Offline authentication always reports failure to the token listener at once, with an
        // EPError, and returns 0.
        LorvivikProtectConfigurator.getInstance().notifyTokenListener(false, null, null, new EPError("error", "error"));
        return 0;
    }

    @Override
    public int authenticateLorvivikProtectWithLogin(String login, String password) {
        LorvivikProtectConfigurator.getInstance().notifyTokenListener(false, null, null, new EPError("error", "error"));
        return 0;
    }

    @Override
    public int authenticateLorvivikThermostat() {
        // This configurator receives its failure as a plain message string.
        LorvivikThermostatConfigurator.getInstance().notifyTokenListener(false, null, null, "error");
        return 0;
    }

    @Override
    public int authenticateLorvivikThermostatWithLogin(String login, String password) {
        LorvivikThermostatConfigurator.getInstance().notifyTokenListener(false, null, null, "error");
        return 0;
    }

    @Override
    public int startCreateRTSDevice(final String gatewayId, final String channelId, final int protocolId, int deviceTypeId, final String rtsDeviceLabel) {
        // The simulated device is created 1000 ms later on the looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonDevice = new JSONObject();
                JSONObject jsonDefinition = new JSONObject();

                // The device type id selects the widget name written into the definition.
                RTSDeviceType type = RTSDeviceType.fromId(deviceTypeId);

                try {
                    String deviceUrl = "rts://" + gatewayId + "/" + channelId;
                    jsonDefinition.put("widgetName", type.toString());
                    jsonDevice.put("deviceURL", deviceUrl);
                    jsonDevice.put("label", rtsDeviceLabel);
                    jsonDevice.put("definition", jsonDefinition);

                    // The device is built from JSON of the same shape as a device description and
                    // then added to the managers.
                    Device device = EPOSAgent.getDeviceFactory().getDevice(jsonDevice);

                    DeviceManager.getInstance().addDeviceToManagers(device);
                    DeviceManager.getInstance().notifyDeviceAdded(channelId);


                    // Completes the configurator's request 41, the id this method returns, with an
                    // empty body, and then reports success for the new URL.
                    RTSConfigurator.getInstance().onRequestComplete(41, "".getBytes(), "", new HashMap<String, String>());
                    RTSConfigurator.getInstance().notifySuccess(deviceUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

        // Fixed id that matches the completion sent above.
        return 41;
    }

    @Override
    public int startUpdateCommissioningCode(String canId, int unitId, JSONArray commissioningCodes) {
        // Builds the path config/<canId>/devices/<unitId>/commissioning/codes, posts the codes
        // array as the body through EPRequestBuilder, and returns the builder's request id.
        String[] urlTokens;
        urlTokens = new String[]{"config", canId, "devices", String.valueOf(unitId), "commissioning", "codes"};
        return EPRequestBuilder.
                create().
                setMethod(EPRequest.Method.post).
                setUrl(urlTokens).
                setPostData(commissioningCodes).
                send();
    }
    @Override
    public int startAttachGateway(String canId, String attachKey) {
        return 0;
    }

    @Override
    public int startGetExternalCMSService(String useCase) {
        return 0;
    }

    @Override
    public int authenticateEliot() {
        return 0;
    }

    @Override
    public int authenticateEliotWithLogin(String login, String password) {
        return 0;
    }
    //endregion

}
