/*
 * Signals without data for scheduled, history and current execution changes.
 */
package com.drarefen.epos.listeners

interface DashboardManagerListener : EPListener {
    fun onScheduledEvent()
    fun onHistoryEvent()
    fun currentExecutionChange()
}
