/*
 * Callback notified with the new alarm state as a string.
 */
package com.lorvivik.tahoma.interfaces.device

interface IAlarmStateListner {
	fun onAlarmStateChanged(state: String)
}
