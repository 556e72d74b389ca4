/*
 * Reports the end of a twinning operation: success, or failure with error text and the twinning
 * step it stopped at. Implementers must also supply every inherited system table callback.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.AtlanticTwinningOperation

/**
 * Also told of each system table operation that the twinning runs.
 */
interface AtlanticTwinningOperationListener : AtlanticSystemTableOperationListener {
    fun onAtlanticTwinningOperationSuccess(twinningOperation: AtlanticTwinningOperation)
    fun onAtlanticTwinningOperationFail(twinningOperation: AtlanticTwinningOperation, errorText: String?, step: AtlanticTwinningOperation.AtlanticTwinningOperationStep)
}
