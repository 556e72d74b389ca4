/*
 * Declares business error codes as string constants, plus a factory for an exception whose message
 * is the empty-body code.
 */
package com.lorvivik.protect.sdk.model.api.exception

class ApiBusinessException : ApiExceptionServerJson() {

	companion object {

		const val EMPTY_BODY = "error.empty.body"

		const val INVALID_PUSH_ID = "error.invalid.push_id"

		const val USER_NOT_FOUND = "error.user.not_found"

		const val ROOM_DUPLICATE = "error.room.duplicate"

		const val LINK_ALREADY_INSTALLED = "error.install.box.already_in_use"

		fun newEmptyBodyError(): ApiBusinessException {
			// Each call builds a new instance.
			return ApiBusinessException().apply { setMessage(EMPTY_BODY) }
		}
	}
}
