/*
 * Configures Firebase Remote Config with a minimum fetch interval and in-app XML defaults, then
 * reads a migration description and per-environment middleware URLs from it. initRemoteConfig is
 * meant to run before the getters. The getters read whatever values are active when they are
 * called, so they return defaults until a fetched set has been activated.
 */
package com.lorvivik.tahoma.migration

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.lorvivik.tahoma.R
import org.json.JSONException
import org.json.JSONObject

internal object TFirebaseRemoteConfig : TaHomaMigrationManager.IMigrationRemoteConfig {

    override fun initRemoteConfig(minimumFetchIntervalInSeconds: Long) {
        val firebaseRemoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds)
            .build()
        // Settings, defaults and fetchAndActivate all start asynchronous tasks that are not
        // awaited, so fetched values may not be active yet when the getters first run.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        firebaseRemoteConfig.fetchAndActivate()
    }

    override fun getRemoteConfigMigration(remoteConfigKey: String): TaHomaMigrationManager.Tahoma3Migration {
        val migrationData = FirebaseRemoteConfig.getInstance().getString(remoteConfigKey)
        return try {
            TaHomaMigrationManager.Tahoma3Migration(JSONObject(migrationData))
        } catch (e: JSONException) {
            e.printStackTrace()
            TaHomaMigrationManager.Tahoma3Migration.DEFAULT
        }
    }

    /**
     * Each URL getter queries Remote Config on every access, so it reflects the latest activated
     * value.
     */
    val middlewareServerUrlProd: String
        get() = FirebaseRemoteConfig.getInstance().getString("middleware_server_url_prod")
    val middlewareServerUrlPreProd: String
        get() = FirebaseRemoteConfig.getInstance().getString("middleware_server_url_preprod")
    val middlewareServerUrlRecette: String
        get() = FirebaseRemoteConfig.getInstance().getString("middleware_server_url_recette")
}
