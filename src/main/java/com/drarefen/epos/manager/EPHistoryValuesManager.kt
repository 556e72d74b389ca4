/*
 * Fetches device history for a time period over the request manager, parses the reply on a
 * background thread and hands the result to a listener on the main thread, with an optional
 * in-memory cache. Each start method builds a Request with initRequest. On a cache hit it answers
 * at once; otherwise it sends the network call and keeps the Request in requests under its id.
 * onRequestComplete finds the Request by that id and parses the body on a new thread chosen by
 * ResponseType. It then posts a RESPONSE message, and the handler removes the Request, may cache
 * the result and calls onSuccess. initialize must run first so that responses reach this object.
 */
package com.drarefen.epos.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.drarefen.epos.models.EPBaseHistoryValue
import com.drarefen.epos.models.EPHistoryValues
import com.drarefen.epos.models.EPMultipleHistoryValues
import com.drarefen.epos.models.EPMultipleStackedHistoryValues
import com.drarefen.epos.models.EPStackedHistoryValues
import com.drarefen.epos.models.EposError
import com.drarefen.epos.parsers.JSONHistoryValueParser
import com.drarefen.epos.provider.historyValue.EPHistoryValueRequest
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestManager
import java.io.ByteArrayInputStream
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.jvm.JvmStatic

class EPHistoryValuesManager : EPOSManager, EPRequestManager.EPRequestManagerListener {

    /**
     * Links one network call to its cache key, listener, cache flag and parser choice; id stays 0
     * until a start method stores the id returned for the call.
     */
    class Request<T : EPBaseHistoryValue> {
        var id: Long = 0
        lateinit var history: HistoryRequest
        var listener: SensorHistoryListener<T>? = null
        var cache: Boolean = false
        lateinit var type: ResponseType
    }

    /**
     * Cache key for the cache map: two queries are the same entry only if all six fields match, so
     * a stacked and a plain query for the same period are cached apart.
     */
    class HistoryRequest {
        var deviceURL: String? = null
        var state: String? = null
        var type: Type? = null
        var from: Long = 0
        var to: Long = 0
        var stack: Boolean = false

        override fun equals(other: Any?): Boolean {
            if (other !is HistoryRequest) {
                return false
            }
            if (other.deviceURL != deviceURL) {
                return false
            }
            if (other.state != state) {
                return false
            }
            if (other.type != type) {
                return false
            }
            if (other.from != from) {
                return false
            }
            if (other.to != to) {
                return false
            }
            if (other.stack != stack) {
                return false
            }
            return true
        }

        /**
         * Uses exactly the fields compared in equals, which a LinkedHashMap key needs for lookups
         * to match.
         */
        override fun hashCode(): Int {
            var result = deviceURL?.hashCode() ?: 0
            result = 31 * result + (state?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + from.hashCode()
            result = 31 * result + to.hashCode()
            result = 31 * result + stack.hashCode()
            return result
        }
    }

    /**
     * Chooses both the parse method in onRequestComplete and the result type cast on a cache hit;
     * the two stacked values also set HistoryRequest.stack.
     */
    enum class ResponseType {
        ALL_STATE,
        ALL_STATE_STACKED,
        NORMAL,
        NORMAL_STACKED
    }

    /**
     * Calls that have been sent and not yet answered; the handler removes an entry only after a
     * successful parse.
     */
    private val requests = ArrayList<Request<*>>()
    /**
     * Results by query; entries are dropped only by clearCache, clearCacheForDevice or clear.
     */
    private val cache = LinkedHashMap<HistoryRequest, EPBaseHistoryValue>()
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == RESPONSE) {
                // The pair is built in onRequestComplete from the matched Request and its parsed
                // value.
                val data = msg.obj as android.util.Pair<Request<EPBaseHistoryValue>, EPBaseHistoryValue>
                val request = data.first
                if (requests.contains(request)) {
                    requests.remove(request)
                }
                // An existing entry is kept, so the first result stored for a key wins; nothing is
                // stored when the caller passed cache = false.
                if (!cache.containsKey(request.history) && request.cache) {
                    cache.put(request.history, data.second)
                }
                val listener = request.listener
                if (listener != null) {
                    listener.onSuccess(data.second, request.history)
                }
            }
        }
    }

    companion object {

        private const val RESPONSE = 100

        @JvmStatic
        val instance: EPHistoryValuesManager
            get() {
                // Double-checked locking: the volatile read skips the lock once the instance
                // exists, and the second check inside the lock stops two threads from each
                // creating one.
                return INSTANCE ?: synchronized(this) {
                    INSTANCE ?: EPHistoryValuesManager().also {
                        INSTANCE = it
                    }
                }
            }

        @Volatile
        private var INSTANCE: EPHistoryValuesManager? = null
    }

    override fun initialize() {
        EPRequestManager.getInstance()?.registerListener(this)
    }

    override fun clear() {
        requests.clear()
        cache.clear()
        // Drops RESPONSE messages still queued, so results parsed before clear are not delivered
        // after it.
        handler.removeCallbacksAndMessages(null)
        EPRequestManager.getInstance().unregisterListener(this)
    }

    /**
     * Returns the inclusive start and end in milliseconds of the period holding day, without
     * changing day. For DAILY and 14:37:22.500 on March 15 it gives 00:00:00.000 to 23:59:59.999
     * of that day; for MONTHLY it gives March 1 00:00:00.000 to March 31 23:59:59.999.
     */
    fun formatDate(type: Type, day: Calendar): Pair<Long, Long> {
        val c = day.clone() as Calendar
        c.set(Calendar.MILLISECOND, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MINUTE, 0)
        when (type) {
            Type.HOURLY -> {
            }
            Type.DAILY -> {
                c.set(Calendar.HOUR_OF_DAY, 0)
            }
            Type.MONTHLY -> {
                c.set(Calendar.DAY_OF_MONTH, 1)
                c.set(Calendar.HOUR_OF_DAY, 0)
            }
            Type.ANNUALLY -> {
                c.set(Calendar.MONTH, 0)
                c.set(Calendar.DAY_OF_MONTH, 1)
                c.set(Calendar.HOUR_OF_DAY, 0)
            }
            // UNKNOWN only truncates to the minute and adds nothing below, so its end comes out 1
            // ms before its start.
            Type.UNKNOWN -> {
            }
        }
        val c2 = c.clone() as Calendar
        when (type) {
            Type.HOURLY -> {
                c2.add(Calendar.HOUR_OF_DAY, 1)
            }
            Type.DAILY -> {
                c2.add(Calendar.DAY_OF_MONTH, 1)
            }
            Type.MONTHLY -> {
                c2.add(Calendar.MONTH, 1)
            }
            Type.ANNUALLY -> {
                c2.add(Calendar.YEAR, 1)
            }
            Type.UNKNOWN -> {
            }
        }
        // Taking 1 ms off the next period's start keeps the end inside this period, so
        // back-to-back periods never share a millisecond.
        c2.add(Calendar.MILLISECOND, -1)
        return Pair(c.timeInMillis, c2.timeInMillis)
    }

    fun startGetHistoryAllStates(
        deviceURL: String,
        type: Type,
        from: Long,
        to: Long,
        cache: Boolean,
        listener: SensorHistoryListener<EPMultipleHistoryValues>
    ) {
        // All-state queries use this fixed state string in their key; the plain and stacked
        // variants differ only by the stack flag.
        val request = initRequest(deviceURL, type, ResponseType.ALL_STATE, from, to, "core:ConsumptionAllStates", cache, listener)
        // On a hit the listener is called at once on the caller's thread and no network call is
        // made.
        if (this.cache.containsKey(request.history)) {
            listener.onSuccess(
                this.cache[request.history] as EPMultipleHistoryValues, request.history
            )
        } else {
            // The Request is added only after its id is known, since onRequestComplete matches
            // replies by that id.
            request.id = EPHistoryValueRequest.getAllStateHistoryValuesForPeriod(deviceURL, type, from, to).toLong()
            requests.add(request)
        }
    }

    fun startGetStackedHistoryAllStates(
        deviceURL: String,
        type: Type,
        from: Long,
        to: Long,
        cache: Boolean,
        listener: SensorHistoryListener<EPMultipleStackedHistoryValues>
    ) {
        val request = initRequest<EPMultipleStackedHistoryValues>(deviceURL, type, ResponseType.ALL_STATE_STACKED, from, to, "core:ConsumptionAllStates", cache, listener)
        if (this.cache.containsKey(request.history)) {
            listener.onSuccess(
                this.cache[request.history] as EPMultipleStackedHistoryValues, request.history
            )
        } else {
            request.id = EPHistoryValueRequest.getAllStateStackedHistoryValuesForPeriod(deviceURL, type, from, to).toLong()
            requests.add(request)
        }
    }

    fun startGetHistory(
        deviceURL: String,
        type: Type,
        from: Long,
        to: Long,
        state: String,
        cache: Boolean,
        listener: SensorHistoryListener<EPHistoryValues>
    ) {
        val request = initRequest(deviceURL, type, ResponseType.NORMAL, from, to, state, cache, listener)
        if (this.cache.containsKey(request.history)) {
            listener.onSuccess(
                this.cache[request.history] as EPHistoryValues, request.history
            )
        } else {
            request.id = EPHistoryValueRequest.getHistoryValuesForPeriod(deviceURL, type, from, to, state).toLong()
            requests.add(request)
        }
    }

    fun startGetStackedHistory(
        deviceURL: String,
        type: Type,
        from: Long,
        to: Long,
        state: String,
        cache: Boolean,
        listener: SensorHistoryListener<EPStackedHistoryValues>
    ) {
        val request = initRequest<EPStackedHistoryValues>(deviceURL, type, ResponseType.NORMAL_STACKED, from, to, state, cache, listener)
        if (this.cache.containsKey(request.history)) {
            listener.onSuccess(
                this.cache[request.history] as EPStackedHistoryValues, request.history
            )
        } else {
            request.id = EPHistoryValueRequest.getStackHistoryValuesForPeriod(deviceURL, type, from, to, state).toLong()
            requests.add(request)
        }
    }

    fun clearCache() {
        cache.clear()
    }

    fun clearCacheForDevice(deviceUrl: String) {
        // Loops over a copy of the keys, so removing from cache during the loop does not throw
        // ConcurrentModificationException.
        for (request in HashMap(cache).keys) {
            if (request.deviceURL == deviceUrl) {
                cache.remove(request)
            }
        }
    }

    private fun <T : EPBaseHistoryValue> initRequest(
        deviceURL: String,
        type: Type,
        responseType: ResponseType,
        from: Long,
        to: Long,
        state: String,
        cache: Boolean,
        listener: SensorHistoryListener<T>
    ): Request<T> {
        val historyRequest = HistoryRequest()
        historyRequest.deviceURL = deviceURL
        historyRequest.state = state
        historyRequest.type = type
        historyRequest.from = from
        historyRequest.to = to
        historyRequest.stack = responseType == ResponseType.ALL_STATE_STACKED || responseType == ResponseType.NORMAL_STACKED
        val request = Request<T>()
        request.history = historyRequest
        request.listener = listener
        request.cache = cache
        request.type = responseType
        return request
    }

    override fun onRequestComplete(requestId: Int, content: ByteArray, path: String, headers: Map<String, String>?) {
        // Only the first Request with a matching id is handled, because of the break below.
        for (request in requests) {
            if (request.id == requestId.toLong()) {
                // Parsing runs on a new thread, one per reply; the result returns to the main
                // looper through handler, where the Request is removed and cached.
                object : Thread() {
                    override fun run() {
                        val parser = JSONHistoryValueParser()
                        val historyValues: EPBaseHistoryValue
                        historyValues = when (request.type) {
                            EPHistoryValuesManager.ResponseType.ALL_STATE -> parser.parseMultipleHistoryValues(
                                ByteArrayInputStream(content)
                            )
                            EPHistoryValuesManager.ResponseType.ALL_STATE_STACKED ->
                                parser.parseMultipleStackedHistoryValues(ByteArrayInputStream(content))
                            EPHistoryValuesManager.ResponseType.NORMAL -> parser.parseHistoryValues(ByteArrayInputStream(content))
                            EPHistoryValuesManager.ResponseType.NORMAL_STACKED ->
                                parser.parseStackedHistoryValues(ByteArrayInputStream(content))
                        }
                        handler.sendMessage(Message().apply {
                            what = RESPONSE
                            obj = android.util.Pair(request, historyValues)
                        })
                    }
                }.start()
                break
            }
        }
    }

    /**
     * On failure the listener is called directly from this callback, not through handler, and the
     * first Request with a matching id is the only one notified.
     */
    override fun onRequestError(eposError: EposError.Network) {
        for (request in requests) {
            if (request.id == eposError.requestId.toLong()) {
                request.listener?.onError(eposError.errorType)
                break
            }
        }
    }

    override fun onRequestStarted(requestId: Int, path: String) {
    }

    interface SensorHistoryListener<T : EPBaseHistoryValue> {
        fun onSuccess(history: T, request: HistoryRequest)
        fun onError(error: EPRequest.Error)
    }

    /**
     * Chooses the period length used by formatDate and sent with each history query.
     */
    enum class Type {
        HOURLY,
        DAILY,
        MONTHLY,
        ANNUALLY,
        UNKNOWN
    }
}
