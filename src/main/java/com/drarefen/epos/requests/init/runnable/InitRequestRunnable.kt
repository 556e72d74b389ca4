/*
 * Base of the tasks that send one init request. run logs the start time for the mask, calls
 * processTask, and then passes the returned request id and the mask to the listener, if one is
 * set.
 */
package com.drarefen.epos.requests.init.runnable

import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.EPInitRequestRunnerListener
import com.drarefen.epos.requests.init.utils.InitCacheLogManager
import java.util.Calendar

/**
 * Sends the init request of a mask on the init pool and tells the listener its request id.
 */
abstract class InitRequestRunnable(protected var mask: EPInitMask) : Runnable {

    private var listener: EPInitRequestRunnerListener? = null

    /**
     * Sends the request.
     * @return the request id, -1 when nothing was sent
     */
    abstract fun processTask(): Int

    /**
     * Returns this, so the listener can be set in the same expression that builds the runnable.
     */
    fun setListener(listener: EPInitRequestRunnerListener): InitRequestRunnable {
        this.listener = listener
        return this
    }

    override fun run() {
        // Logged before processTask runs, as milliseconds since the epoch from Calendar.
        InitCacheLogManager.getInstance().logStartRequestTime(mask, Calendar.getInstance().timeInMillis)
        val requestId = processTask()
        // Without a listener the request id is dropped. A -1 id is passed on unchanged.
        listener?.onRequestSent(requestId, mask)
    }

    override fun toString(): String {
        // A task is named by its mask.
        return mask.toString()
    }
}
