/*
 * Holds an application id and API key and turns them into request headers, adding each one only
 * when it is non-empty.
 */
package com.drarefen.epos.models

data class EPOvkApi(val appId: String, val apiKey: String) {

    fun toHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        if (apiKey.isNotEmpty()) {
            headers["X-OVK-API-Key"] = apiKey
        }
        if (appId.isNotEmpty()) {
            headers["X-OVK-Application-Id"] = appId
        }
        return headers
    }

}
