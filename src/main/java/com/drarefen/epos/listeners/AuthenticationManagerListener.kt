/*
 * Callbacks an AuthenticationManager uses to report whether a login succeeded or failed.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.AuthenticationManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.models.EPError

interface AuthenticationManagerListener : EPListener {
    fun authenticationManagerDidLogin(authenticationManager: AuthenticationManager)
    /**
     * A failure carries both an InitManager.InitError category and an EPError, and neither may be
     * null.
     */
    fun authenticationManagerFailed(
        authenticationManager: AuthenticationManager,
        error: InitManager.InitError,
        epError: EPError
    )
}
