/*
 * Sends a calendar day delete request and waits for "CalendarDayDeletedEvent". Instead of fetching
 * the day again, getOperation removes the day locally and reports its id. startOperation sets
 * currentObjectId and createObjectReqId, and getObjectId reads the calendar day oid from a poll
 * event so it can be tied to that id.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;

import java.util.Collections;
import java.util.List;

/**
 * Deletes a calendar day. objectToHandle must be the String id; any other type sends no request.
 */
public class EPAsyncCalendarDayDeleteOperation extends EPAsyncSingleOperation {

    public EPAsyncCalendarDayDeleteOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // For any other object type, currentObjectId and the request id are left unset and no
        // request is sent.
        if (objectToHandle instanceof String) {
            currentObjectId = (String) objectToHandle;
            createObjectReqId = EPCalendarRequest.deleteCalendarDay(currentObjectId);
            // When offline, success is reported straight away with a null result, not with the id
            // that getOperation reports.
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // No second fetch is made. The day is deleted locally and success carries its id.
        CalendarDayManager.getInstance().localDeleteDay(currentObjectId);
        notifySuccess(currentObjectId);
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        // Poll events carry the oid of the deleted day, and this operation is matched on that oid.
        return eventPoll.getCalendarDayOid();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarDayDeletedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
