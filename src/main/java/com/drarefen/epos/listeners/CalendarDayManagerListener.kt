/*
 * Told of calendar day changes, either generally or by creation, update or deletion.
 */
package com.drarefen.epos.listeners

interface CalendarDayManagerListener : EPListener {
    fun onCalendarEvent()
    fun onCalendarCreatedEvent()
    fun onCalendarUpdatedEvent()
    fun onCalendarDeletedEvent()
}
