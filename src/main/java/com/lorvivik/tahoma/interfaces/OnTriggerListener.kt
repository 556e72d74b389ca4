package com.lorvivik.tahoma.interfaces

import com.lorvivik.tahoma.models.TSmartElement

/**
 * Receives trigger list refreshes, trigger setup changes, and device add or remove events.
 */
interface OnTriggerListener {
	/**
	 * Refresh the triggers with a new list of elements
	 *
	 * @param newList New elements
	 */
	fun onTriggerRefresh(newList: List<TSmartElement>)

	/**
	 * On trigger setup of the user has been updated
	 */
	fun onTriggerSetupUpdatedEvent()

	/**
	 * On device added or removed
	 */
	fun onDeviceEvent()
}
