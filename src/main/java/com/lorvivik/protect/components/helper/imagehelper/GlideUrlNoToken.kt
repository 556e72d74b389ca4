/*
 * Builds Glide's cache key from the URL with the query cleared and re-added minus access_token.
 * Every other parameter keeps all its values but is grouped by name, so ?a=1&b=2&a=3 becomes
 * ?a=1&a=3&b=2.
 */
package com.lorvivik.protect.components.helper.imagehelper

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl

/**
 * Glide url whose cache key leaves out the access_token query parameter, so that a cached image
 * stays found after the token is renewed.
 */
class GlideUrlNoToken(url: String) : GlideUrl(url) {

    override fun getCacheKey(): String {
        val uri = Uri.parse(toStringUrl())
        // clearQuery keeps the scheme, authority, path and fragment.
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != ACCESS_TOKEN }.forEach { name ->
            uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
        }
        return builder.build().toString()
    }

    companion object {
        private const val ACCESS_TOKEN = "access_token"
    }
}
