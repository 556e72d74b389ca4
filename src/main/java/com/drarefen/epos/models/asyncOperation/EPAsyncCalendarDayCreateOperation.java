/*
 * Creates a CalendarDay through EPCalendarRequest, then fetches the full list of calendar days and
 * keeps the one whose OID matches the current id. getOperation asks for all days rather than one
 * by id. parseObject returns the CalendarDay object itself after handing it to
 * CalendarDayManager.addOrUpdateDay. getObjectId reads the day OID from the event poll.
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

public class EPAsyncCalendarDayCreateOperation extends EPAsyncSingleOperation {

    public EPAsyncCalendarDayCreateOperation(String operationId, Object objectToHandle, EPAsyncSingleOperationListener listener) {
        super(operationId, objectToHandle, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();
        // Only a CalendarDay payload sends a request; the offline shortcut is inside this test.
        if(objectToHandle instanceof CalendarDay){
            createObjectReqId = EPCalendarRequest.createCalendarDay((CalendarDay) objectToHandle);
            if(EPOSAgent.isOffLine()){
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // No id is passed, so the whole list comes back and parseObject has to find the day by
        // OID.
        getObjectReqId = EPCalendarRequest.getCalendarDays();
    }

    @Override
    protected String getObjectId(EventPoll eventPoll) {
        return eventPoll.getCalendarDayOid();
    }

    @Override
    protected Object parseObject(byte[] bytes) {
        JSONCalendarDayParser parser = new JSONCalendarDayParser();
        if(parser.parse(new ByteArrayInputStream(bytes))){
            if(parser.hasError()){
                return parser.getError();
            } else {
                List<CalendarDay> calendarDays = parser.getCalendarDays();
                for (CalendarDay cd : calendarDays) {
                    // Case-insensitive match against the current id; the first matching day wins.
                    if(cd.getOid().equalsIgnoreCase(getCurrentObjectId())){
                        CalendarDayManager.getInstance().addOrUpdateDay(cd);
                        // Returns the day object, not its OID string as the action group
                        // operations do.
                        return cd;
                    }
                }
            }
        }
        // Null when parsing fails or no day in the list matches.
        return null;
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarDayCreatedEvent");
    }

    @Override
    public void onEventReceived(Event event) {

    }
}
