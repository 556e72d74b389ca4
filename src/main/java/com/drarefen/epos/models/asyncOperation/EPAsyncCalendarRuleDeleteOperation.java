/*
 * Deletes a calendar rule by OID. startOperation sends the delete request and keeps the OID in
 * currentObjectId. getOperation removes the rule from CalendarRuleManager locally and reports
 * success with that OID. Two event names are waited for, and the rule is never fetched or parsed.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.List;

public class EPAsyncCalendarRuleDeleteOperation extends EPAsyncCalendarRuleOperation{

    public EPAsyncCalendarRuleDeleteOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Only a String payload is treated as the rule OID; otherwise nothing is sent and
        // currentObjectId stays unset here.
        if(objectToHandle instanceof String){
            currentObjectId = (String) objectToHandle;
            createObjectReqId = EPCalendarRequest.deleteRule(currentObjectId);
            if(EPOSAgent.isOffLine()){
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // Local removal happens before success is reported, using the OID stored by
        // startOperation.
        CalendarRuleManager.getInstance().localDeleteRule(currentObjectId);
        notifySuccess(currentObjectId);
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getCalendarRuleOid();
    }

    @Override
    protected List<String> getWaitingEvents() {
        // Both a deletion and an update event name are listed, unlike the single-event lists of
        // the other operations; the capacity of 2 matches the two entries.
        List<String> events = new ArrayList<>(2);
        events.add("CalendarRuleDeletedEvent");
        events.add("CalendarRuleUpdatedEvent");
        return events;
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
