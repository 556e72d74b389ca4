/*
 * Receives a JWT on success, or a bare error signal.
 */
package com.drarefen.epos.listeners

interface GetJWTTokenListener : EPListener {
    fun onJWTTokenReceived(token: String?)
    fun onJWTTokenError()
}
