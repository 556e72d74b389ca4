/*
 * Signals setup trigger changes, either generally or by creation, update or deletion.
 */
package com.drarefen.epos.listeners

interface SetupTriggerListener : EPListener {
    fun onSetupTriggerEvent()
    fun onSetupTriggerCreatedEvent()
    fun onSetupTriggerUpdatedEvent()
    fun onSetupTriggerDeletedEvent()
}
