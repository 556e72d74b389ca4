package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * Completion of an asynchronous operation queued through an EPAsyncManager.
 */
abstract class SingleAsyncOperationRunnable {
    /**
     * @param success whether the operation succeeded
     * @param id the id of the object the operation handled
     * @param error the error when the operation failed
     */
    abstract fun run(success: Boolean, id: String?, error: EPError?)
}
