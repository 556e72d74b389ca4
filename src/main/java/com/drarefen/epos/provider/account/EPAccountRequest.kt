/*
 * Exposes each account operation as a static call that picks an IAccountRequest through Factory
 * and forwards the arguments and the Int result unchanged. Factory checks EPOSAgent.isOffLine() on
 * every call, so a mode change takes effect on the next request. Offline, AccountRequestOffline
 * supplies only the interface defaults, so every call returns -1 without sending anything.
 */
package com.drarefen.epos.provider.account

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.Account
import com.drarefen.epos.models.EndUser
import com.drarefen.epos.provider.IProvider
import org.json.JSONException

/**
 * Static class used to request all operations related to an [Account].
 */
class EPAccountRequest {
    companion object {
        /**
         * @see [IAccountRequest.checkPassword]
         */
        @JvmStatic
        fun checkPassword(userId: String, userPassword: String): Int {
            return Factory.provide().checkPassword(userId, userPassword)
        }

        /**
         * @see [IAccountRequest.createMainAccount]
         */
        @JvmStatic
        fun createMainAccount(newAccount: Account): Int {
            return Factory.provide().createMainAccount(newAccount)
        }

        /**
         * @see [IAccountRequest.createSecondaryAccount]
         */
        @JvmStatic
        fun createSecondaryAccount(secondaryAccount: Account): Int {
            return Factory.provide().createSecondaryAccount(secondaryAccount)
        }

        /**
         * @see [IAccountRequest.getJWTToken]
         */
        @JvmStatic
        fun getJWTToken(): Int {
            return Factory.provide().getJWTToken()

        }

        /**
         * @see [IAccountRequest.getMainAccount]
         */
        @JvmStatic
        fun getEndUser(): Int {
            // The public name differs from the interface: getEndUser forwards to getMainAccount.
            return Factory.provide().getMainAccount()

        }

        /**
         * @see [IAccountRequest.getSecondaryUser]
         */
        @JvmStatic
        fun getSecondaryUser(secondaryEndUserId: String): Int {
            return Factory.provide().getSecondaryUser(secondaryEndUserId)
        }

        /**
         * @see [IAccountRequest.getSecondaryUsers]
         */
        @JvmStatic
        fun getSecondaryUsers(): Int {
            return Factory.provide().getSecondaryUsers()
        }

        /**
         * @see [IAccountRequest.resetPassword]
         */
        @JvmStatic
        fun resetPassword(userId: String, email: String): Int {
            return Factory.provide().resetPassword(userId, email)
        }

        /**
         * @see [IAccountRequest.sendAccountActivationEmail]
         */
        @JvmStatic
        fun sendAccountActivationEmail(userId: String): Int {
            return Factory.provide().sendAccountActivationEmail(userId)
        }

        /**
         *  @see [IAccountRequest.updateEndUser]
         */
        @JvmStatic
        fun updateEndUser(endUser: EndUser): Int {
            return Factory.provide().updateEndUser(endUser)
        }

        /**
         * @see [IAccountRequest.updateMainAccountPassword]
         */
        @JvmStatic
        fun updateMainAccountPassword(oldPassword: String, newPassword: String): Int {
            return Factory.provide().updateMainAccountPassword(oldPassword, newPassword)
        }

        /**
         * @see [IAccountRequest.validateUserAccount]
         */
        @JvmStatic
        fun validateUserAccount(userId: String, token: String): Int {
            return Factory.provide().validateUserAccount(userId, token)
        }

        fun getSetupLabel():Int {
            return Factory.provide().getSetupLabel()
        }

        /**
         * The JSONException declared here can only come from the online updateSetupLabel, which
         * builds its body without catching.
         */
        @Throws(JSONException::class)
        fun updateSetupLabel(setupLabel: String):Int {
            return Factory.provide().updateSetupLabel(setupLabel)
        }

        object Factory : IProvider<IAccountRequest> {
            /**
             * The result is chosen again on each provide() call and never cached; both results are
             * object singletons, so no new instance is created per request.
             */
            override fun provide(): IAccountRequest = when {
                EPOSAgent.isOffLine() -> AccountRequestOffline
                else -> AccountRequestOnline
            }
        }
    }
}
