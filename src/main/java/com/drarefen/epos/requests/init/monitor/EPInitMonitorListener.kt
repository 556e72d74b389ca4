/*
 * Callback with a single method that takes no arguments, so an implementation learns only that the
 * pool's work has ended.
 */
package com.drarefen.epos.requests.init.monitor

/**
 * Told by [EPInitMonitorRunnable] once the init pool has no task left.
 */
interface EPInitMonitorListener {
    fun onTasksCompleted()
}
