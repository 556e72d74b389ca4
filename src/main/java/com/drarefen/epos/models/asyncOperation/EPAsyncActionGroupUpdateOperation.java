/*
 * Updates an existing action group. startOperation copies the OID of the ActionGroup payload into
 * currentObjectId and sends the update request, and getOperation later fetches that same group by
 * OID. parseObject scans the fetched list for the matching OID, stores that group in
 * ActionGroupManager, notifies update listeners and returns its OID. The flow mirrors the action
 * group create operation, except that the id is known up front and update listeners, not creation
 * listeners, are told.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;
import com.drarefen.epos.requests.EPRequest;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

public class EPAsyncActionGroupUpdateOperation extends EPAsyncSingleOperation {

    public EPAsyncActionGroupUpdateOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // A non-ActionGroup payload sends no request and leaves currentObjectId as inherited.
        if(objectToHandle instanceof ActionGroup){
            ActionGroup ag = (ActionGroup) objectToHandle;
            // This OID is what getOperation fetches and what parseObject compares each fetched
            // group against.
            currentObjectId = ag.getActionGroupOID();
            createObjectReqId = EPActionGroupRequest.updateActionGroup(ag);
            // Offline, success with a null result is reported straight after the update request
            // call.
            if(EPOSAgent.isOffLine()){
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // A null id stores -1 rather than sending a fetch.
        getObjectReqId = getCurrentObjectId() != null ? EPActionGroupRequest.getActionGroup(getCurrentObjectId()) : -1;
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getActionGroupOID();
    }

    @Override
    protected Object parseObject(byte[] bytes) {
        JSONActionGroupParser parser = new JSONActionGroupParser();
        // A parse failure yields null, and a parser-reported error is returned as the result
        // object.
        if(parser.parse(new ByteArrayInputStream(bytes))){
            if(parser.hasError()){
                return parser.getError();
            } else {
                List<ActionGroup> actionGroups = parser.getActionGroups();
                for (ActionGroup currentActionGroup : actionGroups) {
                    // The comparison ignores case and stops at the first match. That group is
                    // passed to addActionGroupToManager before update listeners hear its OID.
                    if(currentActionGroup.getActionGroupOID().equalsIgnoreCase(getCurrentObjectId())){
                        ActionGroupManager.getInstance().addActionGroupToManager(currentActionGroup);
                        ActionGroupManager.getInstance().notifyListenersForUpdate(currentActionGroup.getActionGroupOID());
                        return currentActionGroup.getActionGroupOID();
                    }
                }
            }
        }
        // Null when parsing fails or no fetched group carries the current OID.
        return null;
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("ActionGroupUpdatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }

    /**
     * Fetch errors are ignored here, so this override reports no failure.
     */
    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String errorMessage, EPError epError) {

    }
}
