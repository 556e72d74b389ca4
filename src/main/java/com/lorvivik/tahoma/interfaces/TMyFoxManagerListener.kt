package com.lorvivik.tahoma.interfaces

/**
 * Single callback; isSuccess carries whether the token request succeeded.
 */
interface TMyFoxManagerListener {
	/**
	 * To be called when myFox data source has been updated
	 */
	fun onTokenSuccess(isSuccess: Boolean)
}
