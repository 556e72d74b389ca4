/*
 * Success passes back the operation and an untyped result that the caller must cast; failure
 * passes the operation and a possibly null error.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.asyncOperation.EPAsyncSingleOperation

/**
 * Result of an [EPAsyncSingleOperation].
 */
interface EPAsyncSingleOperationListener : EPListener {
    fun onOperationSuccess(operation: EPAsyncSingleOperation, result: Any?)
    fun onOperationFail(operation: EPAsyncSingleOperation, error: EPError?)
}
