package com.drarefen.epos.listeners

import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError

/**
 * Interface definition for callback to be invoked during app initialisation.
 */
interface InitListener : EPListener {
    /**
     * Progress arrives as an InitManager.AppInitMask; all four callbacks must be implemented.
     */
    fun onProgress(initMask: InitManager.AppInitMask)
    fun onInitError(error: InitManager.InitError, epError: EPError?)
    fun onInitSuccess()
    fun onReadyToLaunch()
}
