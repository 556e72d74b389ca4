/*
 * Deletes an action group by OID. startOperation sends the delete request and remembers the OID in
 * currentObjectId. getOperation then drops the group from ActionGroupManager locally, notifies
 * deletion listeners and reports success with that OID. Nothing is fetched or parsed, so
 * getOperation depends on startOperation having run first to set currentObjectId.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncActionGroupDeleteOperation extends EPAsyncSingleOperation {

    public EPAsyncActionGroupDeleteOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // The payload must be the OID string; anything else leaves currentObjectId and the request
        // id unset.
        if(objectToHandle instanceof String){
            currentObjectId = (String) objectToHandle;
            createObjectReqId = EPActionGroupRequest.deleteActionGroup(currentObjectId);
            // Offline, success is reported with null immediately, although the delete request has
            // already been made.
            if(EPOSAgent.isOffLine()){
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // The group is removed locally before deletion listeners are notified and before success
        // is reported with the same OID.
        ActionGroupManager.getInstance().removeActionGroupFromManager(currentObjectId);
        ActionGroupManager.getInstance().notifyListenersForDeletion(currentObjectId);
        notifySuccess(currentObjectId);
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
       return eventPoll.getActionGroupOID();
    }

    @Override
    protected List<String> getWaitingEvents() {
        // The single event name this operation waits for.
        return Collections.singletonList("ActionGroupDeletedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
