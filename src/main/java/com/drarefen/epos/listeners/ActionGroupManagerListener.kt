/*
 * Told of action group changes, either generally or per created, updated or deleted group URL.
 */
package com.drarefen.epos.listeners

interface ActionGroupManagerListener : EPListener {
    fun onActionGroupEvent()
    fun onActionGroupCreated(actionGroupUrl: String?)
    fun onActionGroupUpdated(actionGroupUrl: String?)
    fun onActionGroupDeleted(actionGroupUrl: String?)
}
