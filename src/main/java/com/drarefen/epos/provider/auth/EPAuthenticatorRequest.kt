/*
 * Gives Java callers static entry points for login and logout. Each call asks Factory for an
 * implementation, so the choice between offline and online is made again on every call.
 */
package com.drarefen.epos.provider.auth

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.provider.IProvider

class EPAuthenticatorRequest {
    companion object {
        @JvmStatic
        fun login(credential: EPLoginCredential, useMainServer: Boolean): Int {
            return Factory.provide().login(credential, useMainServer)
        }

        @JvmStatic
        fun logout(): Int {
            return Factory.provide().logout()
        }

        internal object Factory : IProvider<IAuthenticatorRequest> {
            override fun provide(): IAuthenticatorRequest {
                // This flag is read on each provide, so when the agent goes offline, the next
                // login or logout uses the offline path.
                return if (EPOSAgent.isOffLine())
                    AuthenticatorRequestOffline else AuthenticatorRequestOnline
            }
        }
    }
}
