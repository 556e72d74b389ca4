/*
 * Creates an if-then setup trigger through EPSetupTriggersRequest. For the follow-up fetch it
 * requests the whole list of setup triggers rather than one by id. Parsing is not overridden here
 * and comes from EPAsyncIfThenTriggerOperation. It waits for the trigger-created event and reads
 * the trigger OID from the event poll.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncIfThenTriggerCreateOperation extends EPAsyncIfThenTriggerOperation{

    public EPAsyncIfThenTriggerCreateOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Only a SetupTrigger payload sends a request, and the offline shortcut sits inside this
        // test, so another payload type reports nothing.
        if(objectToHandle instanceof SetupTrigger){
            createObjectReqId = EPSetupTriggersRequest.createSetupTrigger(((SetupTrigger) objectToHandle));
            if(EPOSAgent.isOffLine()){
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // No id is passed, so the current id plays no part in this request.
        getObjectReqId = EPSetupTriggersRequest.getSetupTriggers();
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getSetupTriggerOID();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("SetupTriggerCreatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
