/*
 * String-based token callbacks: a Boolean flags success, while token and error strings are always
 * passed as non-null.
 */
package com.drarefen.epos.listeners.configurator

import com.drarefen.epos.listeners.EPListener

interface EliotConfiguratorListener : EPListener {
    fun onTokenEvent(
        isSuccess: Boolean,
        accessToken: String,
        refreshToken: String,
        error: String
    )

    fun onGenerateTokenEvent(isSuccess: Boolean, error: String)
}
