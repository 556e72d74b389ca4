package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * [AuthenticationFeature] for device that has support to the _authentication_ feature.
 */
interface AuthenticationFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "authentication"

        /**
         * @suppress
         */
        fun getCommandForAuthentication(authentication: Any): Command {
            // The value is sent as its toString() text with type BLOB, so the device receives
            // whatever string form the given object produces.
            return Command(
                "setAuthentication",
                CommandParameter(authentication.toString(), CommandParameter.Type.BLOB),
            )
        }
    }

    /**
     * `setAuthentication` command.
     *
     * @param authentication The new authentication state.
     * @param actionLabel An optional action label (see [Action.label]). If [actionLabel] is `null`, it will be generated automatically from the command.
     *
     * @return The [Action.id] associated with the updated state.
     */
    fun applySetAuthentication(authentication: Any, actionLabel: String? = null): String? {
        val command = Companion.getCommandForAuthentication(authentication)
        // Every feature interface must be implemented by a Device; if it is not, this cast throws
        // ClassCastException.
        return (this as Device).applyWithCommand(command, actionLabel)
    }

    /**
     * _core:AuthenticationExpiredState_ state.
     *
     * @return If the authentication is expired.
     */
    fun isAuthenticationExpired(): Boolean {
        // The expiry flag is read from a state, so it reflects the last known device state rather
        // than a fresh query.
        return "core:AuthenticationExpiredState".state(this as Device).toBoolean()
    }
}
