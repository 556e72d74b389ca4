/*
 * Base for init tasks that parse a received content buffer and its headers. run logs the parse
 * start time for the mask, hands both to the subclass's processTask, logs the end time, and then
 * reports progress for mask.initMask to InitManager. If processTask throws, neither the end time
 * nor progress is recorded.
 */
package com.drarefen.epos.requests.init.runnable

import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.utils.InitCacheLogManager

abstract class InitParseRunnable(
    protected var mask: EPInitMask,
    private val content: ByteArray,
    private val headers: Map<String?, String>) : Runnable {

    abstract fun processTask(content: ByteArray, headers: Map<String?, String>)

    override fun toString(): String {
        return mask.toString()
    }
    override fun run() {
        InitCacheLogManager.getInstance().logStartParseTime(mask);
        processTask(content, headers)
        InitCacheLogManager.getInstance().logEndParseTime(mask)
        InitManager.getInstance().notifyOnProgress(mask.initMask)
    }

    companion object {
        const val TAG = "InitParseRunnable"
    }


}
