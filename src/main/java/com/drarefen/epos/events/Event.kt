/*
 * Base type for timestamped, named events; Unknown has timestamp 0 and no name.
 */
package com.drarefen.epos.events

abstract class Event(
    open val timestamp: Long,
    open val name: String
) {

    object Unknown : Event(0, "")

}
