/*
 * A single callback carries the success flag, the typed object and a possibly null error.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * Completion of an operation that gives one object.
 */
interface SingleObjectOperationRunnable<T> {
    fun run(success: Boolean, successObject: T?, error: EPError?)
}
