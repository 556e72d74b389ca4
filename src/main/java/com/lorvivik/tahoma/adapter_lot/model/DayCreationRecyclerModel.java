/*
 * Holds one CalendarCreationObject in a public field; the calendar adapter reads its title, time
 * and action directly from it.
 */
package com.lorvivik.tahoma.adapter_lot.model;

import com.lorvivik.tahoma.models.CalendarCreationObject;

public class DayCreationRecyclerModel {
    public CalendarCreationObject calendarCreationObject;

    public DayCreationRecyclerModel(CalendarCreationObject calendarCreationObject) {
        this.calendarCreationObject = calendarCreationObject;
    }
}
