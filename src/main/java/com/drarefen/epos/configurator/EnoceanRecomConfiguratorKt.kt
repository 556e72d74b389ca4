/*
 * Helpers for EnoceanRecomConfigurator: subscribe attaches a one-shot execution listener that
 * forwards a request's result to a RecomListener, and map translates setup validation errors into
 * the configurator's error type.
 */
package com.drarefen.epos.configurator

import com.drarefen.epos.enums.EPExecutionState
import com.drarefen.epos.listeners.ExecutionManagerListener
import com.drarefen.epos.manager.ExecutionManager
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EnoceanRecomSetup
import com.drarefen.epos.models.FailedCommand

internal fun EnoceanRecomConfigurator.RecomListener.subscribe(uid: String?) {
    ExecutionManager.getInstance().registerListener(object : ExecutionManagerListener {
        override fun onExecutionFailed(executionUUID: String, eposId: String, failure: String?, failedCommands: List<FailedCommand>?, error: EPError?) {
            // Unregistering before notifying makes the listener fire once for its request; a null
            // failure text becomes an empty ExecutionError message.
            ExecutionManager.getInstance().unregisterListener(this)
            onFailed(EnoceanRecomConfigurator.Error.ExecutionError(failure.orEmpty()))
        }

        override fun onExecutionCompleted(executionUUID: String, eposId: String) {
            ExecutionManager.getInstance().unregisterListener(this)
            onSuccess()
        }

        override fun onExecutionChangeState(executionUUID: String, eposId: String, state: EPExecutionState) {

        }
    }, uid)
}

internal fun EnoceanRecomSetup.Error.map(): EnoceanRecomConfigurator.Error {
    // As a when expression without else this must cover every EnoceanRecomSetup.Error case, so
    // adding one makes this fail to compile until it is mapped.
    return when (this) {
        EnoceanRecomSetup.Error.KeyNotSetError -> EnoceanRecomConfigurator.Error.KeyNotSet
        EnoceanRecomSetup.Error.NotEnoceanDeviceError -> EnoceanRecomConfigurator.Error.NotEnoceanDevice
        EnoceanRecomSetup.Error.SetupOnDifferentTarget -> EnoceanRecomConfigurator.Error.SetupOnDifferentTargets
    }
}
