/*
 * Holds a parameter and value pair, both defaulting to empty strings.
 */
package com.lorvivik.protect.sdk.model.api.exception

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiExceptionFieldErrorData {

	var parameter = ""

	var value = ""
}
