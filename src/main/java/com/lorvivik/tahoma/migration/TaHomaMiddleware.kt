/*
 * Asks a migration middleware over HTTP whether the current gateway should migrate, and stores the
 * answer in shared flags. initTahomaMiddleware comes first: it resets isSynced, picks the
 * middleware base URL from Remote Config by the server's environment, and installs token headers
 * on the global Fuel instance. syncInfo then acts only when SSO is active for the selected server
 * and migration is supported. In that case it queues a blocking GET on a single-thread executor.
 * Either result handler sets shouldMigrate, hasError and isSynced, and clears reqStarted.
 */
package com.lorvivik.tahoma.migration

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.httpGet
import com.github.kittinunf.result.Result
import com.drarefen.epos.extension.device.toSafeJSONObject
import com.drarefen.epos.manager.GatewayManager
import com.lorvivik.tahoma.core.LorvivikServer
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

object TaHomaMiddleware {

    /**
     * Set when a request begins and cleared by either handler; it is volatile so other threads see
     * the change promptly.
     */
    @Volatile var reqStarted = false
    /**
     * One worker thread runs queued requests one at a time, in submission order.
     */
    private var reqExecutor: Executor = Executors.newSingleThreadExecutor()

    var isSynced = false
    var shouldMigrate = false
    var hasError = false
    var ssoToken: String = ""

    /**
     * This changes the process-wide FuelManager, so every later Fuel request without its own
     * manager uses this base path and these headers.
     */
    fun initTahomaMiddleware(serverUrl: String, ssoToken: String, refreshToken: String) {
        isSynced = false
        this.ssoToken = ssoToken
        FuelManager.instance.basePath = toMiddlewareServer(serverUrl)
        FuelManager.instance.baseHeaders = mapOf(
            "X-Access-Token" to ssoToken,
            "X-Refresh-Token" to refreshToken,
            "Content-Type" to "application/json",
            "Accept" to "application/json"
        )
    }

    /**
     * The default gateway id is evaluated when syncInfo is called, not when the executor runs the
     * task.
     */
    fun syncInfo(gatewayId: String = GatewayManager.getInstance().currentGateWay?.gateWayId ?: "") {
        if (LocalPreferenceManager.getInstance().isSSOActive(LocalPreferenceManager.getInstance().selectedServer)) {
            reqExecutor.execute {
                if (TaHomaMigrationManager.supportsMigration(false)) {
                    getInfo(gatewayId)
                }
            }
        }
    }

    private fun getInfo(gatewayId: String) {
        reqStarted = true
        // responseString blocks the executor thread until the request completes; the destructuring
        // keeps only the Result.
        val (_, _, result) = "/migrations/$gatewayId/info".httpGet()
            .responseString()

        when (result) {
            is Result.Success -> this.handleSuccess(result.get())
            is Result.Failure -> this.handleError()
        }
    }

    private fun handleSuccess(result: String) {
        val jsonMigration = result.toSafeJSONObject()
        val incompatibleDevices = jsonMigration.optJSONArray("incompatibleDevices").toList<String>()
        // optBoolean yields false when the key is absent or not a boolean, so a missing field
        // means no migration.
        shouldMigrate = jsonMigration.optBoolean("shouldMigrate")
        hasError = false
        isSynced = true
        reqStarted = false
    }

    /**
     * A failure still sets isSynced, so with hasError set it can be told apart from a check not
     * yet done, where isSynced is false.
     */
    private fun handleError() {
        shouldMigrate = false
        hasError = true
        isSynced = true
        reqStarted = false
    }

    // Builds each T through its JSONObject constructor; types without one yield no items.
    private inline fun <reified T> JSONArray?.toList(): List<T> {
        if (this == null) return emptyList()
        return mutableListOf<T>().apply {
            for (i in 0 until length()) {
                try {
                    val instance = T::class.java.getConstructor(JSONObject::class.java)
                        .newInstance(this@toList.optJSONObject(i))
                    instance?.also { add(instance) }
                } catch (e: NoSuchMethodException) { }
            }
        }
    }

    /**
     * The first matching check wins. A URL matching none of the three still gets the production
     * middleware URL.
     */
    private fun toMiddlewareServer(url: String): String {
        return when {
            LorvivikServer.isProdServer(url) -> TFirebaseRemoteConfig.middlewareServerUrlProd
            LorvivikServer.isPreProdServer(url) -> TFirebaseRemoteConfig.middlewareServerUrlPreProd
            LorvivikServer.isRecette(url) -> TFirebaseRemoteConfig.middlewareServerUrlRecette
            else -> TFirebaseRemoteConfig.middlewareServerUrlProd
        }
    }
}
