/*
 * Keeps an in-memory cache of action groups, as a list plus a map by OID. It keeps that cache in
 * step with server events from PollManager and responses from EPRequestManager, and tells
 * registered ActionGroupManagerListener objects about changes. initialize() must run before events
 * and responses arrive; clear() detaches from both and empties everything. Created or updated
 * groups are refreshed in one of two ways, chosen by EPOSAgent.supportRequestRestriction(): a
 * single-group fetch with its own callbacks, or a full-list request whose id is recorded and
 * resolved in onRequestComplete. Create, update and delete each come in a direct form that returns
 * a request id and an async form queued through EPAsyncManager.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.extension.IntExtensionKt;
import com.drarefen.epos.listeners.ActionGroupManagerListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.SingleAsyncOperationRunnable;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.asyncOperation.EPAsyncActionGroupCreateOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncActionGroupDeleteOperation;
import com.drarefen.epos.models.asyncOperation.EPAsyncActionGroupUpdateOperation;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;
import com.drarefen.epos.provider.scheduledActionGroup.EPScheduledActionGroupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @deprecated This class is not supported anymore
 *
 * ActionGroupManager
 *
 * Stores and manages the action groups and notifies its listeners of changes.
 */
@Deprecated
public class ActionGroupManager extends EPAsyncManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    private static final String TAG = "ActionGroupManager";

    /**
     * Created in getInstance with double-checked locking on the class.
     */
    private static ActionGroupManager sInstance;

    /**
     * The list and map hold the same ActionGroup objects and are kept in step by add and remove;
     * either may be null until first use or after clear().
     */
    private List<ActionGroup> mActionGroups;
    private Map<String, ActionGroup> mActionGroupsById;
    /**
     * Maps an execution id to its group OID while the group runs, so a stop that carries only the
     * execid can find its group; the entry is removed on stop.
     */
    private Map<String, String> mOIDByExecid = new HashMap<>();
    /**
     * Used as a concurrent set: each key is a listener and its value repeats it, so notifications
     * can iterate while listeners register or unregister.
     */
    private final ConcurrentHashMap<ActionGroupManagerListener, ActionGroupManagerListener> mListeners = new ConcurrentHashMap<>();
    /**
     * Compared with completed request ids in onRequestComplete and passed to cancelRequest before
     * a new full-list request; -1 means none.
     */
    private int mRequestActionGroupId = -1;
    /**
     * Full-list request ids mapped to the OID whose create or update event caused them, so the
     * completion can name that group to listeners.
     */
    private final Map<Integer, String> mCreateRequests = new HashMap<>();
    private final Map<Integer, String> mUpdateRequests = new HashMap<>();

    public static ActionGroupManager getInstance() {
        if (sInstance == null) {
            synchronized (ActionGroupManager.class) {
                if (sInstance == null) {
                    sInstance = new ActionGroupManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);
    }

    /**
     * Unregisters from both sources first so no callback refills the cache while it is emptied;
     * listeners are dropped too and must register again after a later initialize().
     */
    @Override
    public void clear() {
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);

        if (mActionGroups != null) {
            mActionGroups.clear();
            mActionGroups = null;
        }

        if (mActionGroupsById != null) {
            mActionGroupsById.clear();
            mActionGroupsById = null;
        }

        mOIDByExecid.clear();

        mCreateRequests.clear();
        mUpdateRequests.clear();

        mListeners.clear();
    }

    // region -- list management

    public void addActionGroupToManager(ActionGroup actionGroup) {
        if (actionGroup == null) {
            return;
        }

        if (mActionGroups == null) {
            mActionGroups = new ArrayList<>();
        }

        if (mActionGroupsById == null) {
            mActionGroupsById = new HashMap<>();
        }

        // Replaces an existing group with the same OID: the old object leaves the list, the new
        // one is appended at the end without sorting, and the map entry is overwritten.
        ActionGroup oldActionGroup = getActionGroupById(actionGroup.getActionGroupOID());
        if (oldActionGroup != null) {
            mActionGroups.remove(oldActionGroup);
        }
        mActionGroups.add(actionGroup);
        mActionGroupsById.put(actionGroup.getActionGroupOID(), actionGroup);
    }

    /**
     * Null or empty OIDs are ignored. The group is found in the map, the same object is removed
     * from both collections, and the list is then re-sorted using ActionGroup's natural order.
     */
    public void removeActionGroupFromManager(String actionGroupOID) {
        if (TextUtils.isEmpty(actionGroupOID)) {
            return;
        }
        ActionGroup actionGroup = null;
        if (mActionGroupsById != null) {
            actionGroup = mActionGroupsById.get(actionGroupOID);
        }

        if (actionGroup != null) {
            if (mActionGroups != null) {
                mActionGroups.remove(actionGroup);
            }

            if (mActionGroupsById != null) {
                mActionGroupsById.remove(actionGroupOID);
            }

            if (mActionGroups != null) {
                Collections.sort(mActionGroups);
            }
        }
    }

    @Override
    public void onEventReceived(EventPoll eventPoll) {
        // Create and update events refresh the group and notify listeners from the response;
        // delete events update the cache and notify at once. Events whose OID canHandleObjectOID
        // rejects are skipped.
        if ("ActionGroupCreatedEvent".equals(eventPoll.getEventName())) {
            if (canHandleObjectOID(eventPoll.getActionGroupOID())) {
                if (EPOSAgent.supportRequestRestriction()) {
                    fetchAndNotifyCreated(eventPoll.getActionGroupOID());
                } else {
                    // cancel the pending action groups request before fetching them again
                    EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                            .cancelRequest(mRequestActionGroupId, true, false);
                    // The whole list is requested; the recorded id lets onRequestComplete report
                    // this OID as created once the list is parsed.
                    int requestId = EPActionGroupRequest.getActionGroups();
                    mCreateRequests.put(requestId, eventPoll.getActionGroupOID());
                }
            }
        } else if ("ActionGroupUpdatedEvent".equals(eventPoll.getEventName())) {
            if (canHandleObjectOID(eventPoll.getActionGroupOID())) {
                if (EPOSAgent.supportRequestRestriction()) {
                    fetchAndNotifyUpdated(eventPoll.getActionGroupOID());
                } else {
                    // cancel the pending action groups request before fetching them again
                    EPOSAgent.getEPOSRequestManagerFactory().getRequestManager()
                            .cancelRequest(mRequestActionGroupId, true, false);
                    int requestId = EPActionGroupRequest.getActionGroups();
                    mUpdateRequests.put(requestId, eventPoll.getActionGroupOID());
                }
            }
        } else if ("ActionGroupDeletedEvent".equals(eventPoll.getEventName())) {
            if (canHandleObjectOID(eventPoll.getActionGroupOID())) {
                // Cache first, then listeners, so a listener that reads the cache no longer finds
                // the deleted group.
                removeActionGroupFromManager(eventPoll.getActionGroupOID());
                notifyListenersForDeletion(eventPoll.getActionGroupOID());
            }
        }
        // Runs for every event, including other event names. Without request restriction, all
        // listeners get a general change notice, even before a create or update fetch has
        // completed; with it, that notice is left to the fetch callbacks.
        if (EPOSAgent.supportRequestRestriction()) {
            EPOS.log.i(TAG, "Ignored notify in event :" + eventPoll.getEventName());
        } else {
            notifyListeners();
        }
    }

    /**
     * Takes the caller's list itself, not a copy, and sorts it in place; a null list throws from
     * Collections.sort.
     */
    public void setActionGroups(List<ActionGroup> actionGroups) {
        mActionGroups = actionGroups;
        Collections.sort(mActionGroups);
    }

    /**
     * Stores the map as given; callers must keep it consistent with the list passed to
     * setActionGroups.
     */
    public void setActionGroupsByIdMap(Map<String, ActionGroup> actionGroups) {
        mActionGroupsById = actionGroups;
    }

    /**
     * A stop is applied only when its time is not earlier than the group's recorded executing
     * date, so a late stop from an older run cannot clear a newer start. Example: with an
     * executing date of 2000, a stop at 1500 is ignored and a stop at 2000 or later clears it.
     * Starts are always applied and record execid to OID.
     */
    public void setActionGroupExecuting(String actionGroupOID, String execid, boolean executing, long timeInMillis) {
        if (actionGroupOID == null || execid == null) {
            return;
        }

        ActionGroup actionGroup = getActionGroupById(actionGroupOID);
        if (actionGroup != null) {
            if (!executing && timeInMillis >= actionGroup.getExecutingDate()) {
                // alright, we can turn executing off properly, nothing special to do here :)
                actionGroup.setExecutingAtTime(execid, false, timeInMillis);
            } else if (executing) {
                // alright, we can turn executing on properly, nothing special to do here :)
                actionGroup.setExecutingAtTime(execid, true, timeInMillis);
                mOIDByExecid.put(execid, actionGroupOID);
            }
        }
    }

    public void setActionGroupStopExecuting(String execid, long executedAt) {
        if (execid == null) {
            return;
        }
        // The mapping is removed as it is read; an unknown execid gives a null OID, and
        // setActionGroupExecuting then returns with no effect.
        setActionGroupExecuting(mOIDByExecid.remove(execid), execid, false, executedAt);
    }

    // endregion

    // region -- getter for sorted lists

    public List<ActionGroup> getActionGroups() {
        // Never returns null, because an empty list is created and kept. The result is the live
        // cache, so changes made by callers affect the manager.
        if (mActionGroups == null) {
            mActionGroups = new ArrayList<>();
        }
        return mActionGroups;
    }

    public ActionGroup getActionGroupById(String actionGroupOID) {
        ActionGroup actionGroup = null;
        if (mActionGroupsById != null && actionGroupOID != null) {
            actionGroup = mActionGroupsById.get(actionGroupOID);
        }
        return actionGroup;
    }

    // endregion

    // region -- actions

    public int createActionGroup(ActionGroup ag) {
        // Direct form: sends the request and returns its id without touching the cache.
        return EPActionGroupRequest.createActionGroup(ag);
    }

    public void createActionGroup(ActionGroup ag, SingleAsyncOperationRunnable runnable) {
        // A random UUID with its dashes stripped gives a 32-character hex id, which is passed to
        // the queued operation along with this manager.
        String oid = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncActionGroupCreateOperation(oid, ag, this), runnable);
    }

    public int updateActionGroup(ActionGroup ag) {
        return EPActionGroupRequest.updateActionGroup(ag);
    }

    public void updateActionGroup(ActionGroup ag, SingleAsyncOperationRunnable runnable) {
        String oid = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncActionGroupUpdateOperation(oid, ag, this), runnable);
    }

    public int deleteActionGroup(String actionGroupOID) {
        return EPActionGroupRequest.deleteActionGroup(actionGroupOID);
    }

    public void deleteActionGroup(String actionGroupOID, SingleAsyncOperationRunnable runnable) {
        String oid = UUID.randomUUID().toString().replaceAll("-", "");
        addOperation(new EPAsyncActionGroupDeleteOperation(oid, actionGroupOID, this), runnable);
    }

    public void startActionGroup(String actionGroupId) {
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startActionGroupRequestWithOID(actionGroupId);
    }

    /**
     * Unknown ids return silently. The group is flagged as scheduled locally before the request is
     * sent, so the flag stays set even if the request later fails.
     */
    public void startScheduleActionGroup(String actionGroupId, long plannedTriggerTimeInMillis) {
        ActionGroup actionGroup = getActionGroupById(actionGroupId);
        if (actionGroup == null || actionGroupId == null) {
            return;
        }

        actionGroup.setScheduled(true);
        EPScheduledActionGroupRequest.createScheduledActionGroup(actionGroupId, plannedTriggerTimeInMillis);
    }

    @Deprecated
    public void startScheduleActionGroup(String actionGroupId, int delayInMillis) {
        ActionGroup actionGroup = getActionGroupById(actionGroupId);
        if (actionGroup == null) {
            return;
        }

        // Turns the relative delay into an absolute epoch time; for example, a delay of 5000 sends
        // now plus five seconds. A zero or negative delay starts the group at once without setting
        // scheduled.
        if (delayInMillis > 0) {
            actionGroup.setScheduled(true);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MILLISECOND, delayInMillis);
            long time = calendar.getTimeInMillis();
            EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startScheduleActionGroup(actionGroupId, time);
        } else {
            startActionGroup(actionGroupId);
        }
    }

    public void stopScheduleActionGroup(String actionGroupId) {
        ActionGroup actionGroup = getActionGroupById(actionGroupId);
        if (actionGroup == null) {
            return;
        }
        // Clears the local flag before asking the server to cancel the delayed trigger.
        actionGroup.setScheduled(false);
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelDelayedTrigger(actionGroupId);
    }

    /**
     * Returns -1 for an unknown group, otherwise the id of the cancel request, which targets the
     * group's current execution id.
     */
    public int cancelActionGroupExecution(String actionGroupId) {
        ActionGroup actionGroup = getActionGroupById(actionGroupId);
        if (actionGroup == null) {
            return -1;
        }

        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecution(actionGroup.getExecutionId());
    }

    // endregion

    // region -- Listeners

    public void registerListener(ActionGroupManagerListener listener) {
        mListeners.put(listener, listener);
    }

    public void unregisterListener(ActionGroupManagerListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Notify the listeners that a change has occur in the actiongroup list or object
     */
    public void notifyListeners() {
        // The keySet of a ConcurrentHashMap iterates weakly consistently, so a listener may
        // unregister itself during its callback without a ConcurrentModificationException.
        Set<ActionGroupManagerListener> listeners = mListeners.keySet();
        for (ActionGroupManagerListener listener : listeners) {
            listener.onActionGroupEvent();
        }
    }

    /**
     * Notify the listeners that an actiongroup is deleted
     *
     * @param actionGroupId
     */
    public void notifyListenersForDeletion(String actionGroupId) {
        Set<ActionGroupManagerListener> listeners = mListeners.keySet();
        for (ActionGroupManagerListener listener : listeners) {
            listener.onActionGroupDeleted(actionGroupId);
        }
    }

    /**
     * Notify the listeners that an actiongroup is updated
     *
     * @param actionGroupId
     */
    public void notifyListenersForUpdate(String actionGroupId) {
        Set<ActionGroupManagerListener> listeners = mListeners.keySet();
        for (ActionGroupManagerListener listener : listeners) {
            listener.onActionGroupUpdated(actionGroupId);
        }
    }

    /**
     * Notify the listeners that an actiongroup is created
     *
     * @param actionGroupId
     */
    public void notifyListenersForCreation(String actionGroupId) {
        Set<ActionGroupManagerListener> listeners = mListeners.keySet();
        for (ActionGroupManagerListener listener : listeners) {
            listener.onActionGroupCreated(actionGroupId);
        }
    }
    // endregion

    @Override
    public void onEventReceived(Event event) {

    }

    /**
     * Request errors are ignored here; entries in mCreateRequests and mUpdateRequests are removed
     * only by a completed response or by clear().
     */
    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String url, EPError eposError) {

    }

    @Override
    public void onRequestError(EposError.Network network) {

    }

    @Override
    public void onRequestStarted(int requestId, String requestName) {

    }

    @Override
    public void onRequestComplete(int requestId, byte[] content, String requestName, Map<String, String> headers) {
        // With request restriction, single-group fetches carry their own callbacks, so responses
        // are ignored here.
        if (EPOSAgent.supportRequestRestriction()) {
            return;
        }
        if (requestId == mRequestActionGroupId) {
            mRequestActionGroupId = -1;
            // processActionGroup parses the list and headers into the cache, and listeners hear of
            // it only when that call reports success.
            boolean ok = InitParserManager.getInstance().processActionGroup(content, headers);
            if (ok) {
                notifyListeners();
            }
        } else {
            if (mCreateRequests.get(requestId) != null) {
                boolean ok = InitParserManager.getInstance().processActionGroup(content, headers);
                if (ok) {
                    // The specific creation notice comes first, then the general change notice.
                    notifyListenersForCreation(mCreateRequests.get(requestId) != null ? mCreateRequests.get(requestId) : "");
                    notifyListeners();
                }
                // The entry is dropped whether parsing succeeded or not, so a failed parse gives
                // no notice and no retry.
                mCreateRequests.remove(requestId);
            } else if (mUpdateRequests.get(requestId) != null) {
                boolean ok = InitParserManager.getInstance().processActionGroup(content, headers);
                if (ok) {
                    notifyListenersForUpdate(mUpdateRequests.get(requestId) != null ? mUpdateRequests.get(requestId) : "");
                    notifyListeners();
                }
                mUpdateRequests.remove(requestId);
            }
        }
    }

    /**
     * Fetches only this group. On success the parsed group replaces any cached one with the same
     * OID, and listeners get the creation notice and then the general one. JSON or reflection
     * failures are printed and nothing is notified; request errors are ignored.
     */
    private void fetchAndNotifyCreated(String actionGroupOID) {
        int requestId = EPActionGroupRequest.getActionGroup(actionGroupOID);

        IntExtensionKt.request(requestId, data -> {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    addActionGroupToManager(new ActionGroup(jsonObject));
                    notifyListenersForCreation(actionGroupOID);
                    notifyListeners();
                } catch (JSONException | ReflectiveOperationException e) {
                    e.printStackTrace();
                }
                return null;
            }, (error, url) -> {

            return null;
        });
    }

    /**
     * Same flow as fetchAndNotifyCreated but sends the update notice; because
     * addActionGroupToManager appends, the updated group moves to the end of the list.
     */
    private void fetchAndNotifyUpdated(String actionGroupOID) {
        int requestId = EPActionGroupRequest.getActionGroup(actionGroupOID);

        IntExtensionKt.request(requestId, data -> {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    addActionGroupToManager(new ActionGroup(jsonObject));
                    notifyListenersForUpdate(actionGroupOID);
                    notifyListeners();
                } catch (JSONException | ReflectiveOperationException e) {
                    e.printStackTrace();
                }
                return null;
            }, (error, url) -> {
                return null;
            });
    }
}
