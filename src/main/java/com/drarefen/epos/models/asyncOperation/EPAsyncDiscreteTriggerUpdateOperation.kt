/*
 * Sends an update request for the DiscreteTrigger given as objectToHandle, names
 * SetupTriggerUpdatedEvent as the event to wait for, and issues a fetch of all triggers, from
 * which the shared parser picks the one with the recorded oid.
 */
package com.drarefen.epos.models.asyncOperation

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener
import com.drarefen.epos.models.DiscreteTrigger
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest

class EPAsyncDiscreteTriggerUpdateOperation(
    uuid: String,
    objectToHandle: Any,
    listener: EPAsyncSingleOperationListener
) : EPAsyncDiscreteTriggerOperation(uuid, listener, objectToHandle) {

    override fun startOperation() {
        super.startOperation()
        (objectToHandle as? DiscreteTrigger)?.let { trigger ->
            currentObjectId = trigger.oid
            createObjectReqId = EPSetupTriggersRequest.updateSetupTrigger(trigger)

            // When offline, success is reported at once with a null result, though the update
            // request id is still stored.
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null)
            }
        }
    }

    override fun getObjectId(event: EventPoll?): String? = event?.setupTriggerOID

    override fun getWaitingEvents(): List<String> = listOf("SetupTriggerUpdatedEvent")

    override fun getOperation() {
        getObjectReqId = EPSetupTriggersRequest.getSetupTriggers()
    }
}
