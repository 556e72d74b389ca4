/*
 * Offline IEventRequest that overrides nothing, so both requests return the default -1; one lazy
 * instance is created through double-checked locking on a volatile field.
 */
package com.drarefen.epos.provider.event

import kotlin.jvm.JvmStatic

class EventRequestOffline : IEventRequest {

    companion object {

        @Volatile
        private var INSTANCE: EventRequestOffline? = null


        @JvmStatic
        val instance: EventRequestOffline
            get() {
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: EventRequestOffline().also { INSTANCE = it }
                }
            }
    }
}
