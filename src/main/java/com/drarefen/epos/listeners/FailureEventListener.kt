/*
 * Receives failure events as full EventPoll objects.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EventPoll

interface FailureEventListener : EPListener {
    fun onFailureEventReceived(event: EventPoll)
}
