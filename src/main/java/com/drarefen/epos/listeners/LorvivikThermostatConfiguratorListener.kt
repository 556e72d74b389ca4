/*
 * Token callbacks: a success flag and error for generation, plus access and refresh tokens when
 * they are fetched.
 */
package com.drarefen.epos.listeners

interface LorvivikThermostatConfiguratorListener : EPListener {
    fun onGenerateTokenEvent(success: Boolean, error: String?)
    fun onTokenEvent(success: Boolean, accessToken: String?, refreshToken: String?, error: String?)
}
