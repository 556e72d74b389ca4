/*
 * Deletes an if-then setup trigger by OID. startOperation sends the delete request with a fixed
 * kind string and keeps the OID in currentObjectId. getOperation removes the trigger from
 * SetupTriggerManager locally and reports success with the same OID. No fetch or parse follows,
 * and the empty onFetchError override ignores fetch errors.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncIfThenTriggerDeleteOperation extends EPAsyncIfThenTriggerOperation{

    public EPAsyncIfThenTriggerDeleteOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Only a String payload is used as the OID; any other type sends nothing.
        if(objectToHandle instanceof String){
            currentObjectId = (String) objectToHandle;
            // The first argument is a fixed kind name, and only the OID varies between calls.
            createObjectReqId = EPSetupTriggersRequest.deleteSetupTrigger("ifThenSetupTrigger", currentObjectId);
            if(EPOSAgent.isOffLine()){
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // Relies on startOperation having set currentObjectId, which never happens here for a
        // non-String payload.
        SetupTriggerManager.getInstance().localDeleteSetupTrigger(currentObjectId);
        notifySuccess(currentObjectId);
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getSetupTriggerOID();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("SetupTriggerDeletedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }

    /**
     * Left empty, so a fetch error produces no callback from this class.
     */
    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String errorMessage, EPError epError) {

    }
}
