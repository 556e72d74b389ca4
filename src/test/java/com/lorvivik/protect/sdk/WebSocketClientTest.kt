/*
 * Runs the SDK's WebSocket client against a loopback ServerSocket that performs the upgrade
 * handshake and exchanges text frames by hand. Each test registers the SDK with a LocalEnvironment
 * that points the websocket URL at that socket, and stores a token. serve then answers one
 * connection on a background thread: it sends the given texts and completes a future with the
 * request line and the first text frame the client sends back. The tests check the token in the
 * request, the acknowledgement, the cached and published alarm, and the stream start request.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.LorvivikProtectSite
import com.lorvivik.protect.sdk.model.LorvivikProtectUser
import com.lorvivik.protect.sdk.model.websocket.WsMsgAlarm
import com.lorvivik.protect.sdk.persistence.TokenDataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Connects the SDK's socket client to a local socket that speaks just enough of the WebSocket protocol. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WebSocketClientTest {

    /**
     * Port 0 lets the system choose a free port, which is read back as localPort. Each test uses a
     * single connection.
     */
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
    /**
     * Built on first use, which in each test comes after registerWithToken.
     */
    private val client by lazy { WebSocketClient() }

    private class LocalEnvironment(url: String) : LorvivikProtectEnvironment() {
        /**
         * Only websocketUrl comes from the constructor; every other address is the same fixed
         * value.
         */
        override val apiUrl = "http://localhost/"
        override val videoServerURL = apiUrl
        override val infoUrl = apiUrl
        override val sSoScope = "api.full"
        override val ssoUrl = apiUrl
        override val tahomaURL = apiUrl
        override val tokenStorePrefix = "test"
        override val redirectUrlSso = apiUrl
        override val websocketUrl = url
    }

    @After
    fun tearDown() {
        client.disconnect()
        client.destroy()
        // SDK state goes back to production defaults so that later tests in the same JVM do not
        // see this socket's URL.
        SdkConfig.resetSDK()
        SdkConfig.environment = LorvivikProtectEnvironmentProd()
        server.close()
    }

    private fun sendText(out: OutputStream, text: String) {
        val bytes = text.toByteArray()
        // 0x81 is a final text frame. The length goes in one byte and server frames carry no mask,
        // so texts here must stay under 126 bytes.
        out.write(0x81)
        out.write(bytes.size)
        out.write(bytes)
        out.flush()
    }

    private fun readText(input: InputStream): String {
        while (true) {
            // The low four bits are the opcode. The next byte's low seven bits give the length,
            // and 126 means a 16-bit length follows.
            val opcode = input.read() and 0x0f
            var length = input.read() and 0x7f
            if (length == 126) length = (input.read() shl 8) or input.read()
            // Frames from the client are masked, and each payload byte is XORed with mask byte i %
            // 4.
            val mask = ByteArray(4).also { input.read(it) }
            val payload = ByteArray(length) { (input.read() xor mask[it % 4].toInt()).toByte() }
            // Frames other than text (opcode 1) are skipped, and the loop reads on.
            if (opcode == 1) return payload.decodeToString()
        }
    }

    /** Accepts one connection, sends the given texts and hands back the request line and the first text it gets. */
    private fun serve(vararg texts: String) = CompletableFuture<Pair<String, String>>().also { result ->
        thread(isDaemon = true) {
            // Any failure completes the future exceptionally, so get() in the test thread throws
            // instead of waiting out its timeout.
            runCatching {
                val socket = server.accept()
                val input = socket.getInputStream()
                val head = StringBuilder()
                // Reads the HTTP head one byte at a time, so no frame bytes get buffered away from
                // readText.
                while (!head.endsWith("\r\n\r\n")) head.append(input.read().toChar())
                val key = head.lines().first { it.startsWith("Sec-WebSocket-Key:", true) }.substringAfter(':').trim()
                // The accept value is the Base64 SHA-1 of the client's key joined with the fixed
                // GUID the WebSocket handshake defines. The client checks it before accepting the
                // upgrade.
                val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
                val out = socket.getOutputStream()
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                    "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
                texts.forEach { sendText(out, it) }
                // The future receives the request line and the first text frame the client sent.
                head.lines().first() to readText(input)
            }.fold({ result.complete(it) }, { result.completeExceptionally(it) })
        }
    }

    private fun registerWithToken() {
        SdkConfig.register(RuntimeEnvironment.getApplication(), "client", "secret", "phone",
            LocalEnvironment("ws://localhost:${server.localPort}/events/websocket"), "1.0", "14")
        // "tok" is the token the client should place in its connect URL.
        TokenDataStore(RuntimeEnvironment.getApplication()).setTokens("tok", "refresh", 60)
    }

    @Test
    fun anAlarmFromTheServerIsAcknowledgedCachedAndPublished() {
        registerWithToken()
        val site = LorvivikProtectSite().also {
            // site_id is set by reflection on the declared field. The site is then added to the
            // user, so an alarm for s1 has a site to land on.
            LorvivikProtectSite::class.java.getDeclaredField("site_id").apply { isAccessible = true }.set(it, "s1")
        }
        LorvivikProtect.getData().setUser(LorvivikProtectUser().also { it.sites.add(site) })
        // Subscribed before connecting so the published alarm is not missed.
        val published = SdkConfig.messageSubject.test()
        // The ready text comes first, followed by an alarm whose message_id the client must
        // acknowledge.
        val exchange = serve("websocket.connection.ready",
            """{"message_id":"m7","key":"alarm.trespass","site_id":"s1","start_at":"2026-01-01T10:00:00Z"}""")

        client.connect()
        val (requestLine, ack) = exchange.get(10, TimeUnit.SECONDS)
        published.awaitCount(1)

        // The token travels as a query parameter of the upgrade request.
        assertTrue(requestLine.startsWith("GET /events/websocket?token=tok "))
        assertEquals(WSServiceState.CONNECTED, SdkConfig.sWSServiceStateRx.value)
        assertEquals("""{"ack":true,"message_id":"m7"}""", ack)
        assertTrue(published.values().single() is WsMsgAlarm)
        // From the key alarm.trespass, the cached alarm takes the type "trespass", and start_at is
        // copied as sent.
        assertEquals("trespass", site.alarm.alarmType)
        assertEquals("2026-01-01T10:00:00Z", site.alarm.startAt)
    }

    @Test
    fun aStreamStartRequestGoesUpTheConnectedSocket() {
        registerWithToken()
        val exchange = serve("websocket.connection.ready")
        client.connect()
        val end = System.currentTimeMillis() + 10_000
        // Polls the connected flag, so the stream request is sent only once the socket is up.
        while (!SdkConfig.isWebSocketConnectedToCloud && System.currentTimeMillis() < end) Thread.sleep(10)

        SdkConfig.getWebSocketRequests().startWebRtcStream("session1", "s1", "d1")
        // second is the first text the client sent, so the ready message must draw no text reply
        // ahead of this request.
        val sent = org.json.JSONObject(exchange.get(10, TimeUnit.SECONDS).second)

        assertEquals("video.webrtc.start", sent.getString("key"))
        assertEquals("session1", sent.getString("session_id"))
        assertEquals("d1", sent.getString("device_id"))
    }
}
