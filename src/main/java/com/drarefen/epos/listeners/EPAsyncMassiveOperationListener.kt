package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.asyncOperation.EPAsyncMassiveOperation

/**
 * Result of an [EPAsyncMassiveOperation]: success once every object of the batch is handled,
 * failure at the first error.
 */
interface EPAsyncMassiveOperationListener : EPListener {
    fun onOperationSuccess(operation: EPAsyncMassiveOperation, objectIds: List<String>)
    fun onOperationFail(operation: EPAsyncMassiveOperation, error: EPError?)
}
