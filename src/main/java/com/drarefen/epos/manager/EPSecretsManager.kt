package com.drarefen.epos.manager

import com.drarefen.epos.extension.request
import com.drarefen.epos.models.EPError
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.Secret
import com.drarefen.epos.parsers.JSONOidParser
import com.drarefen.epos.provider.secret.EPSecretRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream

/**
 * Manager class to handle secrets
 */
class EPSecretsManager : EPOSManager {

    companion object {

        @JvmField
        var SCOPE_NAME = ""

        /**
         * Volatile so other threads see the instance once it has been published.
         */
        @Volatile
        private var INSTANCE: EPSecretsManager? = null

        @JvmStatic
        val instance: EPSecretsManager
            get() {
                return INSTANCE
                    ?: synchronized(this) {
                        INSTANCE ?: EPSecretsManager().also {
                            INSTANCE = it
                        }
                    }
            }
    }

    /**
     * The registered secret objects indexed by its oid
     */
    private val secretMap: HashMap<String, Secret> = HashMap()

    /**
     * This is a live view of secretMap, so later adds, removals and clears show through it.
     */
    val secrets: Collection<Secret>
        get() = secretMap.values

    override fun initialize() {}

    override fun clear() {
        secretMap.clear()
    }

    /**
     * Sets the registered secret objects
     *
     * @param list The [Secret] object list
     */
    fun setSecrets(list: ArrayList<Secret>) {
        // The whole map is replaced. If oids repeat in the list, the last one wins.
        secretMap.clear()
        list.forEach {
            addSecretToManager(it)
        }
    }

    /**
     * Adds the secret object to the manager
     *
     * @param secret the [Secret] object
     */
    fun addSecretToManager(secret: Secret) {
        secretMap[secret.oid] = secret
    }

    /**
     * Removes the requested secret object from the manager
     *
     * @param secretOid the secret to remove oid
     */
    internal fun removeSecret(secretOid: String) {
        secretMap.remove(secretOid)
    }

    /**
     * Sends request to create a new secret and calls the listener with the returned status
     *
     * @param secret [Secret] The secret to create
     * @param callback called with the success status and the error, if any
     */
    fun startCreateSecret(secret: Secret, callback: ((Boolean, EPError?) -> Unit)? = null): Int {
        val reqId = EPSecretRequest.createSecret(secret)
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestComplete(
                requestId: Int,
                content: ByteArray?,
                path: String,
                headers: Map<String, String>
            ) {
                // Every listener sees every request's events, so each one filters on its own reqId
                // and unregisters so that it runs once. It stays registered until a completion or
                // error for reqId arrives.
                if (requestId == reqId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    val result = content != null && JSONOidParser().parse(ByteArrayInputStream(content))
                    // A false parse result reports failure with a null error, so there is no
                    // network status to show.
                    if (!result) {
                        callback?.invoke(false, null)
                    } else {
                        // Success is reported only after the secrets are fetched again, and that
                        // fetch's list and error are ignored. The callback gets true even if the
                        // reload fails.
                        startGetSecrets { _, _ ->
                            callback?.invoke(true, null)
                        }
                    }
                }
            }

            override fun onRequestError(eposError: EposError.Network) {
                if (eposError.requestId == reqId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    callback?.invoke(false, EPError(eposError.statusCode.toString(), eposError.details))
                }
            }

            override fun onRequestStarted(requestId: Int, path: String) {}
        })
        return reqId
    }

    /**
     * Sends request to update a secret and calls the listener with the returned status
     *
     * @param secret [Secret] The secret to update
     * @param callback called with the success status and the error, if any
     */
    fun startUpdateSecret(secret: Secret, callback: (Boolean, EPError?) -> Unit): Int {
        val reqId = EPSecretRequest.updateSecret(secret)
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String, headers: Map<String, String>) {
                if (requestId == reqId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    // Any completion counts as success here, because the response body is not
                    // parsed.
                    startGetSecrets { _, _ ->
                        callback.invoke(true, null)
                    }
                }
            }

            override fun onRequestError(eposError: EposError.Network) {
                if (eposError.requestId == reqId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    callback.invoke(false, EPError(eposError.statusCode.toString(), eposError.details))
                }
            }

            override fun onRequestStarted(requestId: Int, path: String) {}
        })
        return reqId
    }

    /**
     * Sets the value to the secret and calls the listener with the returned status
     *
     * @param secretOid [Secret] The secret oid to update
     * @param value The secret value to assign to the secret
     * @param callback called with the success status and the error, if any
     */
    fun updateSecretValue(
        secretOid: String,
        value: String,
        callback: (Boolean, EPError?) -> Unit
    ): Int {
        val reqId = EPSecretRequest.updateSecretValue(secretOid, value)
        reqId.request({
            startGetSecrets { _, _ ->
                callback.invoke(true, null)
            }
        }, { _, error ->
            callback.invoke(false, error)
        })
        return reqId
    }

    /**
     * Sends request to delete a secret and returns the request id
     *
     * @param secretOid the oid of the secret to delete
     */
    fun startDeleteSecret(secretOid: String): Int {
        // This does not touch secretMap. Call removeSecret to drop the entry locally.
        return EPSecretRequest.deleteSecret(secretOid)
    }

    /**
     * Sends request to get secrets and calls the listener with the returned status
     *
     * @param callback [Secret] List of existing secrets
     */
    fun startGetSecrets(callback: ((List<Secret>, EPError?) -> Unit)? = null): Int {
        // startGetSecrets is also called after every successful create or update, so SCOPE_NAME
        // must be set before those are used, or the success path throws here instead of invoking
        // the callback.
        if (SCOPE_NAME.isEmpty()) {
            throw IllegalArgumentException("set a valid scope Name. Ex: Google.smarthome")
        }
        val reqId = EPSecretRequest.getSecrets(SCOPE_NAME)
        EPRequestManager.getInstance().registerListener(object : EPRequestManager.EPRequestManagerListener {
            override fun onRequestComplete(requestId: Int, content: ByteArray?, path: String, headers: Map<String, String>) {
                if (requestId == reqId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    content?.let {
                        // The list passed to the callback is read after processSecrets, so it
                        // reflects whatever that call stored.
                        InitParserManager.getInstance().processSecrets(it, headers)
                        // toList copies the values, so the callback's list does not change when
                        // secretMap changes later.
                        callback?.invoke(secrets.toList(), null)
                        return
                    }
                    // A null body gives an empty list and a null error, the same as having no
                    // secrets.
                    callback?.invoke(emptyList(), null)
                }
            }

            override fun onRequestError(eposError: EposError.Network) {
                if (eposError.requestId == reqId) {
                    EPRequestManager.getInstance().unregisterListener(this)
                    callback?.invoke(emptyList(), EPError(eposError.statusCode.toString(), eposError.details))
                }
            }

            override fun onRequestStarted(requestId: Int, path: String) {}
        })
        return reqId
    }
}
