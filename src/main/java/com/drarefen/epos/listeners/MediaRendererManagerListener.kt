/*
 * Forwards media renderer events with their name and the full poll event.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EventPoll

interface MediaRendererManagerListener : EPListener {
    fun onMediaRendererEvent(eventName: String?, eventPoll: EventPoll)
}
