/*
 * Keeps four in-memory lists of setup triggers and keeps them current in two ways. If-then trigger
 * changes are queued as async operations through addOperation, and onOperationSuccess notifies the
 * listeners when the base manager reports success. Delayed-command trigger changes go straight to
 * the request layer. Trigger events from the poll start a full fetch whose id is kept in
 * mRequestTriggersId. onRequestComplete matches that id, hands the bytes to
 * InitParserManager.processSetupTrigger and then notifies by the pending event name. initialize
 * must run before events can arrive, and clear unregisters the manager and resets all state.
 */
package com.drarefen.epos.manager;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SetupTriggerListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.DelayedCommandsSchedulingTrigger;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.GenericCommandSchedulingTrigger;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.models.asyncOperation.EPAsyncIfThenTriggerCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncIfThenTriggerUpdateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation;
import com.drarefen.epos.parsers.JSONSetupTriggerParser;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the triggers of the setup (if-then triggers, discrete triggers of remote controllers and
 * the delayed or generic command scheduling triggers of devices), sends their changes and fetches
 * them again when the poll tells of a change.
 */
public class SetupTriggerManager extends EPAsyncManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    /**
     * Type name sent with an activation mode change; here it is used only by
     * setIfThenTriggerActivationMode.
     */
    private static final String IF_THEN_TRIGGER_TYPE = "ifThenSetupTrigger";

    private static SetupTriggerManager sInstance;

    /**
     * Iterators of CopyOnWriteArrayList walk a snapshot, so the loops below can read or remove
     * while other threads change a list without a ConcurrentModificationException.
     */
    private final List<SetupTrigger> mIfThenTriggers = new CopyOnWriteArrayList<>();
    private final List<DiscreteTrigger> mDiscreteTriggers = new CopyOnWriteArrayList<>();
    private final List<DelayedCommandsSchedulingTrigger> mDelayedTriggers = new CopyOnWriteArrayList<>();
    private final List<GenericCommandSchedulingTrigger> mGenericTriggers = new CopyOnWriteArrayList<>();

    /**
     * Also copy-on-write, so a listener may unregister itself from inside a callback without
     * breaking the notify loop.
     */
    private final List<SetupTriggerListener> mListeners = new CopyOnWriteArrayList<>();

    /**
     * Id of the one trigger fetch being tracked, -1 when none. A newer event overwrites it, so
     * only the answer to the latest fetch is processed.
     */
    private int mRequestTriggersId = -1;
    /**
     * Name of the poll event that started the tracked fetch; it chooses the specific callback sent
     * after the fetch and is cleared together with the id.
     */
    private String mPendingEventName = null;

    public static synchronized SetupTriggerManager getInstance() {
        if (sInstance == null) {
            sInstance = new SetupTriggerManager();
        }
        return sInstance;
    }

    private SetupTriggerManager() {
    }

    // region stored triggers

    /**
     * Replaces every stored trigger with the triggers of the parser.
     */
    public void setTriggers(JSONSetupTriggerParser parser) {
        // If-then triggers go through setIfThenTriggers, which accepts a null list. The other
        // three lists are cleared and filled with addAll, so the parser must return non-null lists
        // for them.
        setIfThenTriggers(parser.getAllIfThenTriggers());
        mDiscreteTriggers.clear();
        mDiscreteTriggers.addAll(parser.getAllDiscreteTriggers());
        mDelayedTriggers.clear();
        mDelayedTriggers.addAll(parser.getAllDelayedCommandSchedulingTrigger());
        mGenericTriggers.clear();
        mGenericTriggers.addAll(parser.getAllGenericCommandSchedulingTrigger());
    }

    public List<SetupTrigger> getAllIfThenTriggers() {
        // Returns a new list, so callers can change it without touching the stored triggers.
        return new ArrayList<>(mIfThenTriggers);
    }

    public void setIfThenTriggers(List<SetupTrigger> triggers) {
        // A null list leaves the if-then triggers empty.
        mIfThenTriggers.clear();
        if (triggers != null) {
            mIfThenTriggers.addAll(triggers);
        }
    }

    /**
     * Adds the trigger, in place of a stored trigger with the same oid.
     */
    public void addIfThenTriggerToManager(SetupTrigger trigger) {
        // Oids are compared with case-sensitive equals. A stored trigger with a null oid is never
        // matched, and an incoming null oid matches nothing, so such triggers are always appended.
        // Example: adding oid "a1" twice keeps one entry, the second one.
        for (SetupTrigger stored : mIfThenTriggers) {
            if (stored.getOid() != null && stored.getOid().equals(trigger.getOid())) {
                // indexOf finds the first element equal to the match, and set replaces it in
                // place, so the trigger keeps its position in the list.
                mIfThenTriggers.set(mIfThenTriggers.indexOf(stored), trigger);
                return;
            }
        }
        mIfThenTriggers.add(trigger);
    }

    /**
     * Adds the trigger, in place of a stored trigger with the same oid.
     */
    public void addDiscreteTrigger(DiscreteTrigger trigger) {
        // Same replace-or-append rule as for if-then triggers, with a case-sensitive oid match.
        for (DiscreteTrigger stored : mDiscreteTriggers) {
            if (stored.getOid() != null && stored.getOid().equals(trigger.getOid())) {
                mDiscreteTriggers.set(mDiscreteTriggers.indexOf(stored), trigger);
                return;
            }
        }
        mDiscreteTriggers.add(trigger);
    }

    public SetupTrigger getIfThenTriggerByOid(String oid) {
        for (SetupTrigger trigger : mIfThenTriggers) {
            // Case is ignored and the first match wins; a null oid argument matches nothing
            // because equalsIgnoreCase(null) is false.
            if (trigger.getOid() != null && trigger.getOid().equalsIgnoreCase(oid)) {
                return trigger;
            }
        }
        return null;
    }

    public SetupTrigger getIfThenTriggerByTriggerId(String triggerId) {
        for (SetupTrigger trigger : mIfThenTriggers) {
            // Same lookup as by oid, keyed on the trigger id.
            if (trigger.getTriggerId() != null && trigger.getTriggerId().equalsIgnoreCase(triggerId)) {
                return trigger;
            }
        }
        return null;
    }

    /**
     * @return the discrete trigger of the device, null when it has none.
     */
    public DiscreteTrigger getDiscreteTriggerByUrl(String deviceUrl) {
        // Device URLs must match exactly and the first match is returned; a null URL argument
        // returns null.
        for (DiscreteTrigger trigger : mDiscreteTriggers) {
            if (trigger.getDeviceUrl() != null && trigger.getDeviceUrl().equals(deviceUrl)) {
                return trigger;
            }
        }
        return null;
    }

    /**
     * @return the delayed command scheduling triggers of the device, empty when it has none.
     */
    public List<DelayedCommandsSchedulingTrigger> getDelayedCommandsSchedulingTriggerByUrl(String deviceUrl) {
        // Builds a new list on every call and collects every match, because a device may have
        // several delayed triggers.
        List<DelayedCommandsSchedulingTrigger> triggers = new ArrayList<>();
        for (DelayedCommandsSchedulingTrigger trigger : mDelayedTriggers) {
            if (trigger.getDeviceUrl() != null && trigger.getDeviceUrl().equals(deviceUrl)) {
                triggers.add(trigger);
            }
        }
        return triggers;
    }

    /**
     * @return the generic command scheduling trigger of the device, null when it has none.
     */
    public GenericCommandSchedulingTrigger getGenericCommandSchedulingTriggerByUrl(String deviceUrl) {
        // Only the first trigger of the device is returned, even if several match.
        for (GenericCommandSchedulingTrigger trigger : mGenericTriggers) {
            if (trigger.getDeviceUrl() != null && trigger.getDeviceUrl().equals(deviceUrl)) {
                return trigger;
            }
        }
        return null;
    }

    /**
     * Removes the trigger of that oid from the stored triggers, without any request.
     */
    public void localDeleteSetupTrigger(String oid) {
        // Every match in all four lists is removed, so an oid found in several lists is removed
        // from each. remove(trigger) drops the first element equal to it while the loop walks its
        // snapshot.
        for (SetupTrigger trigger : mIfThenTriggers) {
            if (trigger.getOid() != null && trigger.getOid().equalsIgnoreCase(oid)) {
                mIfThenTriggers.remove(trigger);
            }
        }
        for (DiscreteTrigger trigger : mDiscreteTriggers) {
            if (trigger.getOid() != null && trigger.getOid().equalsIgnoreCase(oid)) {
                mDiscreteTriggers.remove(trigger);
            }
        }
        for (DelayedCommandsSchedulingTrigger trigger : mDelayedTriggers) {
            if (trigger.getOid() != null && trigger.getOid().equalsIgnoreCase(oid)) {
                mDelayedTriggers.remove(trigger);
            }
        }
        for (GenericCommandSchedulingTrigger trigger : mGenericTriggers) {
            if (trigger.getOid() != null && trigger.getOid().equalsIgnoreCase(oid)) {
                mGenericTriggers.remove(trigger);
            }
        }
    }

    // endregion

    // region requests

    /**
     * Sends the trigger; the listeners are told once the poll confirms the creation.
     */
    public void createSetupTrigger(SetupTrigger trigger) {
        // The operation id is a random UUID with its dashes removed, 32 hex characters (36 minus 4
        // dashes). The null runnable means only the listeners learn of the outcome, through
        // onOperationSuccess.
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncIfThenTriggerCreateOperation(operationId, trigger, this), null);
    }

    /**
     * Sends the trigger; the runnable gets the result once the poll tells of the update.
     *
     * @param useObjectString whether the trigger is sent as its object string
     */
    public void updateSetupTrigger(SetupTrigger trigger, boolean useObjectString, SingleAsyncOperationRunnable runnable) {
        String operationId = UUID.randomUUID().toString().replaceAll("-", "");
        // Same id scheme as createSetupTrigger.
        EPAsyncIfThenTriggerUpdateOperation operation = new EPAsyncIfThenTriggerUpdateOperation(operationId, trigger, this);
        // Set before addOperation takes the operation, so the operation carries the flag from the
        // start.
        operation.useObjectString = useObjectString;
        addOperation(operation, runnable);
    }

    public int setIfThenTriggerActivationMode(SetupTrigger trigger, SetupTrigger.TriggerMode mode) {
        // The mode is sent as the decimal text of its toInt value; for example, a mode whose toInt
        // is 1 is sent as "1". The int from the request helper is passed back to the caller.
        return EPSetupTriggersRequest.updateSetupTriggerMode(IF_THEN_TRIGGER_TYPE, trigger.getOid(), String.valueOf(mode.toInt()));
    }

    public int createDelayedCommandsSchedulingTrigger(DelayedCommandsSchedulingTrigger trigger) {
        // Sent directly with no operation and no change to the stored lists. The lists learn of
        // the change only when the matching poll event triggers a fetch.
        return EPSetupTriggersRequest.createSetupTrigger(trigger);
    }

    public int updateDelayedCommandsSchedulingTrigger(DelayedCommandsSchedulingTrigger trigger) {
        // Same as creation: a direct request whose effect reaches the lists only through a later
        // fetch.
        return EPSetupTriggersRequest.updateSetupTrigger(trigger);
    }

    public int deleteDelayedCommandsSchedulingTrigger(DelayedCommandsSchedulingTrigger trigger, String type) {
        // The caller chooses the trigger type, unlike setIfThenTriggerActivationMode, which always
        // sends IF_THEN_TRIGGER_TYPE.
        return EPSetupTriggersRequest.deleteSetupTrigger(type, trigger.getOid());
    }

    /**
     * Tells the listeners of a trigger change confirmed by the poll. Offline, the request itself
     * tells them.
     */
    @Override
    public void onOperationSuccess(EPAsyncSingleOperation operation, Object result) {
        // super runs before the offline check, so the base manager sees every success, offline or
        // not.
        super.onOperationSuccess(operation, result);
        if (EPOSAgent.isOffLine()) {
            return;
        }
        // Create and update operations get their specific callback, and any other operation type
        // gets none. The general onSetupTriggerEvent callback follows in every online case.
        if (operation instanceof EPAsyncIfThenTriggerCreateOperation) {
            notifyCreatedListeners();
        } else if (operation instanceof EPAsyncIfThenTriggerUpdateOperation) {
            notifyUpdatedListeners();
        }
        notifyListeners();
    }

    // endregion

    // region listeners

    public void registerListener(SetupTriggerListener listener) {
        // contains uses equals, so a listener registered twice is stored and notified only once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(SetupTriggerListener listener) {
        mListeners.remove(listener);
    }

    public void notifyListeners() {
        // Loops over a snapshot, so a listener added during the loop is first called on the next
        // notification; the same holds for the three loops below.
        for (SetupTriggerListener listener : mListeners) {
            listener.onSetupTriggerEvent();
        }
    }

    public void notifyCreatedListeners() {
        for (SetupTriggerListener listener : mListeners) {
            listener.onSetupTriggerCreatedEvent();
        }
    }

    public void notifyUpdatedListeners() {
        for (SetupTriggerListener listener : mListeners) {
            listener.onSetupTriggerUpdatedEvent();
        }
    }

    public void notifyDeletedListeners() {
        for (SetupTriggerListener listener : mListeners) {
            listener.onSetupTriggerDeletedEvent();
        }
    }

    // endregion

    // region manager

    @Override
    public void initialize() {
        // Both registrations are needed: poll events start the fetch, and the request manager
        // delivers its answer to onRequestComplete.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
    }

    @Override
    public void clear() {
        // Unregisters before clearing so that no event or answer refills the lists. Resetting the
        // id also makes an answer to an older fetch be ignored if the manager is initialized
        // again.
        PollManager.getInstance().unregisterEventListener(this);
        EPRequestManager.getInstance().unregisterListener(this);
        mIfThenTriggers.clear();
        mDiscreteTriggers.clear();
        mDelayedTriggers.clear();
        mGenericTriggers.clear();
        mListeners.clear();
        mRequestTriggersId = -1;
        mPendingEventName = null;
    }

    /**
     * A trigger created, updated or deleted by another client (or by a request without
     * operation) makes the triggers fetched again.
     */
    @Override
    public void onEventReceived(EventPoll eventPoll) {
        String eventName = eventPoll.getEventName();
        // The constants are the receivers of equals, so a null event name simply matches none of
        // the three.
        if ("SetupTriggerCreatedEvent".equals(eventName)
                || "SetupTriggerUpdatedEvent".equals(eventName)
                || "SetupTriggerDeletedEvent".equals(eventName)) {
            // canHandleObjectOID, from the base manager, decides whether the event is acted on;
            // when it declines, nothing is fetched.
            if (canHandleObjectOID(eventPoll.getSetupTriggerOID())) {
                mPendingEventName = eventName;
                // Overwrites any earlier id and name. After two events in a row, only the second
                // fetch is tracked and the callback chosen is the one for the last event.
                mRequestTriggersId = EPSetupTriggersRequest.getSetupTriggers();
            }
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onRequestStarted(int requestId, String url) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] data, String url, Map<String, String> headers) {
        // Answers to every other request, including fetches replaced by a newer event, are
        // ignored.
        if (requestId != mRequestTriggersId) {
            return;
        }
        // Reset before processing, so the fetch counts as finished whatever processSetupTrigger
        // returns and a new event can start another one.
        mRequestTriggersId = -1;
        // Listeners hear of the change only when processSetupTrigger returns true; on false no one
        // is told.
        if (InitParserManager.getInstance().processSetupTrigger(data, headers)) {
            if ("SetupTriggerCreatedEvent".equals(mPendingEventName)) {
                notifyCreatedListeners();
            } else if ("SetupTriggerUpdatedEvent".equals(mPendingEventName)) {
                notifyUpdatedListeners();
            } else if ("SetupTriggerDeletedEvent".equals(mPendingEventName)) {
                notifyDeletedListeners();
            }
            notifyListeners();
        }
        // Cleared on success and on failure, so a stale name never picks the callback of a later
        // fetch.
        mPendingEventName = null;
    }

    @Override
    public void onRequestError(EposError.Network error) {
        // A network error on the tracked fetch drops it without notifying the listeners; errors on
        // other requests change nothing.
        if (error.getRequestId() == mRequestTriggersId) {
            mRequestTriggersId = -1;
            mPendingEventName = null;
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int code, String details, EPError epError) {

    }

    // endregion
}
