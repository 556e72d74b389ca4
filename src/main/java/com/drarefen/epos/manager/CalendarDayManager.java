package com.drarefen.epos.manager;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.CalendarDayManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.CalendarDayActionTrigger;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncCalendarDayUpdateOperation;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps a cached list of calendar days and an oid index. On poll events it refetches the full list
 * and notifies listeners.
 */
public class CalendarDayManager extends EPAsyncManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    private static final String TAG = "CalendarDayManager";
    private static CalendarDayManager sInstance = null;
    /**
     * Only the response to the latest list fetch is processed. Earlier in-flight fetches are
     * overwritten and ignored.
     */
    private int mReqCalendarId = -1;

    /**
     * Set by poll events and consumed and reset by notifyListeners.
     */
    private boolean mReceiveCreateEvent;
    private boolean mReceiveUpdateEvent;
    private boolean mReceiveDeleteEvent;

    /**
     * Used as a concurrent set, with each listener as both key and value. Its iterator tolerates
     * listeners registering or unregistering during a notification.
     */
    private ConcurrentHashMap<CalendarDayManagerListener, CalendarDayManagerListener> mListeners;

    /**
     * Must stay in step with mCalendarById. Every mutator below updates both.
     */
    private List<CalendarDay> mDayList;

    private ConcurrentHashMap<String, CalendarDay> mCalendarById;

    /**
     * The second check inside the lock stops a waiting thread from replacing an instance created
     * meanwhile.
     */
    public static CalendarDayManager getInstance() {
        if (sInstance == null) {
            synchronized (CalendarDayManager.class) {
                if (sInstance == null) {
                    sInstance = new CalendarDayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * singleton. do NOT instantiate outside this class!
     */
    private CalendarDayManager() {

        mReceiveCreateEvent = false;
        mReceiveUpdateEvent = false;
        mReceiveDeleteEvent = false;

        mListeners = new ConcurrentHashMap<>();

        mDayList = new ArrayList<>();
        mCalendarById = new ConcurrentHashMap<>();
    }

    /**
     * Creates a new Calendar Day.
     * This is a an aschronous operation, and will be performed immediately.
     * @param listActions list of action to execute
     * @param label name of the calendar day
     * @param type type of calendar day
     * @return The request ID.
     */
    public int createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, String type) {

        // Sent at once; the return value is the request id, not an operation.
        CalendarDay calendarDay = new CalendarDay();
        calendarDay.setListActions(listActions);
        calendarDay.setLabel(label);
        calendarDay.setType(type);

        return EPCalendarRequest.createCalendarDay(calendarDay);
    }

    /**
     * Creates a new Calendar Day.
     * This is an aschronous operation.
     * @param listActions list of action to execute
     * @param label name of the calendar day
     * @param type type of calendar day
     * @param runnable A {@link SingleAsyncOperationRunnable} containing a callback method, returning success and failure results.
     */
    public void createCalendarDay(List<CalendarDayActionTrigger> listActions, String label, String type, SingleAsyncOperationRunnable runnable) {
        CalendarDay calendarDay = new CalendarDay();
        calendarDay.setListActions(listActions);
        calendarDay.setLabel(label);
        calendarDay.setType(type);
        // The operation id is a random UUID without dashes: 32 hex characters.
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayCreateOperation operation = new EPAsyncCalendarDayCreateOperation(
                operationId,
                calendarDay,
                this);
        // Runs through the EPAsyncManager queue; results reach the runnable.
        addOperation(operation, runnable);
    }

    /**
     * Creates a new Calendar Day.
     * This is an aschronous operation, and will be performed immediately.
     * @param listActions list of action to execute
     * @param label name of the calendar day
     * @param type type of calendar day
     * @param metadata The calendar day metadata
     * @return The request ID.
     */
    public int createCalendarDay(final List<CalendarDayActionTrigger> listActions,
                                 final String label, final String type, final String metadata) {

        CalendarDay calendarDay = new CalendarDay();
        calendarDay.setListActions(listActions);
        calendarDay.setLabel(label);
        calendarDay.setType(type);
        calendarDay.setMetadata(metadata);

        return EPCalendarRequest.createCalendarDay(calendarDay);
    }

    /**
     * Creates a new Calendar Day.
     * This is an aschronous operation.
     * @param listActions list of action to execute
     * @param label name of the calendar day
     * @param type type of calendar day
     * @param metadata The calendar day metadata
     * @param runnable A {@link SingleAsyncOperationRunnable} containing a callback method, returning success and failure results.
     */
    public void createCalendarDay(final List<CalendarDayActionTrigger> listActions, final String label,
                                  final String type, final String metadata, SingleAsyncOperationRunnable runnable) {
        CalendarDay calendarDay = new CalendarDay();
        calendarDay.setListActions(listActions);
        calendarDay.setLabel(label);
        calendarDay.setType(type);
        calendarDay.setMetadata(metadata);
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayCreateOperation operation = new EPAsyncCalendarDayCreateOperation(
                operationId,
                calendarDay,
                this);
        addOperation(operation, runnable);
    }

    /**
     * Creates a new Calendar Day.
     * This is a an aschronous operation, and will be performed immediately.
     * @param calendarDay The CalendarDay model to be created
     * @return The request ID.
     */
    public int createCalendarDay(final CalendarDay calendarDay) {
        return EPCalendarRequest.createCalendarDay(calendarDay);
    }

    /**
     * Creates a new Calendar Day.
     * This is an aschronous operation.
     * @param calendarDay The CalendarDay model to be created
     * @param runnable A {@link SingleAsyncOperationRunnable} containing a callback method, returning success and failure results.
     */
    public void createCalendarDay(final CalendarDay calendarDay, SingleAsyncOperationRunnable runnable) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayCreateOperation operation = new EPAsyncCalendarDayCreateOperation(
                operationId,
                calendarDay,
                this);
        addOperation(operation, runnable);
    }

    /**
     * Updates the CalendarDay.
     * This is a an aschronous operation, and will be performed immediately.
     * @param calendarDay The CalendarDay model to be updated
     * @return The request ID.
     */
    public int updateCalendarDay(final CalendarDay calendarDay) {
        return EPCalendarRequest.updateCalendarDay(calendarDay);
    }

    /**
     * Updates the CalendarDay.
     * This is an aschronous operation.
     * @param calendarDay The CalendarDay model to be updated
     * @param runnable A {@link SingleAsyncOperationRunnable} containing a callback method, returning success and failure results.
     */
    public void updateCalendarDay(final CalendarDay calendarDay, SingleAsyncOperationRunnable runnable) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayUpdateOperation operation = new EPAsyncCalendarDayUpdateOperation(
                operationId,
                calendarDay,
                this);
        addOperation(operation, runnable);
    }

    /**
     * Updates a calendar with the given details.
     * This is an aschronous operation, and will be performed immediately.
     * @param calendarDayOid The calendar to update
     * @param listActions The list of actions to be performed on the calendar day.
     * @param type The type of calendar day
     * @param label The calendar day label
     * @return The request ID.
     */
    public int updateCalendarDay(final String calendarDayOid, List<CalendarDayActionTrigger> listActions, String type, String label) {

        // The cached object itself is edited, so the cache changes before the server confirms.
        CalendarDay calendarDay = CalendarDayManager.getInstance().getCalendarDayByOid(calendarDayOid);

        // If the oid is not cached, calendarDay stays null and is passed on as is.
        if (calendarDay != null) {
            // A null list keeps the existing actions, but label and type are always overwritten,
            // even with null.
            if (listActions != null) {
                calendarDay.setListActions(listActions);
            }
            calendarDay.setLabel(label);
            calendarDay.setType(type);
        }

        return EPCalendarRequest.updateCalendarDay(calendarDay);
    }

    /**
     * Updates a calendar with the given details.
     * This is an aschronous operation.
     * @param calendarDayOid The calendar to update
     * @param listActions The list of actions to be performed on the calendar day.
     * @param type The type of calendar day
     * @param label The calendar day label
     * @param runnable A {@link SingleAsyncOperationRunnable} containing a callback method, returning success and failure results.
     */
    public void updateCalendarDay(final String calendarDayOid, List<CalendarDayActionTrigger> listActions, String type, String label, SingleAsyncOperationRunnable runnable) {
        // The same in-place edit and null handling as the request-id variant above.
        CalendarDay calendarDay = CalendarDayManager.getInstance().getCalendarDayByOid(calendarDayOid);
        if (calendarDay != null) {
            if (listActions != null) {
                calendarDay.setListActions(listActions);
            }
            calendarDay.setLabel(label);
            calendarDay.setType(type);
        }
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayUpdateOperation operation = new EPAsyncCalendarDayUpdateOperation(
                operationId,
                calendarDay,
                this);
        addOperation(operation, runnable);
    }

    /**
     * Removes a calendar.
     * This is a an aschronous operation, and will be performed immediately.
     * @param calendarDayOid The remove calendar OID.
     * @return The request ID.
     */
    public int removeCalendarDay(final String calendarDayOid) {
        return EPCalendarRequest.deleteCalendarDay(calendarDayOid);
    }

    /**
     * Removes a calendar.
     * This is an aschronous operation.
     * @param calendarDayOid The remove calendar OID.
     * @param runnable A {@link com.drarefen.epos.listeners.SingleAsyncOperationRunnable} containing a callback method, returning success and failure results.
     */
    public void removeCalendarDay(final String calendarDayOid, SingleAsyncOperationRunnable runnable) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        EPAsyncCalendarDayDeleteOperation operation = new EPAsyncCalendarDayDeleteOperation(
                operationId,
                calendarDayOid,
                this);
        addOperation(operation, runnable);
    }

    public List<CalendarDay> getAllCalendarDay() {
        // Returns the internal list itself, so changes by the caller alter the manager's state.
        return mDayList;
    }

    /**
     * get calendar day by Oid
     * @param calendarDayOid
     * @return
     */
    public CalendarDay getCalendarDayByOid(String calendarDayOid) {

        // Needed because ConcurrentHashMap.get throws on a null key.
        if (calendarDayOid == null) {
            return null;
        }

        return mCalendarById.get(calendarDayOid);
    }

    /**
     * Adds a calendar day to the manager
     * @param calendarDay
     */
    public void addDayToManager(CalendarDay calendarDay) {
        if (calendarDay == null) {
            return;
        }

        // avoid duplicates
        mDayList.remove(calendarDay);
        // remove relies on CalendarDay.equals, so a copy is dropped only if equals matches it.
        // Either way the day ends up last in the list.
        mDayList.add(calendarDay);
        // A null oid makes the put throw after the list has already been changed.
        mCalendarById.put(calendarDay.getOid(), calendarDay);
    }

    /**
     * Sets the manager to the given list of calendar days.
     * @param days the list of calendar days.
     */
    public void setDayList(List<CalendarDay> days) {

        // Cleared first, so a null argument leaves the manager empty.
        mDayList.clear();
        mCalendarById.clear();

        if (days == null) {
            return;
        }

        // Elements are copied into the manager's own list; the caller's list is not kept.
        mDayList.addAll(days);

        for (CalendarDay cd : mDayList) {
            mCalendarById.put(cd.getOid(), cd);
        }
    }

    /**
     * register a listener to receive calendar day events
     * @param listener
     */
    public void registerListener(CalendarDayManagerListener listener) {

        // Registering the same listener twice keeps a single entry.
        mListeners.put(listener, listener);
    }

    /**
     * unregister a listener to receive calendar day events
     * @param listener
     */
    public void unregisterListener(CalendarDayManagerListener listener) {

        mListeners.remove(listener);
    }

    /**
     * notify all listeners that a calendar day is created
     */
    public void notifyCalendarCreatedEvent() {
        for (CalendarDayManagerListener listener : mListeners.keySet()) {
            listener.onCalendarCreatedEvent();
        }
    }

    /**
     * notify all listeners that a calendar day is updated
     */
    public void notifyCalendarUpdatedEvent() {
        for (CalendarDayManagerListener listener : mListeners.keySet()) {
            listener.onCalendarUpdatedEvent();
        }
    }

    /**
     * notify all listeners that a calendar day is deleted
     */
    public void notifyCalendarDeletedEvent() {
        for (CalendarDayManagerListener listener : mListeners.keySet()) {
            listener.onCalendarDeletedEvent();
        }
    }

    /**
     * notify all listeners when the calendar day list changed
     */
    public void notifyListeners() {
        for (CalendarDayManagerListener listener : mListeners.keySet()) {
            // Only one specific callback is sent per pass, with priority create, then delete, then
            // update, even if several flags are set. onCalendarEvent is always sent.
            if (mReceiveCreateEvent) {
                listener.onCalendarCreatedEvent();
            } else if (mReceiveDeleteEvent) {
                listener.onCalendarDeletedEvent();
            } else if (mReceiveUpdateEvent) {
                listener.onCalendarUpdatedEvent();
            }
            listener.onCalendarEvent();
        }

        // Reset flag
        mReceiveCreateEvent = false;
        // Flags are reset after the loop so every listener sees the same event kind.
        mReceiveUpdateEvent = false;
        mReceiveDeleteEvent = false;
    }

    @Override
    public void initialize() {
        // Registers for poll events, which drive the list refetch, and for request results.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        EPRequestManager.getInstance().unregisterListener(this);
        // Listeners are dropped, so clients must register again after a clear.
        mListeners.clear();
        mDayList.clear();
        mCalendarById.clear();
    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String contentType, Map<String, String> httpHeaders) {

        if (requestId == mReqCalendarId) {

            // Listeners are told only when processCalendarDayList reports success. Otherwise the
            // flags stay set and carry into the next notification.
            if (InitParserManager.getInstance().processCalendarDayList(data, httpHeaders)) {
                notifyListeners();
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
    }

    @Override
    public void onFetchError(EPRequest.Error type, int requestId, String remoteSource, EPError detailedError) {

    }

    @Override
    public void onEventReceived(EventPoll event) {

        // Events for objects this manager cannot handle are ignored.
        if (canHandleObjectOID(event.getCalendarDayOid())) {
            if ("CalendarDayCreatedEvent".equals(event.getEventName())) {
                mReceiveCreateEvent = true;
                // Each of the three event names triggers a full list fetch rather than a local
                // patch. Other event names are ignored.
                mReqCalendarId = EPCalendarRequest.getCalendarDays();
            } else if ("CalendarDayDeletedEvent".equals(event.getEventName())) {
                mReceiveDeleteEvent = true;
                mReqCalendarId = EPCalendarRequest.getCalendarDays();
            } else if ("CalendarDayUpdatedEvent".equals(event.getEventName())) {
                mReceiveUpdateEvent = true;
                mReqCalendarId = EPCalendarRequest.getCalendarDays();
            }
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onRequestStarted(int requestId, String url) {

    }

    /**
     * Duplicates are found by oid, unlike addDayToManager. A null day throws here.
     */
    public void addOrUpdateDay(CalendarDay day) {

        // avoid duplicates
        CalendarDay oldDay = getCalendarDayByOid(day.getOid());

        if (oldDay != null) {
            mDayList.remove(oldDay);
        }

        // Replacing the map entry and appending moves an updated day to the end of the list.
        mCalendarById.put(day.getOid(), day);
        mDayList.add(day);

        // notify listeners
        notifyListeners();
    }

    public void localDeleteDay(String dayOid) {

        // A null oid throws here because ConcurrentHashMap rejects null keys.
        CalendarDay dayToDelete = mCalendarById.get(dayOid);

        if (dayToDelete != null) {
            mDayList.remove(dayToDelete);
        }

        // remove from current calendar map
        mCalendarById.remove(dayOid);

        // notify listeners
        notifyListeners();
    }
}
