/*
 * Collects per-mask timestamps for the request and parse phases of each EPInitMask, and prints
 * them as text tables through EPOS.log.d under TAG. Callers record a start and an end for each
 * mask, plus overall request start and end times through the setters. They then call logAllResult
 * with the masks to report. The four maps are ConcurrentHashMaps, so masks can be logged from
 * several threads, while the eight scalar and map fields are all reset together by clear(). A mask
 * only counts in any total when both its start and end are present and nonzero.
 */
package com.drarefen.epos.requests.init.utils

import com.drarefen.epos.EPOS
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.requests.init.EPInitMask
import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

class InitCacheLogManager : EPOSManager {
    /**
     * Parse-phase scalars are only exposed through the getters and setters and reset by clear();
     * none of the report builders here read them.
     */
    private var startParseTime: Long = 0
    private var endParseTime: Long = 0
    /**
     * Keyed by mask; logging the same mask again replaces the earlier timestamp rather than adding
     * a second one.
     */
    private val parseStart: ConcurrentHashMap<EPInitMask, Long> = ConcurrentHashMap()
    private val parseEnd: ConcurrentHashMap<EPInitMask, Long> = ConcurrentHashMap()

    /**
     * endRequestTime minus startRequestTime is printed as ACTUAL TIME in both the request table
     * and the report, and is 0 when neither has been set.
     */
    private var startRequestTime: Long = 0
    private var endRequestTime: Long = 0
    private val requestStart: ConcurrentHashMap<EPInitMask, Long> = ConcurrentHashMap()
    private val requestEnd: ConcurrentHashMap<EPInitMask, Long> = ConcurrentHashMap()

    override fun clear() {
        parseStart.clear()
        parseEnd.clear()
        startParseTime = 0L
        endParseTime = 0L

        requestStart.clear()
        requestEnd.clear()
        startRequestTime = 0L
        endRequestTime = 0L
    }

    fun getStartParseTime(): Long {
        return startParseTime
    }

    fun setStartParseTime(startParseTime: Long) {
        this.startParseTime = startParseTime
    }

    fun getEndParseTime(): Long {
        return endParseTime
    }

    fun setEndParseTime(endParseTime: Long) {
        this.endParseTime = endParseTime
    }

    fun logStartParseTime(initMask: EPInitMask) {
        // Parse timestamps come from the wall clock at the moment of the call, whereas request
        // timestamps are supplied by the caller.
        parseStart[initMask] = Calendar.getInstance().timeInMillis
    }

    fun logEndParseTime(initMask: EPInitMask) {
        parseEnd[initMask] = Calendar.getInstance().timeInMillis
    }

    /**
     * Builds the PARSER table by walking masks in the given order, one row per mask whose start
     * and end are both recorded, with the duration end minus start. For example, start 1000 and
     * end 1250 print a 250 ms row and add 250 to the total. Skipped masks add nothing.
     */
    private fun logParserDetails(masks: List<EPInitMask>): String {
        var totalLogParse = (" * * * * * * * * * * * " +
                "\n * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " +
                "\n * * * * * * * * * * * * * * *          " +
                "PARSER         * * * * * * * * * * * * \n")

        var total = 0L
        // Timings are always read from the shared instance
        for (key in masks) {
            // A missing entry becomes 0L, which fails the nonzero check below, so the mask gets no
            // row.
            val startTime = getInstance().parseStart[key] ?: 0L
            val endTime = getInstance().parseEnd[key] ?: 0L
            if (startTime != 0L && endTime != 0L) {
                // The mask name is padded to 30 characters and the whole row to 72, so the
                // trailing "ms * *" lines up unless a name is longer than the padding.
                val str: String = getStringAligned(key.toString(), 30)
                totalLogParse += "${getStringAligned(" * * " + str + "   --------------->  " +
                        "           " + (endTime - startTime), 72)}ms * *\n"
                total += (endTime - startTime)
            }
        }

        totalLogParse += " * ------------------------------------------------------------------------- *\n"
        totalLogParse += "${getStringAligned(" *       TOTAL                                                   $total ms", 75)}  *" + "\n"
        totalLogParse += (" * ------------------------------------------------------------------------- *\n"
                + " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " + "\n \n")
        return totalLogParse
    }

    fun getStartRequestTime(): Long {
        return startRequestTime
    }

    fun setStartRequestTime(startRequestTime: Long) {
        this.startRequestTime = startRequestTime
    }

    fun getEndRequestTime(): Long {
        return endRequestTime
    }

    fun setEndRequestTime(endRequestTime: Long) {
        this.endRequestTime = endRequestTime
    }

    fun logStartRequestTime(initMask: EPInitMask, timeInMilliSeconds: Long) {
        requestStart[initMask] = timeInMilliSeconds
    }

    /**
     * A null mask is ignored, and no end time is stored.
     */
    fun logEndRequestTime(initMask: EPInitMask?, timeInMilliSeconds: Long) {
        initMask?.let { requestEnd[it] = timeInMilliSeconds }
    }

    /**
     * Same row and total logic as the parser table, using the request maps. It adds an ACTUAL TIME
     * line taken from this instance's scalar fields, whereas the per-mask values are read through
     * getInstance().
     */
    private fun logRequestDetails(masks: List<EPInitMask>): String {
        var totalLogRequest = (" * * * * * * * * * * * " +
                "\n * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " +
                "\n * * * * * * * * * * * * * * *          " +
                "REQUEST        * * * * * * * * * * * * \n")

        var total = 0L
        for (key in masks) {
            val startTime = getInstance().requestStart[key] ?: 0L
            val endTime = getInstance().requestEnd[key] ?: 0L
            if (startTime != 0L && endTime != 0L) {
                val str: String = getStringAligned(key.toString(), 30)
                totalLogRequest += "${getStringAligned(" * * " + str + "   --------------->  " +
                        "           " + (endTime - startTime), 72)}ms * *\n"
                total += (endTime - startTime)
            }
        }

        totalLogRequest += " * ------------------------------------------------------------------------- *\n"
        totalLogRequest += "${getStringAligned(" *       REQUEST TIME                                            $total ms", 75)}  *" + "\n"
        totalLogRequest += "${getStringAligned(" *       ACTUAL TIME                                             ${endRequestTime - startRequestTime} ms", 75)}  *" + "\n"
        totalLogRequest += (" * ------------------------------------------------------------------------- *" + "\n"
                + " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " + "\n")
        return totalLogRequest
    }

    /**
     * Emits two log messages: first the request and parser tables together, then a REPORT summary.
     * NORMAL LOGIN is the summed request durations plus summed parse durations. SPEED LOGIN
     * replaces the request sum with the overall elapsed time. For example, requests of 300 and
     * 200, parse 120 and actual 350 give NORMAL 620 and SPEED 470.
     */
    fun logAllResult(masks: List<EPInitMask>) {
        var logAll = logRequestDetails(masks)
        logAll += " " + "\n"
        logAll += logParserDetails(masks)
        logAll += " \n"
        EPOS.log.d(TAG, logAll)

        var logReport = (" * * * * * * * * * * * " +
                "\n * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " +
                "\n * * * * * * * * * * * * * * *          " +
                "REPORT         * * * * * * * * * * * * \n")

        var requestTime = 0L
        var parseTime = 0L
        // The report recomputes both sums with the same nonzero rule instead of reusing the totals
        // built inside the table methods.
        for (key in masks) {
            val requestStartTime = getInstance().requestStart[key] ?: 0L
            val requestEndTime = getInstance().requestEnd[key] ?: 0L
            if (requestStartTime != 0L && requestEndTime != 0L) {
                requestTime += requestEndTime - requestStartTime
            }

            val parseStartTime = getInstance().parseStart[key] ?: 0L
            val parseEndTime = getInstance().parseEnd[key] ?: 0L
            if (parseStartTime != 0L && parseEndTime != 0L) {
                parseTime += parseEndTime - parseStartTime
            }
        }

        logReport += getStringAligned(" *       REQUEST TIME                                            $requestTime ms", 75) + "  *" + "\n"
        logReport += getStringAligned(" *       ACTUAL TIME                                             ${endRequestTime - startRequestTime} ms", 75) + "  *" + "\n"
        logReport += getStringAligned(" *       PARSE TIME                                              $parseTime ms", 75) + "  *" + "\n"
        logReport += " * ------------------------------------------------------------------------- *\n"
        logReport += getStringAligned(" *       NORMAL LOGIN                                            ${requestTime + parseTime} ms", 75) + "  *" + "\n"
        logReport += getStringAligned(" *       SPEED  LOGIN                                            ${endRequestTime - startRequestTime + parseTime} ms", 75) + "  *" + "\n"
        logReport += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " + "\n"
        logReport += " * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * " + "\n"
        EPOS.log.d(TAG, logReport)
    }

    /**
     * Right-pads with spaces up to max characters; a string already at or beyond max is returned
     * unchanged, e.g. ("abc", 5) gives "abc  ".
     */
    private fun getStringAligned(s: String, max: Int): String {
        var result = s
        while (result.length < max) {
            result += " "
        }
        return result
    }

    /**
     * No setup is needed; the state starts empty and zeroed.
     */
    override fun initialize() {}

    companion object {
        const val TAG: String = "Cache"
        /**
         * Kotlin's default lazy is synchronized, so one instance is created on the first
         * getInstance() call and shared afterwards. Map reads in the report methods go through
         * this instance even when called on another one.
         */
        private val lazyInstance by lazy { InitCacheLogManager() }

        @JvmStatic
        fun getInstance(): InitCacheLogManager {
            return lazyInstance
        }
    }
}
