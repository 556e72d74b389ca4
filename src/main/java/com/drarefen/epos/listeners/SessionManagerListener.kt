/*
 * Session signals for logout, expiry and relogin, plus changes of the internet and server
 * connection states reported as enum values.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.manager.SessionManager

interface SessionManagerListener : EPListener {
    fun userIsLoggedOut(isLoggedOut: Boolean)
    fun sessionExpired()
    fun userReloged()
    fun onConnectionStateChanged(newState: SessionManager.InternetConnectionState)
    fun onServerStateChanged(newState: SessionManager.ServerConnectionState)
}
