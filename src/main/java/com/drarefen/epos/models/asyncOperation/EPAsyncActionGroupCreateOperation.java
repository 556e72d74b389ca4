/*
 * Creates an ActionGroup through EPActionGroupRequest, then picks the matching group out of a
 * fetched list and registers it with ActionGroupManager. startOperation keeps the create request
 * id in createObjectReqId. getOperation fetches the group by getCurrentObjectId, which this class
 * never sets itself, so it relies on inherited state. parseObject turns the response bytes into
 * the group's OID, a parser error, or null. getObjectId reads the group OID from an EventPoll, and
 * getWaitingEvents names the single event type of interest.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.ActionGroupManager;
import com.drarefen.epos.models.ActionGroup;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.provider.actionGroup.EPActionGroupRequest;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

public class EPAsyncActionGroupCreateOperation extends EPAsyncSingleOperation {

    public EPAsyncActionGroupCreateOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Any other payload type sends no request and leaves createObjectReqId unchanged.
        if(objectToHandle instanceof ActionGroup){
            createObjectReqId = EPActionGroupRequest.createActionGroup((ActionGroup) objectToHandle);
            // Offline, success is reported at once with a null result, after the request call has
            // already been made.
            if(EPOSAgent.isOffLine()){
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // With no current id, -1 is stored in place of a request id and no fetch is issued.
        getObjectReqId = getCurrentObjectId() != null ? EPActionGroupRequest.getActionGroup(getCurrentObjectId()) : -1;
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getActionGroupOID();
    }

    @Override
    protected Object parseObject(byte[] bytes) {
        JSONActionGroupParser parser = new JSONActionGroupParser();
        // A failed parse falls through to null, and a parsed error object is returned instead of
        // an id.
        if(parser.parse(new ByteArrayInputStream(bytes))){
            if(parser.hasError()){
                return parser.getError();
            } else {
                List<ActionGroup> actionGroups = parser.getActionGroups();
                for (ActionGroup currentActionGroup : actionGroups) {
                    // The OID match ignores case, and only the first match is used. That group is
                    // stored in the manager, creation listeners are notified, and its OID is
                    // returned. A null current id makes equalsIgnoreCase false for every entry.
                    if(currentActionGroup.getActionGroupOID().equalsIgnoreCase(getCurrentObjectId())){
                        ActionGroupManager.getInstance().addActionGroupToManager(currentActionGroup);
                        ActionGroupManager.getInstance().notifyListenersForCreation(currentActionGroup.getActionGroupOID());
                        return currentActionGroup.getActionGroupOID();
                    }
                }
            }
        }
        // Reached when parsing fails or no group in the response matches the current id.
        return null;
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("ActionGroupCreatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
