/*
 * Sends an update of a calendar day. getOperation then requests the day again by its oid, and
 * parseObject keeps the returned day whose oid matches, stores it in the CalendarDayManager and
 * gives it as the result. The currentObjectId set in startOperation links these steps: it is the
 * id that poll events and the fetched days are compared against. When offline, success is reported
 * at once with a null result.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.events.Event;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONCalendarDayParser;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

/**
 * Updates a calendar day, waits for "CalendarDayUpdatedEvent", then fetches the day again.
 */
public class EPAsyncCalendarDayUpdateOperation extends EPAsyncSingleOperation {

    public EPAsyncCalendarDayUpdateOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Only a CalendarDay is handled. For any other object no request is sent.
        if (objectToHandle instanceof CalendarDay) {
            CalendarDay day = (CalendarDay) objectToHandle;
            currentObjectId = day.getOid();
            createObjectReqId = EPCalendarRequest.updateCalendarDay(day);
            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // Fetches the day by the oid taken in startOperation. parseObject then reads the answer.
        getObjectReqId = EPCalendarRequest.getCalendarDay(getCurrentObjectId());
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getCalendarDayOid();
    }

    @Override
    protected Object parseObject(byte[] bytes) {
        JSONCalendarDayParser parser = new JSONCalendarDayParser();
        // A body that cannot be read gives null, the same result as a body that lacks the day.
        if (parser.parse(new ByteArrayInputStream(bytes))) {
            if (parser.hasError()) {
                // The parser's error is returned in place of a day, so the receiver must check the
                // type of the result.
                return parser.getError();
            }
            for (CalendarDay cd : parser.getCalendarDays()) {
                // The comparison ignores letter case. Only the first matching day is stored and
                // returned.
                if (cd.getOid().equalsIgnoreCase(getCurrentObjectId())) {
                    CalendarDayManager.getInstance().addOrUpdateDay(cd);
                    return cd;
                }
            }
        }
        return null;
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarDayUpdatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
