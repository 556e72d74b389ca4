/*
 * Polls the given ThreadPoolExecutor in a loop on the calling thread and logs its pool, active,
 * completed and task counts on each pass. It calls the listener once when the queue is empty,
 * nothing is active and at least one task has completed, and then the loop ends.
 */
package com.drarefen.epos.requests.init.monitor

import com.drarefen.epos.EPOS

import java.util.concurrent.ThreadPoolExecutor

class EPInitMonitorRunnable internal constructor(
        private val executor: ThreadPoolExecutor,
        val delay: Int,
        private val listener: EPInitMonitorListener) : Runnable {

    /**
     * Cleared only after the listener has fired, so onTasksCompleted is called at most once per
     * run.
     */
    private var run: Boolean = true

    override fun run() {

        while (run) {
            EPOS.log.d("EPInitMonitorRunnable", "[monitor] [" + executor.poolSize + "/" + executor.corePoolSize + "] \n" +
                    " [Active] :  " + executor.activeCount + "\n" +
                    " [Completed] : " + executor.completedTaskCount + "\n" +
                    " [Task] : " + executor.taskCount + "\n" +
                    " [isShutdown] : " + executor.isShutdown + "\n" +
                    " [isTerminated] : " + executor.isTerminated)
            // The completed-count check stops a pool that has not run anything yet from being
            // reported as done: an empty queue, 0 active and 0 completed keeps polling.
            if (executor.queue.isEmpty() && executor.activeCount == 0 && executor.completedTaskCount != 0L) {
                listener.onTasksCompleted()
                run = false
            } else {
                try {
                    // delay is in seconds, so a delay of 2 sleeps 2000 ms; an interrupt only cuts
                    // this sleep short.
                    Thread.sleep(delay.toLong() * 1000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }
    }
}
