/*
 * Follows a system table operation: success of each step and of the whole operation, or an error
 * with its text and the step where it happened.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.AtlanticSystemTableOperation

interface AtlanticSystemTableOperationListener : EPListener {
    fun onAtlanticSystemTableOperationSuccess(systemTableOperation: AtlanticSystemTableOperation)
    fun onAtlanticSystemTableStepSuccess(systemTableOperation: AtlanticSystemTableOperation, step: AtlanticSystemTableOperation.Step)
    fun onAtlanticSystemTableOperationError(systemTableOperation: AtlanticSystemTableOperation, errorText: String?, step: AtlanticSystemTableOperation.Step)
}
