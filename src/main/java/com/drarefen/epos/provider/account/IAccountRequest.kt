package com.drarefen.epos.provider.account

import com.drarefen.epos.models.Account
import com.drarefen.epos.models.EndUser
import org.json.JSONException

/**
 * Methods used to operate on all Account.
 */
interface IAccountRequest {
    /**
     * Check if the password of an account is the good one.
     *
     * @param userId the EndUser id
     * @param userPassword the password of hte EndUser
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun checkPassword(userId: String, userPassword: String): Int = -1

    /**
     * Create a Main Account.
     *
     * @param newAccount The [Account] to create
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun createMainAccount(newAccount: Account): Int = -1

    /**
     * Create a Secondary Account.
     *
     * @param secondaryAccount The [Account] to create
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun createSecondaryAccount(secondaryAccount: Account): Int = -1

    /**
     * Retrieve the JWT Token used to identify an Account inside the cloud.
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun getJWTToken(): Int = -1

    /**
     * Retrieve information on the End Account.
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun getMainAccount(): Int = -1

    /**
     * Retrieve a Secondary End Account.
     *
     * @param secondaryEndUserId The EndUser OID
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun getSecondaryUser(secondaryEndUserId: String): Int = -1

    /**
     * Retrieve all Secondary End Account.
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun getSecondaryUsers(): Int = -1

    /**
     * Reset password by sending an email with a link to reset the password.
     *
     * @param userId The EndUser OID
     * @param email The email of the EndUser
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun resetPassword(userId: String, email: String): Int = -1

    /**
     * Send an email to activate an account.
     *
     * @param userId The EndUser OID
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun sendAccountActivationEmail(userId: String): Int = -1

    /**
     * Update end user
     *
     * @param endUser The EndUser to update
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun updateEndUser(endUser: EndUser): Int = -1

    /**
     * Update Main End Account password.
     *
     * @param oldPassword The current password
     * @param newPassword The new password
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun updateMainAccountPassword(oldPassword: String, newPassword: String): Int = -1

    /**
     * Validate the EPOS Salutis account
     *
     * @param userId The EndUser OID
     * @param token The token send by mail
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun validateUserAccount(userId: String, token: String): Int = -1

    /**
     * Retrieve setupLabels dataLabel
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    fun getSetupLabel(): Int = -1

    /**
     * Update End User setupLabels dataLabel
     *
     * @return 1 when everything is okay, an error code < 0 when something went wrong
     */
    @Throws(JSONException::class)
    fun updateSetupLabel(setupLabel: String):Int = -1
}
