/*
 * Holds the shared account state for the app and turns account-related backend calls into
 * callback-style methods. Each start method builds a request from EPAccountRequest, runs it with
 * success and failure lambdas, and reports to a Listener or plain callback, replacing a null error
 * with unknownError. A cached list of secondary accounts is kept in step with poll events:
 * initialize registers this object with PollManager, onEventReceived refetches or removes the
 * matching EndUser and notifies the registered listeners, and clear unregisters and empties
 * everything.
 */
package com.drarefen.epos.manager

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.events.EndUserEvent
import com.drarefen.epos.events.Event
import com.drarefen.epos.events.MainAccountUpdatedEvent
import com.drarefen.epos.extension.request
import com.drarefen.epos.extension.waitForEvent
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.listeners.EventListener
import com.drarefen.epos.models.Account
import com.drarefen.epos.models.CheckPasswordResult
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EndUser
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Quota
import com.drarefen.epos.models.UserLocation
import com.drarefen.epos.parsers.JSONPasswordParser
import com.drarefen.epos.provider.account.EPAccountRequest
import com.drarefen.epos.requests.EPRequest
import org.json.JSONException
import org.json.JSONObject

class EPAccountManager private constructor() : EPOSManager, EventListener {

    companion object {
        @JvmStatic
        val instance: EPAccountManager by lazy { EPAccountManager() }
    }

    /**
     * Read by startUpdateMainAccountPassword; while it is null, that method reports an empty user
     * id on success.
     */
    var endUser: EndUser? = null

    var quota: Quota? = null

    private val _secondaryAccounts: MutableList<EndUser> = mutableListOf()

    private val secondaryListeners = mutableSetOf<OnSecondaryAccountListener>()

    private val mainUpdateListeners = mutableSetOf<OnMainAccountUpdateListener>()

    /**
     * Returns the backing list itself as a read-only view, not a copy, so callers see later
     * changes made by events.
     */
    val secondaryAccounts
        get() = _secondaryAccounts as List<EndUser>

    /**
     * Replaces the contents in place so earlier views from secondaryAccounts stay valid; no
     * listener is notified here.
     */
    fun refreshSecondaryAccountList(list: List<EndUser>) {
        this._secondaryAccounts.clear()
        this._secondaryAccounts.addAll(list)
    }

    fun registerSecondaryAccountListener(listener: OnSecondaryAccountListener) {
        secondaryListeners.add(listener)
    }

    fun unregisterSecondaryAccountListener(listener: OnSecondaryAccountListener) {
        secondaryListeners.remove(listener)
    }

    fun registerMainUpdateListener(listener: OnMainAccountUpdateListener) {
        mainUpdateListeners.add(listener)
    }

    fun unregisterMainUpdateListener(listener: OnMainAccountUpdateListener) {
        mainUpdateListeners.remove(listener)
    }

    fun startCreateMainAccount(
        endUser: EndUser,
        password: String,
        gatewayId: String,
        userLocation: UserLocation,
        applicationId: String,
        label: String,
        template: Account.AccountTemplate,
        listener: Listener
    ) {
        val account = Account(
            endUser,
            password,
            gatewayId,
            userLocation,
            applicationId,
            label,
            template.toString()
        )
        // Success reports the user id of the EndUser passed in, not a value read from the
        // response.
        EPAccountRequest.createMainAccount(account).request({
            listener.onSuccess(account.endUser.userId)

        }, { error, epError ->
            listener.onError(error ?: EPRequest.Error.unknownError, epError)
        })
    }

    fun startUpdateMainAccountPassword(
        oldPassword: String,
        newPassword: String,
        listener: Listener
    ) {
        EPAccountRequest.updateMainAccountPassword(oldPassword, newPassword).request({
            listener.onSuccess(endUser?.userId ?: "")

        }, { error, epError ->
            listener.onError(error ?: EPRequest.Error.unknownError, epError)
        })
    }

    fun startCreateSecondaryAccount(
        endUser: EndUser,
        password: String,
        label: String,
        accountTemplate: Account.AccountTemplate,
        expiration: Long? = null,
        listener: Listener? = null
    ) {
        // A non-null expiration builds a temporary secondary account; null falls through to a
        // permanent one.
        val account = expiration?.let {
            Account.createTempSecondaryAccount(
                endUser,
                password,
                label,
                accountTemplate,
                it
            )
        } ?: Account.createPermanentSecondaryAccount(
            endUser, password, label, accountTemplate
        )

        // Request success alone does not reach the listener; it is called only when waitForEvent
        // runs its block for EndUserAccountCreatedEvent. With a null listener, both outcomes are
        // dropped.
        EPAccountRequest.createSecondaryAccount(account).request({
            "EndUserAccountCreatedEvent".waitForEvent {
                listener?.onSuccess(account.endUser.userId)
            }
        }, { error, epError ->
            listener?.onError(error ?: EPRequest.Error.unknownError, epError)
        })
    }

    fun startDeleteAccount(userId: String, listener: Listener) {
        // Goes through the request manager from EPOSAgent rather than EPAccountRequest, but its
        // result is still routed through subscribe.
        EPOSAgent.getEPOSRequestManagerFactory().requestManager.startDeleteAccount(userId)
            .subscribe(listener)
    }

    fun startValidationEmail(userId: String, listener: Listener) {
        EPAccountRequest.sendAccountActivationEmail(userId).subscribe(listener)
    }

    fun startAccountUnlock(userId: String, token: String, listener: Listener) {
        // A successful request is not enough: the body must parse as JSON, or JSONObject throws,
        // and emailAndAccountValidated must be true. If the flag is false or missing, the listener
        // gets authFailureError with an empty EPError.
        EPAccountRequest.validateUserAccount(userId, token).request({
            JSONObject(it).run {
                when (optBoolean("emailAndAccountValidated")) {
                    true -> listener.onSuccess(userId)
                    else -> listener.onError(EPRequest.Error.authFailureError, EPError(null, null))
                }
            }
        }, { error, epError ->
            listener.onError(error ?: EPRequest.Error.unknownError, epError)
        })
    }

    fun startGetSetupLabel(defaultLabel: String, callback: (String) -> Unit) {
        EPAccountRequest.getSetupLabel().request({
            // If "result" is missing, optString yields an empty string rather than the default
            // label; the default is used only when the request fails.
            callback(it.toSafeJSONObject().optString("result"))

        }, { error, epError ->
            callback(defaultLabel)
        })
    }

    @Throws(JSONException::class)
    fun startUpdateSetupLabel(setupLabel: String, callback: (Boolean) -> Unit) {
        // The response body is ignored: true on any success, false on any failure.
        EPAccountRequest.updateSetupLabel(setupLabel).request({
            callback(true)

        }, { error, epError ->
            callback(false)
        })
    }

    /**
     * Null is passed both when the request fails and when the parser rejects the body, so callers
     * cannot tell the two apart.
     */
    fun startCheckPassword(userId: String, password: String, callback: (CheckPasswordResult?) -> Unit) {
        EPAccountRequest.checkPassword(userId, password).request({
            JSONPasswordParser().also { parser ->
                if (parser.parse(it)) {
                    callback(parser.checkPasswordResult)
                } else {
                    callback(null)
                }
            }
        }, { error, epError ->
            callback(null)
        })
    }

    fun resetPassword(email: String, userId: String, listener: Listener) {
        EPAccountRequest.resetPassword(userId, email).subscribe(listener)
    }

    /**
     * Shared adapter for requests whose raw response string is handed to onSuccess unchanged.
     */
    private fun Int.subscribe(listener: Listener) {
        request({
            listener.onSuccess(it)
        }, { error, epError ->
            listener.onError(error ?: EPRequest.Error.unknownError, epError)
        })
    }

    private fun notifySecondaryAccountCreated(userId: String) {
        // Iterates over a copy so a listener may unregister itself during the callback without
        // breaking the loop.
        secondaryListeners.toList().forEach {
            it.onSecondaryAccountCreated(userId)
        }
    }

    private fun notifySecondaryAccountUpdated(userId: String) {
        secondaryListeners.toList().forEach {
            it.onSecondaryAccountUpdated(userId)
        }
    }

    private fun notifySecondaryAccountDeleted(userId: String) {
        secondaryListeners.toList().forEach {
            it.onSecondaryAccountDeleted(userId)
        }
    }

    private fun notifyMainAccountUpdated() {
        mainUpdateListeners.toList().forEach {
            it.onMainAccountUpdated()
        }
    }

    /**
     * Upserts by userId. With the cached list [A, B], a fetched B has position 1, is replaced and
     * reported as updated, while a fetched C has position -1, is appended and reported as created.
     * Which notice is sent depends on whether the user is already in the list, not on the event
     * type. Only a success handler is given, so the list stays unchanged when the fetch fails.
     */
    private fun retrieveSecondaryAccount(userId: String) {
        EPAccountRequest.getSecondaryUser(userId).request(success = {
            JSONObject(it).run {
                EndUser(this).also { endUser ->
                    val position = _secondaryAccounts.indexOfFirst { it.userId == endUser.userId }
                    if (position == -1) {
                        _secondaryAccounts.add(endUser)
                        notifySecondaryAccountCreated(endUser.userId)
                    } else {
                        _secondaryAccounts[position] = endUser
                        notifySecondaryAccountUpdated(endUser.userId)
                    }
                }
            }
        })
    }

    override fun initialize() {
        PollManager.getInstance().registerEventListener(this)

        // Only the secondary listeners are reset here; main-update listeners and the cached list
        // are kept.
        secondaryListeners.clear()
    }

    override fun clear() {
        PollManager.getInstance().unregisterEventListener(this)

        _secondaryAccounts.clear()
        secondaryListeners.clear()
        mainUpdateListeners.clear()
    }

    /**
     * Created and Updated events both refetch the user from the server. A Deleted event is handled
     * locally with no request, and listeners are notified even when no cached entry matched.
     */
    override fun onEventReceived(event: Event) {
        if (event is EndUserEvent.Account.Created) {
            retrieveSecondaryAccount(event.userId)
        } else if (event is EndUserEvent.Account.Updated) {
            retrieveSecondaryAccount(event.userId)
        } else if (event is EndUserEvent.Account.Deleted) {
            _secondaryAccounts.removeAll { it.userId == event.userId }
            notifySecondaryAccountDeleted(event.userId)
        } else if (event is MainAccountUpdatedEvent) {
            notifyMainAccountUpdated()
        }
    }

    /**
     * Whole-poll notifications are ignored; only single events are handled.
     */
    override fun onEventReceived(eventPoll: EventPoll) {
    }

    /**
     * content holds the user id for create, password update and unlock, and the raw response
     * string for paths that use subscribe.
     */
    interface Listener {
        fun onSuccess(content: String)

        fun onError(error: EPRequest.Error, epError: EPError)
    }

    interface OnSecondaryAccountListener {

        fun onSecondaryAccountCreated(userId: String)

        fun onSecondaryAccountUpdated(userId: String)

        fun onSecondaryAccountDeleted(userId: String)
    }

    interface OnMainAccountUpdateListener {

        fun onMainAccountUpdated()
    }
}
