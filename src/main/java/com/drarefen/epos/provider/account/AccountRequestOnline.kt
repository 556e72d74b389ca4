/*
 * Implements each account operation as one HTTP request assembled with EPRequestBuilder: choose
 * the method, add a JSON content type header for most writes, pass the path as separate segments
 * starting with enduser, attach a body when there is one, then send and return its Int result.
 * Bodies come either from a model's toJSON output or from a small JSONObject built from the
 * arguments. getMainAccount sets no method, so it uses whatever default the builder has.
 */
package com.drarefen.epos.provider.account

import com.drarefen.epos.models.Account
import com.drarefen.epos.models.EndUser
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONException
import org.json.JSONObject

/**
 * Overload some methods not available in OFFLINE mode for [IAccountRequest]
 */
object AccountRequestOnline : IAccountRequest {
    /**
     * Overload
     * @see [IAccountRequest.checkPassword]
     */
    override fun checkPassword(userId: String, userPassword: String): Int {
        // put failures are only printed, not rethrown, so the request is still sent with whatever
        // fields were added before the failure.
        val postDataJsonObject = JSONObject()
        try {
            postDataJsonObject.put("userId", userId)
            postDataJsonObject.put("userPassword", userPassword)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", "password", "check")
            .setPostData(postDataJsonObject)
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.createMainAccount]
     */
    override fun createMainAccount(newAccount: Account): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", "mainAccount")
            .setPostData(newAccount.toJSON())
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.createSecondaryAccount]
     */
    override fun createSecondaryAccount(secondaryAccount: Account): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", "secondaryAccounts")
            .setPostData(secondaryAccount.toJSON())
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.getJWTToken]
     */
    override fun getJWTToken(): Int {
        // POST with no body; the content type header is set anyway.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", "jwt", "createToken")
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.getMainAccount]
     */
    override fun getMainAccount(): Int {
        return EPRequestBuilder.create()
            .setUrl("enduser", "mainAccount")
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.getSecondaryUser]
     */
    override fun getSecondaryUser(secondaryEndUserId: String): Int {
        // The id is sent as the last path segment, not in a body.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("enduser", "secondaryAccounts", secondaryEndUserId)
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.getSecondaryUsers]
     */
    override fun getSecondaryUsers(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("enduser", "secondaryAccounts")
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.resetPassword]
     */
    override fun resetPassword(userId: String, email: String): Int {
        // Same build-then-catch pattern as checkPassword: a failed put is printed and the request
        // still goes out.
        val localContent = JSONObject()
        try {
            localContent.put("userId", userId)
            localContent.put("email", email)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // This body is passed as a String via toString(), while the other built bodies are passed
        // as JSONObject, so setPostData takes both forms.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", "password", "reset")
            .setPostData(localContent.toString())
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.sendAccountActivationEmail]
     */
    override fun sendAccountActivationEmail(userId: String): Int {
        // userId is a path segment between enduser and validation; no body is attached even though
        // a JSON content type header is set.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", userId, "validation")
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.updateEndUser]
     */
    override fun updateEndUser(endUser: EndUser): Int {
        // PUT, not POST, carrying the full EndUser JSON as the body.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", "account")
            .setPostData(endUser.toJSON())
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.updateMainAccountPassword]
     */
    override fun updateMainAccountPassword(oldPassword: String, newPassword: String): Int {
        // Old and new password travel together in one body; a put failure is printed and the
        // request is still sent.
        val localContent = JSONObject()
        try {
            localContent.put("oldPassword", oldPassword)
            localContent.put("newPassword", newPassword)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", "password")
            .setPostData(localContent)
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.validateUserAccount]
     */
    override fun validateUserAccount(userId: String, token: String): Int {
        // Both userId and the mailed token go into the path, in the order enduser, userId,
        // validation, token, and no body is sent.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("enduser", userId, "validation", token)
            .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.getSetupLabel]
     */
    override fun getSetupLabel(): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .setUrl("enduser", "setupLabel")
                .send()
    }

    /**
     * Overload
     * @see [IAccountRequest.updateSetupLabel]
     */
    @Throws(JSONException::class)
    override fun updateSetupLabel(setupLabel: String): Int {
        // Unlike the other methods, put is not wrapped in try/catch here, so a JSONException
        // reaches the caller, matching the @Throws declaration.
        val contentObject = JSONObject()
        contentObject.put("label", setupLabel)
        // headerContentTypeJsonUtf8 is called here in place of the explicit addHeader call used in
        // the other methods.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.put)
                .headerContentTypeJsonUtf8()
                .setUrl("enduser", "setupLabel")
                .setPostData(contentObject)
                .send()
    }
}
