/*
 * Token callbacks flag success with a Boolean, yet every token and EPError parameter is non-null,
 * even on failure.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

interface LorvivikProtectConfiguratorListener : EPListener {
    fun onTokenEvent(
        isSuccess: Boolean,
        accessToken: String,
        refreshToken: String,
        error: EPError
    )
    fun onGenerateTokenEvent(isSuccess: Boolean, error: EPError)
}
