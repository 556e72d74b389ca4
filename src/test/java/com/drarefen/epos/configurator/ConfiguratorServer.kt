/*
 * A JUnit rule that starts a StandIn server before each test, points the request manager at it and
 * builds the managers, then stops the server and clears the managers afterwards. A test calls a
 * configurator and runs the main looper with waitUntil or settle until the server's answer has
 * been handled. It then feeds poll events straight to the parser with events and reads back what
 * was sent through received and execId. Devices are added to the server's setup JSON, which the
 * device manager fetches, and advance moves the looper's clock for delayed checks.
 */
package com.drarefen.epos.configurator

import android.os.Looper
import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.EPRequestManager
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandIn
import java.time.Duration

/**
 * The stand-in server (stubs.server.StandIn) for the configurators' online path, with a setup of
 * the test's own: [received] lists each request as "METHOD path body".
 */
class ConfiguratorServer : ExternalResource() {

    lateinit var standIn: StandIn
    /**
     * A request without a body ends in a single space, so the tests' expected strings end with
     * one.
     */
    val received: List<String> get() = standIn.received.map { it.toString() }

    override fun before() {
        standIn = StandIn("{\"setup\": {\"devices\": []}}").start(0)
        EPRequestManager.createInstance(RuntimeEnvironment.getApplication())
        // The url is set before initializeManagers, so requests from the managers go to this
        // server.
        EPOSAgent.getEPOSRequestManagerFactory().getRequestManager().setWebServiceUrl(standIn.url())
        EPOSAgent.initializeManagers()
    }

    override fun after() {
        standIn.stop()
        EPOSAgent.clearManagers()
    }

    /** From now on, [request] ("METHOD path") gets this status and body. */
    fun answer(request: String, status: Int, body: String) = standIn.answer(request, status, body)

    /** The execution id that the stand-in gave the last request whose path holds [path]. */
    fun execId(path: String): String = (standIn.received.last { it.path.contains(path) }.answer.body as JSONObject).getString("execId")

    /** The poll event that ends, in [state], the execution of the last request whose path holds [path]. */
    fun ended(path: String, state: String = "COMPLETED") =
        "{\"name\": \"ExecutionStateChangedEvent\", \"execId\": \"${execId(path)}\", \"newState\": \"$state\"}"

    /** Runs the main looper until [done] holds (at most 5 s). */
    fun waitUntil(done: () -> Boolean) {
        // The 20 ms sleeps give the server's answers real time to arrive between idles. After 5 s
        // the loop stops without failing, and the test's assertions report the problem. The final
        // idle runs callbacks posted during the last sleep.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper for a while, so that the answers in flight arrive. */
    fun settle() {
        // There is no condition here: it always spends about 300 ms of real time, for answers that
        // no assertion waits on.
        val end = System.currentTimeMillis() + 300
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Moves the main looper's clock on, for the configurators' delayed checks. */
    fun advance(millis: Long) {
        // idleFor moves the virtual clock, so a check posted with a 90 s delay runs at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Puts the device [json] in the setup, where the device manager fetches it once created. */
    fun hasDevice(json: String) {
        synchronized(standIn) { standIn.data.getJSONObject("setup").getJSONArray("devices").put(JSONObject(json)) }
    }

    /** Puts the device [url] in the setup. */
    fun knowsDevice(url: String, widget: String = "StatefulOnOff", uiClass: String = "OnOff") =
        hasDevice("{\"deviceURL\": \"$url\", \"label\": \"Device\", \"type\": 1, " +
            "\"definition\": {\"widgetName\": \"$widget\", \"uiClass\": \"$uiClass\"}}")

    /** Hands poll events to the listeners as a poll answer does. */
    fun events(vararg events: String) {
        // The events are joined as a JSON array, so events(a, b) parses "[a,b]". The idle then
        // runs the callbacks posted to the main looper before the caller asserts.
        InitParserManager.getInstance().processPollRequest(events.joinToString(",", "[", "]").toByteArray(), emptyMap())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
