package com.lorvivik.tahoma.interfaces.device

/**
 * Events a device view sends to the listener set through registerDeviceViewListener.
 */
interface IDeviceViewListener {
	fun showStretchDialog()

	fun onDeviceViewDismiss()

	/** JSW device, stop action specific callback, cancel all actions not the one specific device  */
	fun onJSWListClicked()
}
