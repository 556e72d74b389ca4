/*
 * Wraps a lambda as a timer task and runs it once, after a delay in milliseconds, on a newly
 * created Timer.
 */
package com.drarefen.epos.extension

import java.util.Timer
import java.util.TimerTask

fun (() -> Unit).asTimerTask() = object : TimerTask() {
    override fun run() = this@asTimerTask()
}

fun scheduleTimerTask(delay: Long, scheduledOperation: () -> Unit): Unit =
    Timer().schedule(scheduledOperation.asTimerTask(), delay)
