/*
 * Callbacks that report how an execution, identified by both a uuid and an executionId, changes
 * state, fails or completes.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.FailedCommand

interface ExecutionManagerListener : EPListener {
    fun onExecutionChangeState(uuid: String, executionId: String, state: EPExecutionState)
    /**
     * Every failure detail here is nullable, so implementers must handle each one being absent.
     */
    fun onExecutionFailed(
        uuid: String,
        executionId: String,
        failure: String?,
        failedCommands: List<@JvmSuppressWildcards FailedCommand>?,
        error: EPError?
    )
    fun onExecutionCompleted(uuid: String, executionId: String)
}
