/*
 * Maps the environment screen's spinner positions to server base URLs, and tells which group a URL
 * belongs to. SERVER_NAMES has one more entry than the URL array, and every position past the
 * fixed URLs falls through to the custom server kept in LocalPreferenceManager. SELECTED_SERVER
 * starts at 0, the first production server.
 */
package com.lorvivik.tahoma.core

import com.lorvivik.tahoma.core.manager.LocalPreferenceManager

/**
 * Cloud servers the app can log in to. The list order is the order of the environment screen's
 * spinner; the last entry is the custom server typed by the user.
 */
object LorvivikServer {
    private const val SERVER_PROD = "https://ha101-1.overkiz.com"
    private const val SERVER_PROD_2 = "https://ha102-1.overkiz.com"
    private const val SERVER_PREPROD = "https://ha202-1.overkiz.com"
    private const val SERVER_RECETTE = "https://std5-1.overkiz.com"

    private val SERVER_URLS = arrayOf(SERVER_PROD, SERVER_PROD_2, SERVER_PREPROD, SERVER_RECETTE)

    @JvmField
    val SERVER_NAMES = arrayOf("Production (ha101-1)", "Production (ha102-1)", "Pre-production (ha202-1)", "Recette (std5-1)", "Custom server")

    /**
     * Spinner position of the server in use.
     */
    @JvmField
    var SELECTED_SERVER = 0

    /**
     * URL of the server at the given spinner position; the custom position gives the URL stored
     * by the user.
     */
    @JvmStatic
    fun getSelectedServer(position: Int): String {
        // Positions 0 to 3 give the fixed URLs. Position 4 and any other value, even a negative
        // one, give the stored custom server, or "" when none was stored.
        return if (position in SERVER_URLS.indices) {
            SERVER_URLS[position]
        } else {
            LocalPreferenceManager.getInstance().customServer ?: ""
        }
    }

    @JvmStatic
    fun isProdServer(url: String?): Boolean {
        // The comparison is on exact strings, so a trailing slash or any other spelling of the
        // same host gives false.
        return url == SERVER_PROD || url == SERVER_PROD_2
    }

    @JvmStatic
    fun isPreProdServer(url: String?): Boolean {
        return url == SERVER_PREPROD
    }

    @JvmStatic
    fun isRecette(url: String?): Boolean {
        return url == SERVER_RECETTE
    }
}
