package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.models.SetupTrigger;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncIfThenTriggerUpdateOperation extends EPAsyncIfThenTriggerOperation {

    public boolean useObjectString = false;

    public EPAsyncIfThenTriggerUpdateOperation(String uuid, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(uuid, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        // Registration comes before the update request is sent, so neither its completion callback
        // nor an update event fetched before that callback arrives unheard.
        super.startOperation();
        // Any other object type sends nothing, and the listeners stay registered.
        if (objectToHandle instanceof SetupTrigger) {
            SetupTrigger trigger = (SetupTrigger) objectToHandle;

            currentObjectId = trigger.getOid();
            createObjectReqId = EPSetupTriggersRequest.updateSetupTrigger(trigger, useObjectString);

            // Offline, success is reported at once with a null result instead of waiting for
            // SetupTriggerUpdatedEvent.
            if(EPOSAgent.isOffLine())
                notifySuccess(null);
        }
    }

    @Override
    public void getOperation() {

        getObjectReqId = EPSetupTriggersRequest.getSetupTriggers();
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return  event.getSetupTriggerOID();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("SetupTriggerUpdatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
