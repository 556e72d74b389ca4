/*
 * A server exception that carries a mutable list of untyped data entries.
 */
package com.lorvivik.protect.sdk.model.api.exception

class ApiExceptionUnavailableForLegalReasons : ApiExceptionServer() {

	val data = mutableListOf<Any>()
}
