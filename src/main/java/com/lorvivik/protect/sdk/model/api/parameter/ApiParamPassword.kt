/*
 * Request body with one password under the key password, for which Moshi generates an adapter.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamPassword(val password: String)
