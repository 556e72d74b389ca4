/*
 * Tracks action executions from submission to their final state and relays the outcomes to
 * listeners. apply builds an ActionGroup, starts it through the request manager and maps the
 * numeric request id to a freshly generated UUID, which it returns to the caller. When the request
 * completes, the execution id parsed from the response is mapped to that UUID, and
 * ExecutionStateChangedEvent polls are then matched by execution id to report completion, failure
 * or other state changes. Each notification goes first to global listeners, then to those
 * registered for the UUID, posted on a main-thread Handler, so initialize must run before any
 * result arrives.
 */
package com.drarefen.epos.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.enums.EPExecutionState;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.extension.ByteArrayExtKt;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.listeners.ExecutionManagerListener;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.FailedCommand;
import com.drarefen.epos.parsers.JSONExecutionIdParser;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class ExecutionManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener{

    /**
     * Singleton instance, created lazily in getInstance with a double check around the class lock.
     */
    private static ExecutionManager sInstance;

    public static ExecutionManager getInstance()
    {
        if (sInstance == null) {
            synchronized (ExecutionManager.class) {
                if (sInstance == null) {
                    sInstance = new ExecutionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Bound to the main looper in initialize; the notify methods post every listener callback
     * through it, so callbacks run on the main thread.
     */
    private Handler mHandler;

    /**
     * Maps an execution id to the caller's UUID; onEventReceived looks events up here. For
     * synchronised applies the request id string is stored directly, matching the injected fake
     * event.
     */
    private ConcurrentHashMap<String, String> UUIDByExecutionId = new ConcurrentHashMap<>();
    /**
     * Keyed by the request id as a decimal string (42 becomes "42"), from the start of a request
     * until onRequestComplete or onRequestError removes it.
     */
    private ConcurrentHashMap<String, String> UUIDByRequestId = new ConcurrentHashMap<>();
    /**
     * Filled by the three-argument apply, keyed by the UUID that apply returns.
     */
    private ConcurrentHashMap<String, ActionGroup> mActionGroupsById = new ConcurrentHashMap<>();

    /**
     * Notified about every execution, whatever its UUID.
     */
    private List<ExecutionManagerListener> listeners = new ArrayList<>();

    /**
     * Listeners for a single execution; dropped after success or failure but kept through
     * intermediate state changes.
     */
    private ConcurrentHashMap<String, List<ExecutionManagerListener>> listenersByExecutionUUID = new ConcurrentHashMap<>();

    public ActionGroup getActionGroupForRequestId(String requestId)
    {
        // A null or empty id returns null without a lookup, since ConcurrentHashMap rejects null
        // keys.
        if (TextUtils.isEmpty(requestId))
        {
            return null;
        }
        return mActionGroupsById.get(requestId);
    }

    public void removeActionGroupForRequestId(String requestId)
    {
        if (TextUtils.isEmpty(requestId))
        {
            return;
        }
        mActionGroupsById.remove(requestId);
    }

    public int startCancelExecutions()
    {
        return EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startCancelExecution();
    }

    /**
     * Gives a request started elsewhere a UUID, so its completion is handled like an apply; no
     * ActionGroup is recorded.
     */
    public String applyGenericOperation(int requestId)
    {
        String uuid = UUID.randomUUID().toString();

        UUIDByRequestId.put(""+requestId, uuid);

        return uuid;
    }

    /**
     * Set by the four-argument apply overloads and reset only by the next apply with a non-empty
     * action list; an empty list returns null and leaves it set.
     */
    private boolean mShouldGenerateFakePollEvent = false;
    public String apply(Action action, String requestName, boolean isPrivate, boolean isSynchronise)
    {
        return apply(Collections.singletonList(action), requestName, isPrivate, isSynchronise);
    }

    public String apply(List<Action> action, String requestName, boolean isPrivate, boolean isSynchronise) {
        // The flag must be set before delegating, because apply reads it only after startApply has
        // produced the request id.
        mShouldGenerateFakePollEvent = isSynchronise;
        return apply(action, requestName, isPrivate);
    }

    /**
     * Differs from apply: passes requestName unchanged, always passes true as the third startApply
     * argument and does not store the ActionGroup.
     */
    public String applyInternal(List<Action> action, String requestName, boolean isPrivate)
    {

        String uuid = java.util.UUID.randomUUID().toString();
        int requestId;
        if (action != null && action.size() > 0)
        {
            ActionGroup e = new ActionGroup.Builder()
                    .addActions(action)
                    .name(requestName)
                    .build();
            requestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startApply(e, isPrivate, true);

            // The COMPLETED event carries the request id as its execution id, and the same id is
            // mapped to the UUID here, so the event resolves to this execution without waiting for
            // a parsed execution id.
            if (mShouldGenerateFakePollEvent)
            {
                // Inject a fake COMPLETED state event for this execution
                EventPoll ep = new EventPoll();
                ep.setEventName("ExecutionStateChangedEvent");
                ep.setExecId(requestId+"");
                ep.setEventNewState(EPExecutionState.COMPLETED);

                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setFakeEventPoll(ep);
                UUIDByExecutionId.put(""+requestId, uuid);
                mShouldGenerateFakePollEvent = false;
            }

            UUIDByRequestId.put(""+requestId, uuid);
        }
        else
        {
            return null;
        }
        return uuid;
    }

    public String apply(List<Action> action, String requestName, boolean isPrivate)
    {

        // The UUID is generated up front but returned only when there is at least one action.
        String uuid = java.util.UUID.randomUUID().toString();
        int requestId;
        if (action != null && action.size() > 0)
        {
            ActionGroup e = new ActionGroup.Builder()
                    .addActions(action)
                    .name(requestName != null ? requestName : "")
                    .build();
            // A null name becomes "" in the group, and startApply's third argument is true exactly
            // when the name is null or empty.
            requestId = EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().startApply(e, isPrivate, TextUtils.isEmpty(requestName));

            if (mShouldGenerateFakePollEvent)
            {
                // Inject a fake COMPLETED state event for this execution
                EventPoll ep = new EventPoll();
                ep.setEventName("ExecutionStateChangedEvent");
                ep.setExecId(requestId+"");
                ep.setEventNewState(EPExecutionState.COMPLETED);

                EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setFakeEventPoll(ep);
                UUIDByExecutionId.put(""+requestId, uuid);
                mShouldGenerateFakePollEvent = false;
            }

            mActionGroupsById.put(uuid, e);
            UUIDByRequestId.put(""+requestId, uuid);
        }
        else
        {
            return null;
        }
        return uuid;
    }

    public void registerListener(ExecutionManagerListener executionManagerListener)
    {
        // Duplicate registrations are ignored, so a listener is notified once per event.
        if (!listeners.contains(executionManagerListener))
        {
            listeners.add(executionManagerListener);
        }
    }

    public void registerListener(ExecutionManagerListener executionManagerListener, String uuid)
    {
        if (uuid != null)
        {
            List<ExecutionManagerListener> l = listenersByExecutionUUID.get(uuid);
            // A new list is created on first registration; the put below stores it, and re-stores
            // an existing one harmlessly.
            if (l == null)
            {
                l = new ArrayList<>();
            }
            if (!l.contains(executionManagerListener))
            {
                l.add(executionManagerListener);
            }
            listenersByExecutionUUID.put(uuid, l);
        }
    }

    public void unregisterListener(ExecutionManagerListener executionManagerListener)
    {
        if (listeners.contains(executionManagerListener))
        {
            listeners.remove(executionManagerListener);
        }
    }

    public void unregisterListener(ExecutionManagerListener executionManagerListener, String uuid)
    {
        if (uuid != null)
        {
            List<ExecutionManagerListener> l = listenersByExecutionUUID.get(uuid);
            if (l != null)
            {
                if (l.contains(executionManagerListener))
                {
                    l.remove(executionManagerListener);
                }
                // The list is written back even when it is now empty, so the key stays until the
                // execution finishes or clear runs.
                listenersByExecutionUUID.put(uuid, l);
            }
        }
    }

    private void unregisterListenersForExecutionUUID(final String uuid)
    {
        if (uuid != null && listenersByExecutionUUID != null)
        {
            listenersByExecutionUUID.remove(uuid);
        }
    }

    /**
     * Returns a copy, so a notification runs over a snapshot unaffected by later registration
     * changes; a null or unknown UUID yields an empty list.
     */
    private List<ExecutionManagerListener> getListenersForExecutionUUID(final String uuid)
    {
        if (uuid != null)
        {
            List<ExecutionManagerListener> s = listenersByExecutionUUID.get(uuid);

            if (s != null)
            {
                return new ArrayList<>(s);
            }
            else
            {
                return Collections.emptyList();
            }
        }
        else
        {
            return Collections.emptyList();
        }
    }

    private void notifySuccess(List<ExecutionManagerListener> listeners, final String uuid, final String eid)
    {
        // Null or empty lists post nothing. The iterator is created here but advanced inside the
        // posted task, so callers pass a fresh copy that nothing else modifies.
        if (listeners != null && listeners.size() > 0)
        {
            final Iterator<ExecutionManagerListener> iterator = listeners.iterator();
            mHandler.post(() -> {
                while (iterator.hasNext())
                {
                    ExecutionManagerListener l = iterator.next();
                    l.onExecutionCompleted(uuid, eid);
                }
            });
        }
    }
    private void notifyFailed(List<ExecutionManagerListener> listeners, final String uuid, final String eid, final String failType, final List<FailedCommand> fail, final EPError eposerror)
    {
        if (listeners != null && listeners.size() > 0)
        {
            final Iterator<ExecutionManagerListener> iterator = listeners.iterator();
            mHandler.post(() -> {
                while (iterator.hasNext())
                {
                    ExecutionManagerListener l = iterator.next();
                    l.onExecutionFailed(uuid, eid, failType, fail, eposerror);
                }
            });
        }
    }
    private void notifyChanged(List<ExecutionManagerListener> listeners, final String uuid, final String eid, final EPExecutionState newState)
    {
        if (listeners != null && listeners.size() > 0)
        {
            final Iterator<ExecutionManagerListener> iterator = listeners.iterator();
            mHandler.post(() -> {
                while (iterator.hasNext())
                {
                    ExecutionManagerListener l = iterator.next();
                    l.onExecutionChangeState(uuid, eid, newState);
                }
            });
        }
    }

    /**
     * Null or empty ids become "", so listeners never receive null. Global listeners are posted
     * before per-UUID ones on the same Handler, so they run first; then the per-UUID listeners are
     * removed, leaving later events for this UUID to global listeners only.
     */
    private void onFailed(String uuid, String eid, String failType, List<FailedCommand> fail, EPError eposerror)
    {
        if (TextUtils.isEmpty(eid))
        {
            eid = "";
        }
        if (TextUtils.isEmpty(uuid))
        {
            uuid = "";
        }

        List<ExecutionManagerListener> ll = new ArrayList<>(listeners);
        notifyFailed(ll, uuid, eid, failType, fail, eposerror);
        notifyFailed(getListenersForExecutionUUID(uuid), uuid, eid, failType, fail, eposerror);
        unregisterListenersForExecutionUUID(uuid);
    }

    /**
     * Does not unregister per-UUID listeners, because the execution has not finished.
     */
    private void onChanged(String uuid, String eid, EPExecutionState state)
    {
        if (TextUtils.isEmpty(eid))
        {
            eid = "";
        }
        if (TextUtils.isEmpty(uuid))
        {
            uuid = "";
        }
        notifyChanged(new ArrayList<>(listeners), uuid, eid, state);
        notifyChanged(getListenersForExecutionUUID(uuid), uuid, eid, state);
    }

    private void onSuccess(String uuid, String eid)
    {
        if (TextUtils.isEmpty(eid))
        {
            eid = "";
        }
        if (TextUtils.isEmpty(uuid))
        {
            uuid = "";
        }
        notifySuccess(new ArrayList<>(listeners), uuid, eid);
        notifySuccess(getListenersForExecutionUUID(uuid), uuid, eid);
        unregisterListenersForExecutionUUID(uuid);
    }

    /**
     * Returns null when data is null, parsing fails, the parser reports an error or no execution
     * id is present; headers are not read.
     */
    private String parseExecutionId(byte[] data, Map<String, String> headers)
    {
        String r = null;
        JSONExecutionIdParser parser = new JSONExecutionIdParser();
        if (data != null && parser.parse(new ByteArrayInputStream(data)) && !parser.hasError())
        {
            if (parser.getExecutionId() != null)
            {
                r = parser.getExecutionId();
            }
        }
        return r;
    }

    @Override
    public void onRequestStarted(final int requestId, final String newRequest) {

    }

    @Override
    public void onRequestComplete(final int requestId, final byte[] data, final String requestName, final Map<String, String> headers) {

        // Requests without a mapping, started by other users of the shared request manager, are
        // ignored.
        String uuid = UUIDByRequestId.get(""+requestId);

        if (uuid != null) {
            String eid = parseExecutionId(data, headers);
            // With an execution id, later progress arrives through poll events; without one, the
            // execution is reported failed at once with an empty eid and no details.
            if (eid != null) {
                UUIDByExecutionId.put(eid, uuid);
            } else {
                onFailed(uuid, "", null, null, null);
            }
            // Removed in both branches, so a repeated completion for the same request is ignored.
            UUIDByRequestId.remove(""+requestId);

            try
            {
                // When eid is null, ConcurrentHashMap.remove throws NullPointerException, which
                // this catch absorbs and prints.
                mActionGroupsById.remove(eid);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {
        int requestId = error.getRequestId();
        error.getStatusCode();
        error.getDetails();
        // The error body goes through the same parser as a success: if it still holds an execution
        // id the execution is tracked normally, otherwise the bytes are converted into the EPError
        // given to failure listeners.
        byte[] data = error.getContent().getBytes();
        error.getErrorType();
        Map<String, String> headers = error.getHeaders();

        String uuid = UUIDByRequestId.get(""+requestId);

        if (uuid != null) {
            String eid = parseExecutionId(data, headers);
            if (eid != null) {
                UUIDByExecutionId.put(eid, uuid);
            } else {
                onFailed(uuid, "", null, null, ByteArrayExtKt.toEPError(data));
            }
            UUIDByRequestId.remove(""+requestId);
        }
    }

    @Override
    public void onEventReceived(Event event)
    {

    }

    @Override
    public void onEventReceived(EventPoll eventpoll) {
        // Only execution state changes are handled; other poll events pass through untouched.
        if (eventpoll.getEventName().equalsIgnoreCase("ExecutionStateChangedEvent"))
        {
            String eid = eventpoll.getExecId();
            // An unknown execution id still notifies, with a null UUID that becomes "", reaching
            // global listeners and any registered under the empty UUID.
            String uuid = UUIDByExecutionId.get(eid);

            if (uuid != null)
            {
                if (eventpoll.getEventNewState() == EPExecutionState.COMPLETED)
                {
                    onSuccess(uuid, eid);
                }
                else if (eventpoll.getEventNewState() == EPExecutionState.FAILED)
                {
                    String type = eventpoll.getFailureType();

                    // The failure type serves as both arguments of the EPError.
                    onFailed(uuid, eid, type, eventpoll.getFailedCommands(), new EPError(type, type));
                }
                else
                {
                    onChanged(uuid, eid, eventpoll.getEventNewState());
                }
            }
            else
            {
                if (eventpoll.getEventNewState() == EPExecutionState.COMPLETED)
                {
                    onSuccess(null, eid);
                }
                else if (eventpoll.getEventNewState() == EPExecutionState.FAILED)
                {
                    String type = eventpoll.getFailureType();
                    onFailed(null, eid, type, eventpoll.getFailedCommands(), new EPError(type, type));
                }
                else
                {
                    onChanged(null, eid, eventpoll.getEventNewState());
                }
            }
        }
    }

    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String requestName, EPError eposerror) {

    }

    @Override
    public void initialize() {
        // Registers for poll events and request results before creating the Handler that the
        // notify methods post through.
        PollManager.getInstance().registerEventListener(this);
        EPRequestManager.getInstance().registerListener(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void clear() {
        // After clear, results for executions already running find no UUID mapping.
        listeners.clear();
        listenersByExecutionUUID.clear();
        UUIDByExecutionId.clear();
        UUIDByRequestId.clear();
        mActionGroupsById.clear();
    }

}
