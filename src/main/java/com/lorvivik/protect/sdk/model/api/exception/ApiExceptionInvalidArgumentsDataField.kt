/*
 * Describes one rejected argument and derives display text from it: the offending value or,
 * failing that, the field name, plus a reason translated through the LorvivikProtect dictionary
 * when a matching key exists.
 */
package com.lorvivik.protect.sdk.model.api.exception

import com.lorvivik.protect.sdk.LorvivikProtect
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ApiExceptionInvalidArgumentsDataField {

	var field = ""

	@Json(name = "invalid_value")
	var invalidValue = ""

	var reason = ""

	fun getValueOrField(): String {
		// So invalidValue "null" with field "email" yields "email".
		return if (invalidValue.isEmpty() || invalidValue == "null") {
			field
		} else {
			invalidValue
		}
	}

	fun getLocalizedReason(): String? {
		if (!reason.isNullOrEmpty()) {
			return if (LorvivikProtect.getData().hasDictionaryString(reason)) {
				LorvivikProtect.getData().getStringDictionary(reason, null)
			} else {
				reason
			}
		}
		return null
	}
}
