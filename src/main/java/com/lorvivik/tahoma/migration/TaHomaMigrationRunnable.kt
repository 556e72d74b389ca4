/*
 * Listens on the shared PollManager for SetupMetadataUpdatedEvent polls. When one carries a
 * migration status other than UNKNOWN, it sets showMigratedDialog and runs the callback given to
 * init. init stores the new callback and registers the single listener, after first removing any
 * earlier registration of it; clear only unregisters it. Only the EventPoll overload reacts to
 * events.
 */
package com.lorvivik.tahoma.migration

import com.drarefen.epos.events.Event
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.requests.EPRequest

object TaHomaMigrationRunnable {

    var showMigratedDialog = false
    private var trigger: () -> Unit = {}

    private val listener = object : EventListener {
        override fun onFetchError(error: EPRequest.Error, errorCode: Int, errorMessage: String, ePError: EPError) {
            super.onFetchError(error, errorCode, errorMessage, ePError)
        }

        @Deprecated("Use new event", ReplaceWith("onEventReceived"))
        override fun onEventReceived(eventPoll: EventPoll) {
            // The event name is matched ignoring case.
            if (eventPoll.eventName.equals("SetupMetadataUpdatedEvent", true) &&
                TaHomaMigrationManager.getMigrationStatus(eventPoll.metadata) != TaHomaMigrationManager.MigrateStatus.UNKNOWN
            ) {
                // Nothing in this object resets the flag, so it stays true until a caller clears
                // it.
                showMigratedDialog = true
                trigger()
            }
        }

        override fun onEventReceived(event: Event) {
        }
    }

    fun init(checkFragment: () -> Unit) {
        PollManager.getInstance().unregisterEventListener(listener)
        trigger = checkFragment
        PollManager.getInstance().registerEventListener(listener)

    }

    fun clear() {
        PollManager.getInstance().unregisterEventListener(listener)
    }
}
