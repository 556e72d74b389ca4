/*
 * Request body with one string under the key value, for which Moshi generates an adapter.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiParamCode(val value: String)
