/*
 * Camera callbacks for failure, a request sent and a request received.
 */
package com.lorvivik.tahoma.interfaces.device

interface IGenericCameraListener {
	fun onCameraFailureEvent()
	fun onCameraRequestReceived()
	fun onCameraRequestSent()
}
