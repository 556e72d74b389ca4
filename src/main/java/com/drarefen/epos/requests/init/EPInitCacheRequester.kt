/*
 * Runs app init for the current gateway. It may first replay cached files through each mask's
 * parser, then runs one request runnable per mask on a thread pool and listens to EPRequestManager
 * for the results. Request ids are kept in waitingToComplete and sends are counted in sentCount.
 * Once every mask has reported a send and no id is still awaited, a monitor thread starts, and its
 * callback reports success to InitManager and shuts the pool down. setInitMask, and
 * setInitMaskForCache when caching is on, must be called before startRequests.
 */
package com.drarefen.epos.requests.init

import com.drarefen.epos.EPOS
import com.drarefen.epos.manager.EPOSManager
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.InitManager
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.models.EposError
import com.drarefen.epos.models.Gateway
import com.drarefen.epos.requests.EPRequestManager
import com.drarefen.epos.requests.init.monitor.EPInitMonitorListener
import com.drarefen.epos.requests.init.monitor.EPInitMonitorRunnable
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable
import com.drarefen.epos.requests.init.utils.InitCacheLogManager
import java.util.Calendar
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.full.createInstance

class EPInitCacheRequester : EPOSManager, EPRequestManager.EPRequestManagerListener,
    EPInitRequestRunnerListener {
    companion object {
        var cacheRequesterObserver: IInitCacheRequester? = null

        @JvmStatic
        val instance: EPInitCacheRequester by lazy { EPInitCacheRequester() }

        @JvmStatic
        val MAX_CACHE_DAYS = 7
    }

    private val masks = ArrayList<EPInitMask>()
    /**
     * Masks whose files may be replayed or cached; while it is empty, canCacheForFileName allows
     * every file.
     */
    private val cacheMask = ArrayList<EPInitMask>()
    private var mExecutor: EPInitThreadPoolExecutor? = null
    private var mMonitorThread: Thread? = null

    // request id, mask
    private val waitingToComplete =
        ConcurrentHashMap<Int, EPInitMask>()
    /**
     * Set once ready-to-launch has been signalled from cache, so the monitor callback does not
     * signal it again.
     */
    private var notifiedReadyToLaunch: Boolean = false
    private var initSuccess = false
    private val sentCount = AtomicInteger(0)
    /**
     * Makes sure the monitor thread is started at most once per prepareExecutor.
     */
    private val monitorStarted = AtomicBoolean(false)

    override fun initialize() {
        // not required
    }

    private fun getExecutor(): EPInitThreadPoolExecutor {
        // Core and maximum size both equal the processor count and the queue holds 14 tasks, so
        // further tasks go to EPInitRejectionHandling. Parser tasks from onRequestComplete also
        // use this pool.
        val corePoolSize = Runtime.getRuntime().availableProcessors()
        val maximumPoolSize = Runtime.getRuntime().availableProcessors()
        val queue: ArrayBlockingQueue<Runnable> =
            ArrayBlockingQueue(25 - 11)
        return EPInitThreadPoolExecutor(
            corePoolSize, //Initial pool size
            maximumPoolSize, //Max pool size
            1, //Time to wait before resizing pool
            TimeUnit.SECONDS, queue,
            EPInitThreadFactory(),
            EPInitRejectionHandling()
        )
    }

    override fun clear() {
        notifiedReadyToLaunch = false
        initSuccess = false
        masks.clear()
        cacheMask.clear()
        EPRequestManager.getInstance()?.unregisterListener(this)
    }

    fun isInitSuccess(): Boolean {
        return initSuccess
    }

    fun setInitMask(list: List<InitManager.AppInitMask>) {
        masks.clear()
        list.forEach {
            val mask = EPInitMask.getMaskFrom(it)
            // Entries that getMaskFrom cannot map are dropped, and so is Gateways.
            if (mask != null && mask != EPInitMask.Gateways) {
                masks.add(mask)
            }
        }
    }

    /**
     * Never allows caching when the cache type is NONE, and always allows it when no cache mask is
     * set. Otherwise it allows only the file names of cache masks or of masks whose canCache is
     * true. It iterates over copies of both lists.
     */
    fun canCacheForFileName(fileName: String): Boolean {
        if (InitManager.getInstance().initCacheType == InitManager.InitCache.NONE) {
            return false
        }

        if (cacheMask.isEmpty()) {
            return true
        }

        cacheMask.toMutableList().forEach { mask ->
            if (mask.cacheFileName == fileName) {
                return true
            }
        }

        masks.toMutableList().forEach { mask ->
            if (mask.canCache()) {
                if (mask.cacheFileName == fileName) {
                    return true
                }
            }
        }

        return false
    }

    fun setInitMaskForCache(list: List<InitManager.AppInitMask>) {
        // An empty list with caching enabled throws before cacheMask is cleared, so the previous
        // cache mask stays in place.
        if (InitManager.getInstance().initCacheType !=
            InitManager.InitCache.NONE && list.isEmpty()
        ) {
            throw Exception(
                "Init cache enabled but cache mask empty. Use " +
                    "InitManager.getInstance().setInitMask(long mask, long cacheMask)"
            )
        }
        cacheMask.clear()
        list.forEach {
            val mask = EPInitMask.getMaskFrom(it)
            if (mask != null && mask != EPInitMask.Gateways) {
                cacheMask.add(mask)
            }
        }
    }

    fun startRequests() {
        if (masks.isEmpty()) {
            throw RuntimeException(
                "Set init masks at the InitManager"
            )
        }
        initSuccess = false
        notifiedReadyToLaunch = false
        InitCacheLogManager.getInstance().clear()
        // gateway id must be present
        val gatWayId = GatewayManager.getInstance().currentGateWay?.gateWayId
        // Without a gateway id, no request runs and InitManager is told that init failed with
        // errorServer.
        if (gatWayId != null) {
            // notify requesting
            cacheRequesterObserver?.startRequest(GatewayManager.getInstance().currentGateWay)
            if (EPInitCacheManager.instance.isCacheAvailable(gatWayId)) {
                // This check must run before initCacheManagerForRequest overwrites the stored last
                // login with the current time.
                if (EPInitCacheManager.instance.isLastLoginValid(gatWayId, MAX_CACHE_DAYS)) {
                    // set cache manager for cache request
                    initCacheManagerForRequest(gatWayId)
                    val headers = getDemoHeaders()
                    masks.forEach {
                        //  if cache allow to cache specific file else any one can be used
                        if (cacheMask.isEmpty() || cacheMask.contains(it) || it.canCache()) {
                            // Each parser is built by calling its class's first constructor with
                            // the cached file and placeholder headers, and processTask is then
                            // called directly on the calling thread.
                            val parser =
                                it.parser.constructors.first().call(
                                    InitParserManager.getFile(it.cacheFileName),
                                    headers
                                )
                            parser.processTask(InitParserManager.getFile(it.cacheFileName), headers)
                        }
                    }
                    // Ready-to-launch is signalled from cached data alone, while prepareExecutor
                    // still sends the network requests.
                    notifiedReadyToLaunch = true
                    InitManager.getInstance().notifyOnReadyToLaunch()
                } else {
                    // A stale login still points caching at this gateway and restarts its age from
                    // now, but nothing is replayed.
                    initCacheManagerForRequest(gatWayId)
                }
            } else {
                // set cache manager for cache request
                initCacheManagerForRequest(gatWayId)
            }
            prepareExecutor()
        } else {
            InitManager.getInstance().notifyInitListener(false, InitManager.InitError.errorServer, null)
        }
    }

    private fun prepareExecutor() {
        // create thread executor
        mExecutor = getExecutor()
        // Registered before any runnable is submitted, so that no callback for these masks is
        // missed.
        EPRequestManager.getInstance()?.registerListener(this)
        // The monitor is only created here; it starts once every mask has been sent and no awaited
        // request remains.
        mExecutor?.let { mMonitorThread = Thread(getInitMonitorRunnable(it)) }
        sentCount.set(0)
        monitorStarted.set(false)
        InitCacheLogManager.getInstance()
            .setStartRequestTime(Calendar.getInstance().timeInMillis) // request start time
        mExecutor?.let { executor ->
            masks.forEach {
                // Each mask gets a new runnable instance from createInstance, which reports back
                // through this requester.
                executor.execute(
                    (it.runnable.createInstance() as InitRequestRunnable).setListener(
                        this
                    )
                )
            }
        }
    }

    private fun getInitMonitorRunnable(executor: EPInitThreadPoolExecutor): EPInitMonitorRunnable {
        return EPInitMonitorRunnable(
            executor,
            1,
            object : EPInitMonitorListener {
                // Signals ready-to-launch only if the cache replay did not, marks init successful,
                // logs results for all masks, then shuts the pool down and interrupts the monitor
                // thread.
                override fun onTasksCompleted() {
                    if (!notifiedReadyToLaunch) {
                        InitManager.getInstance().notifyOnReadyToLaunch()
                    }
                    initSuccess = true
                    InitManager.getInstance().notifyInitListener(
                        true, null, null
                    )
                    EPOS.log.d("EPInitMonitorRunnable", "tasks completed")
                    InitCacheLogManager.getInstance().logAllResult(masks.toList()) // response time
                    mExecutor?.shutdown()
                    mMonitorThread?.interrupt()
                }
            })
    }

    private fun initCacheManagerForRequest(gateWayId: String) {
        // set cache manager to save data
        EPInitCacheManager.instance.fileName = gateWayId
        // valid till
        EPInitCacheManager.instance.setLastLogin(Calendar.getInstance().timeInMillis)
    }

    /**
     * Placeholder headers given to parsers when replaying cached files.
     */
    private fun getDemoHeaders(): HashMap<String?, String> {
        val headers = HashMap<String?, String>()
        headers["Content-Type"] = "json"
        return headers
    }

    override fun onRequestStarted(requestId: Int, path: String) {
        // not required
    }

    override fun onRequestSent(requestNo: Int, mask: EPInitMask) {
        // A request number of -1 marks a request that could not be made. It still counts as sent,
        // so the monitor is not held back, but no id is awaited for it.
        if (requestNo == -1) {
            EPOS.log.e("InitCacheRequester", "Invalid reques for mask $mask")
            sentCount.incrementAndGet()
            startMonitorIfDone()
            return
        }
        waitingToComplete[requestNo] = mask
        sentCount.incrementAndGet()
        startMonitorIfDone()
    }

    private fun startMonitorIfDone() {
        // With three masks, three onRequestSent calls leave three ids awaited. The call that
        // removes the last of them starts the monitor, and compareAndSet stops any later call from
        // starting it again.
        if (sentCount.get() >= masks.size && waitingToComplete.isEmpty() &&
            monitorStarted.compareAndSet(false, true)
        ) {
            InitCacheLogManager.getInstance()
                .setEndRequestTime(Calendar.getInstance().timeInMillis)
            mMonitorThread?.start()
        }
    }

    override fun onRequestComplete(
        requestId: Int,
        content: ByteArray,
        path: String,
        headers: Map<String, String>?
    ) {
        // Ids missing from the map belong to other users of the shared EPRequestManager and are
        // ignored.
        if (waitingToComplete[requestId] != null) {
            val mask = waitingToComplete[requestId]
            InitCacheLogManager.getInstance()
                .logEndRequestTime(mask, Calendar.getInstance().timeInMillis)
            // The response is parsed as a task on the pool, not on the callback thread, and the id
            // is removed only after that task is submitted.
            val parser = mask
                ?.parser
                ?.constructors
                ?.first()
                ?.call(content, headers)
            parser?.let { run -> mExecutor?.execute(run) }
            waitingToComplete.remove(requestId)

            // The monitor starts once every mask has been sent and no awaited request remains. A
            // Thread can be started only once per prepareExecutor.
            startMonitorIfDone()
        }
    }

    override fun onRequestError(eposError: EposError.Network) {
        // A failed request counts as finished, so the monitor can still start and init still ends.
        if (waitingToComplete[eposError.requestId] != null) {
            val mask = waitingToComplete[eposError.requestId]
            InitCacheLogManager.getInstance()
                .logEndRequestTime(mask, Calendar.getInstance().timeInMillis)
            waitingToComplete.remove(eposError.requestId)
            startMonitorIfDone()
            EPOS.log.d("EPInit", "Received response: $eposError")
        }
    }

    interface IInitCacheRequester {

        fun startRequest(gateway: Gateway?)
    }
}
