/*
 * Updates a calendar rule of one of three kinds through the matching updateRule overload. It
 * records the rule's OID in currentObjectId so getOperation can fetch that rule afterwards.
 * Parsing is not overridden here and comes from EPAsyncCalendarRuleOperation. The waited-for event
 * is the rule-update event, and getObjectId reads the rule OID from the event poll.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.CalendarRuleDaily;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncCalendarRuleUpdateOperation extends EPAsyncCalendarRuleOperation {

    public EPAsyncCalendarRuleUpdateOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Each branch casts to its concrete rule type so the right updateRule overload is chosen.
        if(objectToHandle instanceof CalendarRuleWeekly){
            CalendarRuleWeekly rule = (CalendarRuleWeekly)objectToHandle;
            createObjectReqId = EPCalendarRequest.updateRule(rule);
            // The OID is set after the request is sent. For any other payload type no request goes
            // out and currentObjectId stays as it was.
            currentObjectId = rule.getOid();
        } else if(objectToHandle instanceof CalendarRuleSpecificDay){
            CalendarRuleSpecificDay rule = (CalendarRuleSpecificDay) objectToHandle;
            createObjectReqId = EPCalendarRequest.updateRule(rule);
            currentObjectId = rule.getOid();
        } else if(objectToHandle instanceof CalendarRuleDaily){
            CalendarRuleDaily rule = (CalendarRuleDaily) objectToHandle;
            createObjectReqId = EPCalendarRequest.updateRule(rule);
            currentObjectId = rule.getOid();
        }
        // The offline check runs regardless of payload type, so offline use reports success with
        // null straight away.
        if(EPOSAgent.isOffLine()){
            notifySuccess(null);
        }
    }

    @Override
    public void getOperation() {
        // Fetches the single rule whose OID was recorded in startOperation; the id is not checked
        // for null here.
        getObjectReqId = EPCalendarRequest.getCalendarRule(getCurrentObjectId());
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getCalendarRuleOid();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarRuleUpdatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
