/*
 * Creates a calendar rule of one of three kinds, each sent through its own createRule overload,
 * and later fetches the created rule by the current id. It extends EPAsyncCalendarRuleOperation
 * and does not override parseObject here. getObjectId takes the rule OID from an event poll, and
 * the single waited-for event is the rule-created event.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.CalendarRuleDaily;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.EPError;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncCalendarRuleCreateOperation extends EPAsyncCalendarRuleOperation{

    public EPAsyncCalendarRuleCreateOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // The casts select the matching createRule overload at compile time; a payload of any
        // other type sends no request.
        if(objectToHandle instanceof CalendarRuleWeekly){
            createObjectReqId = EPCalendarRequest.createRule(((CalendarRuleWeekly)objectToHandle));
        } else if(objectToHandle instanceof CalendarRuleSpecificDay){
            createObjectReqId = EPCalendarRequest.createRule(((CalendarRuleSpecificDay)objectToHandle));
        } else if(objectToHandle instanceof CalendarRuleDaily){
            createObjectReqId = EPCalendarRequest.createRule(((CalendarRuleDaily)objectToHandle));
        }
        // This offline check sits outside the type tests, so offline success with null is reported
        // even when no request was sent.
        if(EPOSAgent.isOffLine()){
            notifySuccess(null);
        }
    }

    @Override
    public void getOperation() {
        // getCurrentObjectId is passed unchecked, with no -1 fallback as in the action group
        // operations.
        getObjectReqId = EPCalendarRequest.getCalendarRule(getCurrentObjectId());
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getCalendarRuleOid();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarRuleCreatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }

    /**
     * Fetch errors are swallowed, so the listener hears nothing from this override.
     */
    @Override
    public void onFetchError(EPRequest.Error error, int errorCode, String errorMessage, EPError epError) {

    }
}
