/*
 * Keeps the known condition groups in a list and an OID map, sends create, update, delete and
 * evaluate requests, and tells listeners about changes and evaluation results. Changes are learned
 * from poll events: a created, updated or deleted event starts a refetch of all condition groups,
 * and the refetch's request id is stored with the event's group OID in the map for that kind of
 * change. When EPRequestManager reports that request complete, the body goes to InitParserManager,
 * and on success listeners get the OID. The ids returned by createConditionGroup,
 * updateConditionGroup and deleteConditionGroup are not recorded, so their responses are not
 * handled here.
 */
package com.drarefen.epos.manager;

import android.text.TextUtils;

import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.ConditionGroupListener;
import com.drarefen.epos.listeners.EventListener;
import com.drarefen.epos.models.ConditionGroup;
import com.drarefen.epos.models.ConditionGroupEvaluationStatus;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EposError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONConditionGroupEvaluationParser;
import com.drarefen.epos.provider.conditionGroup.EPConditionGroupRequest;
import com.drarefen.epos.requests.EPRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionGroupManager implements EPOSManager, EventListener, EPRequestManager.EPRequestManagerListener {

    private static ConditionGroupManager sInstance = null;
    /**
     * Each holds the id of the latest refetch for its kind of event and is overwritten by the next
     * one; onRequestComplete matches against the request maps instead.
     */
    private int mReqCreateConditionGroupId = -1;
    private int mReqUpdateConditionGroupId = -1;
    private int mReqDeleteConditionGroupId = -1;
    /**
     * Evaluation request id mapped to the OID of the group being evaluated, so the result can be
     * reported against it.
     */
    private HashMap<Integer, String> mEvaluateReqId = new HashMap<>();
    /**
     * Refetch request id mapped to the group OID named by the poll event; there is one map per
     * kind of change so the right notification is sent.
     */
    private Map<Integer, String> mCreateRequest = new HashMap<>();
    private Map<Integer, String> mUpdateRequest = new HashMap<>();
    private Map<Integer, String> mDeleteRequest = new HashMap<>();
    /**
     * addCondition and setConditions keep this map and mConditionGroups in step; the list keeps
     * insertion order.
     */
    private Map<String, ConditionGroup> mConditionGroupsByOids = new HashMap<>();
    private List<ConditionGroup> mConditionGroups = new ArrayList<>();
    /**
     * Used as a set: key and value are the same listener.
     */
    private Map<ConditionGroupListener, ConditionGroupListener> mListeners = new HashMap<>();
    /**
     * Last status accepted by parseEvaluationStatus; clear does not reset it.
     */
    private ConditionGroupEvaluationStatus mEvaluationStatus = null;
    public static String TAG = "ConditionGroupManager";

    public static ConditionGroupManager getInstance() {
        if (sInstance == null)
            synchronized (ConditionGroupManager.class) {
                if (sInstance == null) {
                    sInstance = new ConditionGroupManager();
                }
            }
        return sInstance;
    }

    /**
     * Public, and it registers for request and poll callbacks, so any instance made directly also
     * receives them alongside the one from getInstance.
     */
    public ConditionGroupManager() {
        this.initialize();
    }

    public void addCondition(ConditionGroup aCondition) {
        if (aCondition == null) {
            return;
        }

        // contains and remove use ConditionGroup.equals, so adding an equal group moves it to the
        // end: with [A, B], adding A gives [B, A]. The map entry for its OID is replaced.
        if (mConditionGroups.contains(aCondition)) {
            mConditionGroups.remove(aCondition);
        }
        mConditionGroups.add(aCondition);
        mConditionGroupsByOids.put(aCondition.getOid(), aCondition);
    }

    public void setConditions(List<ConditionGroup> aConditions) {
        // Clearing before the null check means a null list empties the manager.
        mConditionGroups.clear();
        mConditionGroupsByOids.clear();

        if (aConditions == null) {
            return;
        }

        for (ConditionGroup condition : aConditions) {
            addCondition(condition);
        }
    }

    public List<ConditionGroup> getConditions() {
        // Returns the stored list itself, not a copy.
        return mConditionGroups;
    }

    public ConditionGroup getConditionByOid(String oid) {
        // Null and empty OIDs return null without a map lookup.
        if (TextUtils.isEmpty(oid)) {
            return null;
        }

        return mConditionGroupsByOids.get(oid);
    }

    /**
     * mEvaluationStatus changes only when the parser accepts the input. The result is false when
     * the parser rejects the input or a parsed status reports an error.
     */
    private boolean parseEvaluationStatus(byte[] aBytes) {
        ByteArrayInputStream in = new ByteArrayInputStream(aBytes);
        JSONConditionGroupEvaluationParser parser = new JSONConditionGroupEvaluationParser();
        if (parser.parse(in)) {
            mEvaluationStatus = parser.getEvaluationStatus();
            return !parser.hasError();
        }

        return false;
    }

    public int createConditionGroup(ConditionGroup aConditionToCreate) {
        return EPConditionGroupRequest.createConditionGroup(aConditionToCreate);
    }

    public int updateConditionGroup(ConditionGroup aConditionToUpdate) {
        return EPConditionGroupRequest.updateConditionGroup(aConditionToUpdate);
    }

    public int deleteConditionGroup(String oidCondition) {
        return EPConditionGroupRequest.deleteConditionGroup(oidCondition);
    }

    public void evaluateConditionGroup(String oidCondition) {
        int reqId = EPConditionGroupRequest.evaluateConditionGroup(oidCondition);
        // The request id is recorded after sending, so onRequestComplete can find the OID.
        mEvaluateReqId.put(reqId, oidCondition);
    }

    private int startGetConditionGroups() {
        return EPConditionGroupRequest.getConditionGroups();
    }

    public void registerListener(ConditionGroupListener aListener) {
        mListeners.put(aListener, aListener);
    }

    public void unregisterListener(ConditionGroupListener aListener) {
        mListeners.remove(aListener);
    }

    public void notifyEvaluationsListeners(ConditionGroupEvaluationStatus conditionGroupEvaluationStatus, String id) {
        for (ConditionGroupListener cp : mListeners.keySet()) {
            // With a null status no listener is called; instead mEvaluationStatus is reset once
            // per registered listener, and it is left as it is when none are registered.
            if (conditionGroupEvaluationStatus != null) {
                cp.onConditionGroupEvaluatedEvent(conditionGroupEvaluationStatus, id);
            } else {
                mEvaluationStatus = null;
            }
        }
    }

    public void notifyConditionGroupCreatedEvent(String oid) {
        for (ConditionGroupListener cp : mListeners.keySet()) {
            cp.onConditionGroupCreatedEvent(oid);
        }
    }

    public void notifyConditionGroupUpdatedEvent(String oid) {
        for (ConditionGroupListener cp : mListeners.keySet()) {
            cp.onConditionGroupUpdatedEvent(oid);
        }
    }

    public void notifyConditionGroupDeletedEvent(String oid) {
        for (ConditionGroupListener cp : mListeners.keySet()) {
            cp.onConditionGroupDeletedEvent(oid);
        }
    }

    @Override
    public void initialize() {
        EPRequestManager.getInstance().registerListener(this);
        PollManager.getInstance().registerEventListener(this);
    }

    @Override
    public void clear() {
        // Unregistering stops all callbacks until initialize is called again; listeners and
        // mEvaluationStatus are kept.
        EPRequestManager.getInstance().unregisterListener(this);
        PollManager.getInstance().unregisterEventListener(this);
        mReqCreateConditionGroupId = -1;
        mReqUpdateConditionGroupId = -1;
        mReqDeleteConditionGroupId = -1;
        mConditionGroups.clear();
        mConditionGroupsByOids.clear();
        mEvaluateReqId.clear();
        mCreateRequest.clear();
        mUpdateRequest.clear();
        mDeleteRequest.clear();
    }

    @Override
    public void onRequestStarted(int id, String name) {

    }

    @Override
    public void onRequestComplete(int id, byte[] content, String name, Map<String, String> map) {
        // Each map is searched in turn and only the first match is handled. Returning right after
        // remove means the iterator never advances past a change to its map. The entry is removed
        // whether or not parsing succeeds, but only a successful parse notifies listeners.
        for (Map.Entry<Integer, String> request : mCreateRequest.entrySet()) {
            if (id == request.getKey()) {
                if (InitParserManager.getInstance().processConditionGroups(content, map)) {
                    notifyConditionGroupCreatedEvent(request.getValue());
                }
                mCreateRequest.remove(request.getKey());
                return;
            }
        }

        for (Map.Entry<Integer, String> request : mUpdateRequest.entrySet()) {
            if (id == request.getKey()) {
                if (InitParserManager.getInstance().processConditionGroups(content, map)) {
                    notifyConditionGroupUpdatedEvent(request.getValue());
                }
                mUpdateRequest.remove(request.getKey());
                return;
            }
        }

        for (Map.Entry<Integer, String> request : mDeleteRequest.entrySet()) {
            if (id == request.getKey()) {
                if (InitParserManager.getInstance().processConditionGroups(content, map)) {
                    notifyConditionGroupDeletedEvent(request.getValue());
                }
                mDeleteRequest.remove(request.getKey());
                return;
            }
        }

        // parseEvaluationStatus sets mEvaluationStatus before it is passed on; break likewise
        // leaves the loop right after the key set changes.
        for (Integer evaluateId : mEvaluateReqId.keySet()) {
            if (id == evaluateId) {
                if (parseEvaluationStatus(content)) {
                    notifyEvaluationsListeners(mEvaluationStatus, mEvaluateReqId.get(evaluateId));
                }
                mEvaluateReqId.remove(evaluateId);
                break;
            }
        }
    }

    @Override
    public void onRequestError(EposError.Network error) {

    }

    @Override
    public void onEventReceived(EventPoll onEvent) {
        // Event names not listed here are ignored; each matched event starts a full refetch of
        // condition groups rather than a fetch of one group.
        if ("ConditionGroupCreatedEvent".equals(onEvent.getEventName())) {
            mReqCreateConditionGroupId = startGetConditionGroups();
            mCreateRequest.put(mReqCreateConditionGroupId, onEvent.getConditionGroupOID());
        } else if ("ConditionGroupDeletedEvent".equals(onEvent.getEventName())) {
            mReqDeleteConditionGroupId = startGetConditionGroups();
            mDeleteRequest.put(mReqDeleteConditionGroupId, onEvent.getConditionGroupOID());
        } else if ("ConditionGroupUpdatedEvent".equals(onEvent.getEventName())) {
            mReqUpdateConditionGroupId = startGetConditionGroups();
            mUpdateRequest.put(mReqUpdateConditionGroupId, onEvent.getConditionGroupOID());
        }
    }

    @Override
    public void onEventReceived(Event event) {

    }

    @Override
    public void onFetchError(EPRequest.Error errorType, int requestId, String responseError, EPError error) {

    }

}
