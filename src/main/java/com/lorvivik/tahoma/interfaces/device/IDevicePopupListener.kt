/*
 * Callback invoked when cancel is pressed in a device popup.
 */
package com.lorvivik.tahoma.interfaces.device

interface IDevicePopupListener {
	fun onCancelPressed()
}
