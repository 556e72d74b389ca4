/*
 * Turns response bodies, given as bytes or text, into error or JSON objects. When the content is
 * not valid JSON, it falls back to a default or to null.
 */
package com.drarefen.epos.extension

import com.drarefen.epos.EPOS
import com.drarefen.epos.models.EPError
import com.drarefen.epos.utils.StringUtils
import org.json.JSONException
import org.json.JSONObject

@JvmOverloads
fun ByteArray.toEPError(default: EPError = EPError("", "")): EPError {
    val errorContent = this.toString(Charsets.UTF_8)
    try {
        // The content is parsed twice, once for each field. A missing key gives an empty string,
        // so valid JSON without these keys still yields an error built from empty fields, not the
        // default.
        val errorMessage = JSONObject(errorContent).optString("error")
        val errorCode = JSONObject(errorContent).optString("errorCode")
        return EPError(errorCode, errorMessage)
    } catch (exception: JSONException) {
        // Only JSON parse failures are caught. They are logged at info level and fall through to
        // the default.
        EPOS.log.i(message = exception.localizedMessage.orEmpty())
    }
    return default
}

fun String.toEPError(default: EPError = EPError("", "")): EPError {
    try {
        val errorMessage = JSONObject(this).optString("error")
        val errorCode = JSONObject(this).optString("errorCode")
        return EPError(errorCode, errorMessage)
    } catch (exception: JSONException) {
        EPOS.log.i(message = exception.localizedMessage.orEmpty())
    }
    return default
}

fun ByteArray.toJsonObject(): JSONObject? {
    // The bytes are turned into text by the stream helper and then parsed. Invalid JSON gives null
    // instead of throwing.
    val content = StringUtils.convertStreamToString(this.inputStream())
    return try {
        JSONObject(content)
    } catch (e: JSONException) {
        null
    }
}
