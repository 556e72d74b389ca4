/*
 * Receives the outcome of initialization: a nullable error, or success.
 */
package com.lorvivik.tahoma.interfaces

import com.drarefen.epos.manager.InitManager

interface TahomaInitManagerListener {
	fun onTahomaInitError(error: InitManager.InitError?)

	fun onTahomaInitSuccess()
}
