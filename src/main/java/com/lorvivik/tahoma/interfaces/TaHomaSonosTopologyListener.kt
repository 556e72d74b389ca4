package com.lorvivik.tahoma.interfaces

/**
 * The list is nullable, so implementers must handle null.
 */
interface TaHomaSonosTopologyListener {
    /**
     * On topology changed event.
     * @param actionGroupsToUpdate List of action groups to update
     */
    fun onSonosTopologyChanged(actionGroupsToUpdate: List<String>?)
}
