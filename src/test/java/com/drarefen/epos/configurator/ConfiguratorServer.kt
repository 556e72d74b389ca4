package com.drarefen.epos.configurator

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.EPRequestManager
import com.sun.net.httpserver.HttpServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The web service on localhost for the configurators' online path: records each request as
 * "METHOD path body" and answers from [answers] (the first path suffix that matches, else `{}`).
 */
class ConfiguratorServer : ExternalResource() {

    private lateinit var server: HttpServer
    val received: MutableList<String> = CopyOnWriteArrayList()
    val answers: MutableMap<String, Pair<Int, String>> = Collections.synchronizedMap(LinkedHashMap())

    override fun before() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/enduser-mobile-web/enduserAPI")
            received.add("${exchange.requestMethod} $path ${exchange.requestBody.readBytes().toString(Charsets.UTF_8)}")
            val (status, answer) = synchronized(answers) { answers.entries.firstOrNull { path.endsWith(it.key) }?.value } ?: (200 to "{}")
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl("http://localhost:${server.address.port}")
        EPOSAgent.initializeManagers()
    }

    override fun after() {
        server.stop(0)
        EPOSAgent.clearManagers()
    }

    /** Runs the main looper until [done] holds (at most 5 s). */
    fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper for a while, so that the answers in flight arrive. */
    fun settle() {
        val end = System.currentTimeMillis() + 300
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Moves the main looper's clock on, for the configurators' delayed checks. */
    fun advance(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Answers the fetch of the device [url], as the device manager asks for it once created. */
    fun knowsDevice(url: String, widget: String = "StatefulOnOff", uiClass: String = "OnOff") {
        answers["/setup/devices/$url"] = 200 to "{\"deviceURL\": \"$url\", \"label\": \"Device\", \"type\": 1, " +
            "\"definition\": {\"widgetName\": \"$widget\", \"uiClass\": \"$uiClass\"}}"
    }

    /** Hands poll events to the listeners as a poll answer does. */
    fun events(vararg events: String) {
        InitParserManager.getInstance().processPollRequest(events.joinToString(",", "[", "]").toByteArray(), emptyMap())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
