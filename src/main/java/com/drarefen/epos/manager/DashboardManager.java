/*
 * Keeps the dashboard state of the EPOS client: the executions running now, the history entries
 * and the scheduled action groups, each filled from a network response. Poll events reach
 * onEventReceived, which decides which of three requests to restart. The request id stored for
 * each kind lets onRequestComplete send each response to the matching parser. Parsed executions
 * and history are pushed into ActionGroupManager and DeviceManager, then registered listeners are
 * told. The single instance registers itself with the request, poll and gateway managers when
 * built, and mToken guards several reads and writes of the cached lists.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.DashboardManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.FailureEventListener;
import com.drarefen.epos.listeners.GatewayManagerListener;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.DashBoardEntry;
import com.drarefen.epos.models.DeviceEvent;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.Execution;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryExecution;
import com.drarefen.epos.models.ScheduledActionGroup;
import com.drarefen.epos.parsers.JSONCurrentExecutionParser;
import com.drarefen.epos.parsers.JSONHistoryParser;
import com.drarefen.epos.parsers.JSONScheduledExecutionParser;
import com.drarefen.epos.provider.history.EPHistoryRequest;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class DashboardManager implements EPOSManager, EventListener, GatewayManagerListener,
                                         EPRequestManager.EPRequestManagerListener {

    private static final Class TAG = DashboardManager.class;

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DashboardManager sInstance;

    /**
     * Lock object shared by clear, the parsers and the history and current-execution getters.
     */
    private final Object                                     mToken           = new Object();
    /**
     * Null until the first parsed response or addCurrentExecution. A parsed response replaces it
     * whole, while add and remove edit it in place.
     */
    private       List<Execution>                            mCurrentExecutions;
    private       List<DashBoardEntry>                       mHistory;
    private       List<ScheduledActionGroup>                 mScheduled;
    private       List<DeviceEvent>                          mDeviceEvents;
    /**
     * The three request ids are compared with incoming ids in onRequestComplete to route a
     * response. clear sets all three to -1; only the schedule id also starts at -1, the other two
     * start at 0.
     */
    private       int                                        mCurrentExecutionRequestId;
    private       int                                        mHistoryRequestId;
    private       int                                        mScheduleRequestId     = -1;
    /**
     * Each listener is both key and value, so registering the same listener twice keeps a single
     * entry. The notify methods iterate over the key set.
     */
    private       Map<DashboardManagerListener, DashboardManagerListener> mListeners        = new
                                                                                                         HashMap<DashboardManagerListener, DashboardManagerListener>();
    private       Map<FailureEventListener, FailureEventListener> mFailureListeners = new HashMap<FailureEventListener, FailureEventListener>();

    /**
     * The constructor registers with the other managers through initialize, so events and request
     * callbacks start arriving as soon as the instance exists.
     */
    private DashboardManager() {
        initialize();
    }

    /**
     * The first call creates the instance inside a lock on the class. Later calls see it set and
     * return it without locking.
     */
    public static DashboardManager getInstance() {
        if (sInstance == null) {
            synchronized (DashboardManager.class) {
                if (sInstance == null) {
                    sInstance = new DashboardManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);
        GatewayManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        // Resetting the ids to -1 means a response to any request started before clear no longer
        // matches and is ignored. mHistory is left as it is, and the listener maps are emptied, so
        // callers must register again.
        synchronized (mToken) {
            mCurrentExecutionRequestId = -1;
            mHistoryRequestId = -1;
            mScheduleRequestId = -1;
            mListeners.clear();
            mFailureListeners.clear();

            if (mCurrentExecutions != null) {
                mCurrentExecutions.clear();
            }

            if (mScheduled != null) {
                mScheduled.clear();
            }

            if (mDeviceEvents != null) {
                mDeviceEvents.clear();
            }
        }
    }

    public void registerListener(DashboardManagerListener iListener) {
        mListeners.put(iListener, iListener);
    }

    public void unregisterListener(DashboardManagerListener iListener) {
        mListeners.remove(iListener);
    }

    public void registerFailureListener(FailureEventListener iListener) {
        mFailureListeners.put(iListener, iListener);
    }

    public void unregisterFailureListener(FailureEventListener iListener) {
        mFailureListeners.remove(iListener);
    }

    /**
     * Notify that a scheduled execution occurred.
     */
    public void notifyScheduledEvent() {
        for (DashboardManagerListener listener : mListeners.keySet()) {
            listener.onScheduledEvent();
        }
    }

    /***
     * notify that failure event received
     * @param iEvent
     */
    private void notifyFailureEvent(EventPoll iEvent) {
        for (FailureEventListener listener : mFailureListeners.keySet()) {
            listener.onFailureEventReceived(iEvent);
        }
    }

    /**
     * Notify that an history event occurred.
     */
    private void notifyHistoryEvent() {
        for (DashboardManagerListener listener : mListeners.keySet()) {
            listener.onHistoryEvent();
        }
    }

    /**
     * Notify that the current executions changed
     */
    public void notifyCurrentExecution() {
        for (DashboardManagerListener listener : mListeners.keySet()) {
            listener.currentExecutionChange();
        }
    }

    @Override
    public void onEventReceived(EventPoll iEvent) {
        // The three flags are combined, so one event can refresh both the current executions and
        // the history.
        boolean askUpdateCurrentExecutions = false;
        boolean askUpdateHistory = false;
        boolean askUpdateSchedule = false;
        if ("ExecutionStateChangedEvent".equals(iEvent.getEventName())) {
            // The old state is checked in the first branch. For example, a change from INITIALIZED
            // to COMPLETED matches there and refreshes only the current executions, not the
            // history. A new state of FAILED first tells the failure listeners, then refreshes
            // both.
            if (iEvent.getEventNewState() == EPExecutionState.QUEUED_GATEWAY_SIDE
                || iEvent.getEventNewState() == EPExecutionState.NOT_TRANSMITTED
                || iEvent.getEventOldState() == EPExecutionState.INITIALIZED) {
                askUpdateCurrentExecutions = true;
            } else if (iEvent.getEventNewState() == EPExecutionState.COMPLETED) {
                askUpdateCurrentExecutions = true;
                askUpdateHistory = true;
            } else if (iEvent.getEventNewState() == EPExecutionState.FAILED) {
                notifyFailureEvent(iEvent);
                askUpdateCurrentExecutions = true;
                askUpdateHistory = true;
            }
        } else if ("deviceEvent".equals(iEvent.getEventName())) {
            //No notification when device event
        } else if ("DelayedTriggerSetEvent".equals(iEvent.getEventName())
                   || "GroupTriggeredEvent".equals(iEvent.getEventName())
                   || "CalendarDayUpdatedEvent".equals(iEvent.getEventName())
                   || "DelayedTriggerCancelledEvent".equals(iEvent.getEventName())
                   || "CalendarRuleCreatedEvent".equals(iEvent.getEventName())
                   || "CalendarRuleDeletedEvent".equals(iEvent.getEventName())
                   || "CalendarRuleUpdatedEvent".equals(iEvent.getEventName())) {
            // Trigger and calendar changes affect only the scheduled action groups, so only that
            // request is restarted.
            askUpdateSchedule = true;
        } else if ("HistoryDeletedEvent".equals(iEvent.getEventName())) {
            // A deleted history only needs the history list fetched again.
            askUpdateHistory = true;
        }

        if (askUpdateCurrentExecutions) {
            requestCurrentExecution();
        }

        if (askUpdateHistory) {
            // Cancelling the previous history request before storing the new id means only the
            // newest response matches mHistoryRequestId.
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().cancelRequest(mHistoryRequestId, true, false);
            mHistoryRequestId = EPHistoryRequest.getHistory();
        }

        if (askUpdateSchedule) {
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().cancelRequest(mScheduleRequestId, true, false);
            // The cancelled request never answers, so its id is dropped and a new request starts;
            // only the newest response is processed. The id also goes back to -1 when its response
            // arrives (and in clear()).
            mScheduleRequestId = -1;
            if (mScheduleRequestId == -1) {
                mScheduleRequestId = EPScheduledActionGroupRequest.Companion.startGetScheduledActionGroups();
            }
        }
    }

    /**
     * Starts a history request without cancelling the previous one. A response to the older
     * request then no longer matches the stored id and is dropped.
     */
    public void forceRefreshHistory() {
        mHistoryRequestId = EPHistoryRequest.getHistory();
    }

    /**
     * Cancels the pending current-execution request, then starts a new one with a null execution
     * id and keeps its id for routing.
     */
    public void requestCurrentExecution() {
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().cancelRequest(mCurrentExecutionRequestId, true, false);
        mCurrentExecutionRequestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCurrentExecutionsRequestWithExecId(null);
    }

    /**
     * Update the action executing on devices and actionGroups
     *
     * @param iExecutions
     */
    public void processCurrentExecution(List<Execution> iExecutions) {
        // Works in two passes. First it marks every listed action group and device as executing.
        // Then it resets devices that appear in no execution but still look busy, and finally
        // notifies the managers and listeners once.
        boolean hasUpdatedActionGroup = false;
        boolean hasUpdatedDevice = false;
        if (iExecutions != null) {

            List<String> devicesURL = new ArrayList<>();
            for (Execution execution : iExecutions) {
                long executionDate = execution.getStartTime();
                List<ActionGroup> actionGroups = execution.getActionGroups();
                if (actionGroups != null) {
                    for (ActionGroup actionGroup : actionGroups) {
                        ActionGroupManager.getInstance().setActionGroupExecuting(actionGroup.getActionGroupOID(), execution.getId(), true, executionDate);
                        List<Action> actions = actionGroup.getActions();
                        if (actions != null) {
                            for (Action action : actions) {
                                // A device in an execution whose state is QUEUED_GATEWAY_SIDE is
                                // passed false here. Any other state passes true.
                                DeviceManager.getInstance().setDevicesExecuting(action.getDeviceUrl(), !"QUEUED_GATEWAY_SIDE".equals(execution.getState()), executionDate, execution.getId(), action);
                                // The URL list can hold the same device more than once when
                                // several actions target it.
                                devicesURL.add(action.getDeviceUrl());
                                hasUpdatedDevice = true;
                            }
                        }
                        hasUpdatedActionGroup = true;
                    }
                }
            }

            //Check if need to set device not executing
            List<Device> devices = DeviceManager.getInstance().getDevices();
            // Example: device A was executing before, but no execution in the new list names it.
            // It is then added to the URL list and set to not executing, with time -1 and no
            // execution id or action.
            for (Device device : devices) {
                if (!devicesURL.contains(device.getDeviceUrl()) && (device.isExecuting() || (device.getCurrentExecutedActions() != null
                                                                                             && device.getCurrentExecutedActions().size() > 0))) {
                    devicesURL.add(device.getDeviceUrl());
                    DeviceManager.getInstance().setDevicesExecuting(device.getDeviceUrl(), false, -1L, null, null);
                    hasUpdatedDevice = true;
                }
            }

            if (hasUpdatedDevice) {
                // One notification carries every URL touched in both passes.
                DeviceManager.getInstance().notifyDeviceEvent(devicesURL);
            }

            if (hasUpdatedActionGroup) {
                ActionGroupManager.getInstance().notifyListeners();
            }

        }
        // Listeners are told even when iExecutions is null, though then no device or action group
        // is changed.
        notifyCurrentExecution();
    }

    /**
     * Process history received to update devices and actionGroups
     *
     * @param iHistory
     */
    public void processHistory(List<DashBoardEntry> iHistory) {
        // A null history returns at once, without notifying the history listeners.
        if (iHistory == null) {
            return;
        }

        // Nothing adds a URL to this list, so notifyDeviceEvent below receives an empty list.
        List<String> devices = new ArrayList<>();

        boolean hasUpdatedActionGroup = false;
        boolean hasUpdatedDevice = false;
        // Sorts the caller's list in place by DashBoardEntry's natural ordering. When it is called
        // from onRequestComplete, this sorts mHistory itself.
        Collections.sort(iHistory);
        for (DashBoardEntry entry : iHistory) {
            // Every entry, of any type, stops its action group, using the entry id and the entry
            // time.
            ActionGroupManager.getInstance().setActionGroupStopExecuting(entry.getId(), entry.getTime());

            if (entry instanceof HistoryExecution) {
                HistoryExecution execution = (HistoryExecution)entry;
                if (execution.getHistoryCommand() != null) {
                    List<HistoryCommand> commands = execution.getHistoryCommand();
                    if (commands != null) {
                        for (HistoryCommand command : commands) {
                            if (command.getDeviceUrl() != null) {
                                Device device = DeviceManager.getInstance().getDeviceByUrl(command.getDeviceUrl());
                                // The failure is set only when the command's failure type equals
                                // NO_FAILURE, ignoring case. A null or empty type is skipped by
                                // the isEmpty check.
                                if (device != null && !TextUtils.isEmpty(command.getFailureType()) &&
                                    command.getFailureType().equalsIgnoreCase("NO_FAILURE")) {
                                    device.setFailure(command.getFailureType(), entry.getTime());
                                }
                            }
                            // This is set for every command, including commands with no device
                            // URL.
                            hasUpdatedDevice = true;
                        }
                    }
                }
            }
            // Any non-empty history triggers the action group notification. An empty list only
            // reaches notifyHistoryEvent.
            hasUpdatedActionGroup = true;
        }

        if (hasUpdatedDevice) {
            DeviceManager.getInstance().notifyDeviceEvent(devices);
        }

        if (hasUpdatedActionGroup) {
            ActionGroupManager.getInstance().notifyListeners();
        }

        notifyHistoryEvent();
    }

    /***
     * get all history executions
     *
     * @return
     */
    public List<HistoryExecution> getAllHistoryExecutions() {
        // Builds a new list on each call, keeping only HistoryExecution entries in mHistory order.
        // It returns an empty list when no history is stored. It does not take mToken.
        List<HistoryExecution> executions = new ArrayList<>();
        if (mHistory != null) {
            for (DashBoardEntry entry : mHistory) {
                if (entry instanceof HistoryExecution) {
                    HistoryExecution execution = (HistoryExecution)entry;
                    executions.add(execution);
                }
            }
        }
        return executions;
    }

    /**
     * get all device events from history
     *
     * @return
     */
    public List<DeviceEvent> getAllDeviceEvents() {
        // Same filtering as getAllHistoryExecutions, but for DeviceEvent entries.
        List<DeviceEvent> devices = new ArrayList<>();
        if (mHistory != null) {
            for (DashBoardEntry entry : mHistory) {
                if (entry instanceof DeviceEvent) {
                    DeviceEvent deviceEvent = (DeviceEvent)entry;
                    devices.add(deviceEvent);
                }
            }
        }
        return devices;
    }

    /**
     * Parse current executions.
     *
     * @param iResponse
     */
    public void parseCurrentExecution(byte[] iResponse) {
        // If parsing fails or reports an error, mCurrentExecutions keeps its old value and no one
        // is notified. A null list from the parser becomes an empty list, which makes
        // processCurrentExecution reset every device still marked as executing.
        synchronized (mToken) {
            JSONCurrentExecutionParser parser = new JSONCurrentExecutionParser();
            if (parser.parse(new ByteArrayInputStream(iResponse))) {
                if (!parser.hasError()) {
                    if (parser.getExecutions() != null) {
                        mCurrentExecutions = new ArrayList<Execution>(parser.getExecutions());
                    } else {
                        mCurrentExecutions = new ArrayList<>();
                    }
                    //Update all actiongroup executing status
                    processCurrentExecution(mCurrentExecutions);
                }
            }
        }
    }

    @Override
    public void onRequestComplete(int iRequestId, byte[] iResponse, String iBaseUrl,
                                  Map<String, String> iHeaders) {
        // The ids are checked in this order, so if two stored ids were equal, the
        // current-execution branch would win.
        if (iRequestId == mCurrentExecutionRequestId) {
            parseCurrentExecution(iResponse);
        } else if (iRequestId == mHistoryRequestId) {
            // The raw bytes are saved before parsing, whether or not parsing succeeds.
            InitParserManager.getInstance().saveData("history", iResponse);
            synchronized (mToken) {
                JSONHistoryParser parser = new JSONHistoryParser();
                if (parser.parse(new ByteArrayInputStream(iResponse)) && !parser.hasError()) {
                    // The parser's entries are copied into a new list. processHistory then sorts
                    // that list in place, so mHistory ends up sorted.
                    mHistory = new ArrayList<DashBoardEntry>(parser.getExecutions());
                    processHistory(mHistory);
                }
            }
        } else if (iRequestId == mScheduleRequestId) {
            // If parsing fails, mScheduled stays unchanged and the schedule listeners are not
            // told.
            mScheduleRequestId = -1;

            JSONScheduledExecutionParser parser = new JSONScheduledExecutionParser();
            if (parser.parse(new ByteArrayInputStream(iResponse))) {
                if (!parser.hasError()) {
                    // Storing and sorting the schedule happen outside mToken.
                    setScheduledActionGroup(parser.getScheduleds());
                    notifyScheduledEvent();
                }
            }

        }
    }

    @Override
    public void onRequestStarted(int iRequestId, String iBaseUrl) {

    }

    @Override
    public void onRequestError(EposError.Network iError) {

    }

    @Override
    public void onFetchError(EPRequest.Error iError, int iStatusCode, String iBaseUrl,
                             EPError iEPError) {

    }

    /**
     * @return History
     */
    public List<DashBoardEntry> getHistory() {
        // Returns the stored list itself, not a copy, so callers see later in-place sorts and can
        // change it.
        synchronized (mToken) {
            return mHistory;
        }
    }

    /**
     * @return History organized by day
     */
    public HashMap<Date, List<DashBoardEntry>> getHistoryByDay() {
        // Groups entries by day in the default time zone. Each time is moved to 01:00:00.000 of
        // its day. For example, entries at 08:15 and at 22:40 on the same date share one key. The
        // map has no key order, and within a day entries keep mHistory order.
        HashMap<Date, List<DashBoardEntry>> historyByDay;
        synchronized (mToken) {
            historyByDay = new HashMap<Date, List<DashBoardEntry>>();
            Calendar cal = Calendar.getInstance();

            if (mHistory != null) {
                for (DashBoardEntry entry : mHistory) {
                    cal.setTimeInMillis(entry.getTime());
                    cal.set(Calendar.HOUR_OF_DAY, 1);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    Date day = new Date(cal.getTimeInMillis());

                    List<DashBoardEntry> entries = historyByDay.get(day);
                    if (entries == null) {
                        entries = new ArrayList<DashBoardEntry>();
                    }
                    entries.add(entry);
                    // Putting the list back is needed only the first time a day appears. After
                    // that it replaces the same list.
                    historyByDay.put(day, entries);
                }
            }
        }
        return historyByDay;
    }

    /**
     * @return Current executing action groups
     */
    public List<Execution> getCurrentExecutions() {
        synchronized (mToken) {
            if (mCurrentExecutions == null) {
                // Collections.emptyList is immutable. Otherwise the live cached list is returned.
                return Collections.emptyList();
            }
            return mCurrentExecutions;
        }
    }

    /**
     * @return Scheduled action groups
     */
    public List<ScheduledActionGroup> getScheduled() {
        // Returns the stored list itself, which is null until a schedule response or an add
        // creates it.
        return mScheduled;
    }

    /***
     * return true if the action group is already scheduled
     * @param iActionGroupOID
     * @return
     */
    public boolean isActionGroupScheduled(String iActionGroupOID) {
        // Compares action group ids ignoring case. Entries with a null id are skipped.
        for (ScheduledActionGroup scheduledActionGroup : mScheduled) {
            if (scheduledActionGroup.getActionGroupOID() != null
                && scheduledActionGroup.getActionGroupOID().equalsIgnoreCase(iActionGroupOID)) {
                return true;
            }
        }
        return false;
    }

    public void setScheduledActionGroup(List<ScheduledActionGroup> iScheduleds) {
        // Keeps the caller's list, not a copy, and sorts it in place.
        mScheduled = iScheduleds;
        if (mScheduled != null) {
            Collections.sort(mScheduled);
        }
    }

    /**
     * @param iId
     * @return request id
     */
    public int stopScheduledExecution(String iId) {
        // Only starts the delete request and returns its id. The local schedule list is not
        // changed here.
        return EPScheduledActionGroupRequest.deleteDelayedScheduledActionGroup(iId);
    }

    /**
     * @param iScheduled
     * @return if add to collection
     */
    public boolean addScheduledActionGroup(ScheduledActionGroup iScheduled) {
        if (iScheduled == null) {
            return false;
        }

        if (mScheduled == null) {
            mScheduled = new ArrayList<>();
        }

        boolean isAdded = false;

        // A schedule that is already present by equals is not added, and the method returns false.
        // After a successful add the list is sorted again.
        if (!mScheduled.contains(iScheduled)) {
            isAdded = mScheduled.add(iScheduled);
            Collections.sort(mScheduled);
        }
        return isAdded;
    }

    public void removeScheduledActionGroup(ScheduledActionGroup iScheduled) {
        if (iScheduled != null && mScheduled != null) {
            // Removes the first element equal to iScheduled. Nothing is sorted or notified.
            mScheduled.remove(iScheduled);
        }
    }

    /**
     * Remove all the scheduled with the planning week type
     */
    public void removeAllWeekScheduledActionGroup() {
        if (mScheduled == null) {
            return;
        }

        // Removing through the iterator allows deleting while looping. The match on "Weekly
        // planning" is exact and case-sensitive.
        for (Iterator<ScheduledActionGroup> iterator = mScheduled.iterator(); iterator.hasNext(); ) {
            ScheduledActionGroup scheduledActionGroup = iterator.next();
            if ("Weekly planning".equals(scheduledActionGroup.getExecutionType())) {
                iterator.remove();
            }
        }
    }

    /**
     * Keeps and sorts the caller's list, then runs the same device-failure pass as processHistory.
     * It does not stop action groups or notify anyone.
     */
    public void setHistory(List<DashBoardEntry> iHistory) {
        mHistory = iHistory;
        Collections.sort(mHistory);

        for (DashBoardEntry dashBoardEntry : mHistory) {
            if (dashBoardEntry instanceof HistoryExecution) {
                HistoryExecution execution = (HistoryExecution)dashBoardEntry;

                if (execution.getHistoryCommand() == null) {
                    continue;
                }

                List<HistoryCommand> commands = execution.getHistoryCommand();
                if (commands != null) {
                    for (HistoryCommand command : commands) {
                        if (command.getDeviceUrl() != null) {
                            Device device = DeviceManager.getInstance().getDeviceByUrl(command.getDeviceUrl());
                            if (device != null && !TextUtils.isEmpty(command.getFailureType()) &&
                                command.getFailureType().equalsIgnoreCase("NO_FAILURE")) {
                                device.setFailure(command.getFailureType(), dashBoardEntry.getTime());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove current execution from local list
     *
     * @param iExecution
     */
    public void removeCurrentExecution(Execution iExecution) {
        // Finds the first execution whose id equals the given one and removes it by position. When
        // nothing matches, found stays false, so the last index reached is not removed.
        if (mCurrentExecutions != null) {
            int index = -1;
            boolean found = false;
            for (Execution execution : mCurrentExecutions) {
                ++index;
                if (execution.getId().equals(iExecution.getId())) {
                    found = true;
                    break;
                }
            }
            if (found && index > -1) {
                mCurrentExecutions.remove(index);
            }
        }
    }

    /**
     * Set local history to reference iHistory without generating Device/ActionGroup updates
     * sort it after that
     *
     * @param iHistory
     */
    public void setHistoryNoProcess(List<DashBoardEntry> iHistory) {
        // Keeps the caller's list itself and sorts it in place.
        mHistory = iHistory;
        Collections.sort(mHistory);
    }

    /**
     * Add a currentExecution to local list
     *
     * @param iExecution
     */
    public void addCurrentExecution(Execution iExecution) {
        // Appends without checking for duplicates and without notifying listeners.
        if (mCurrentExecutions == null) {
            mCurrentExecutions = new ArrayList<>();
        }
        mCurrentExecutions.add(iExecution);
    }

    @Override
    public void onGatewaySyncFailedEvent() {
        //Nothing to do
    }

    @Override
    public void onGatewayEvent() {
        // When the current gateway reports it is not alive, the local current executions are
        // emptied and listeners are told. Device and action group executing flags are not reset
        // here.
        Gateway gateWay = GatewayManager.getInstance().getCurrentGateWay();
        if (gateWay != null) {
            if (!gateWay.isAlive()) {
                if (mCurrentExecutions != null) {
                    mCurrentExecutions.clear();
                }
                notifyCurrentExecution();
            }
        }
    }

    @Override
    public void onEventReceived(Event iEvent) {

    }
}
