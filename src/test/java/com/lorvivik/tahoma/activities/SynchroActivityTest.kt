/*
 * Runs the push re-registration flow end to end against a StandIn server loaded from home.json.
 * The test seeds that server's push registrations and triggers, logs in online with the
 * register-push flag on, follows the main screen into SynchroActivity, and then checks the
 * requests the server received. The trigger update must put the new registration's oid in place of
 * each of this phone's old ones, and the DELETEs must come only after the updated triggers are
 * read back.
 */
package com.lorvivik.tahoma.activities

import com.drarefen.epos.agent.EPOSAgent
import com.google.firebase.messaging.FirebaseMessaging
import com.lorvivik.protect.sdk.SdkConfig
import com.lorvivik.tahoma.EnvironmentConstants
import com.lorvivik.tahoma.Tahoma
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandIn
import java.io.File

/**
 * The push re-registration screen, as the main screen opens it after an online login with "register
 * push" ticked: this phone's if-then triggers move from its older push registrations to the new
 * one, and the older registrations are then deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class SynchroActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a new server; the path is
     * relative to the directory the tests run from.
     */
    private val standIn = StandIn(File("../stubs/src/main/java/stubs/server/home.json").readText()).start(0)

    @After
    fun reset() {
        // First, for the reason that MyFoxLiveVideoActivityTest.reset gives.
        standIn.stop()
        // The flag is static, so leaving it on would make a later online login open
        // SynchroActivity again.
        EnvironmentConstants.sRegisterPush = false
        EPOSAgent.appIsInBackground()
        Tahoma.clearManagers()
        if (SdkConfig.getAppContext() != null) SdkConfig.resetSDK()
    }

    @Test
    fun triggersMoveToTheNewRegistrationBeforeTheOldOnesAreDeleted() {
        // The environment screen's "register push" box, ticked.
        EnvironmentConstants.sRegisterPush = true
        namePhone()
        // This phone's registrations from an earlier install (one of them before FCM), and a tablet's.
        standIn.data.getJSONArray("pushRegistrations").put(registration("gcm-old", "tahoma", 5))
            .put(registration("fcm-old", "tahomaFCM", 1)).put(registration("other", "tahomaFCM", 3, "tablet", "Tablet"))
        // One trigger notifies this phone's two old registrations and the tablet; one notifies nobody.
        standIn.data.put("triggers", JSONArray("[{\"ifThenSetupTrigger\": {\"oid\": \"t1\", \"label\": \"Alarm\", \"mode\": 1, " +
            "\"effects\": [{\"defaultTriggerAlertEffect\": {\"notificationType\": \"PUSH\", " +
            "\"targetPushSubscriptions\": [\"gcm-old\", \"fcm-old\", \"other\"]}}]}}, " +
            "{\"ifThenSetupTrigger\": {\"oid\": \"t2\", \"label\": \"Quiet\", \"mode\": 1}}]"))

        val main = loginOnline(standIn)
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SynchroActivity::class.java.name, started?.component?.className)
        // Built from the intent the main screen sent, so the screen gets the same extras as in the
        // app.
        val screen = Robolectric.buildActivity(SynchroActivity::class.java, started).setup().get()
        // Waits until exactly two deletions have reached the server, one for each of this phone's
        // old registrations.
        runUntil { standIn.received.count { it.method == "DELETE" } == 2 }

        val registrations = standIn.data.getJSONArray("pushRegistrations")
        val token = FirebaseMessaging.getInstance().token.result
        // single fails unless exactly one registration holds the phone's current token, which is
        // the one created during the flow.
        val new = (0 until registrations.length()).map { registrations.getJSONObject(it) }.single { it.optString("registrationId") == token }.getString("oid")
        val update = standIn.received.single { it.method == "PUT" && it.path == "/triggers" }.body
        // Worked case: t1's target list [gcm-old, fcm-old, other] must become [new, new, other],
        // with order and the tablet's entry kept; t2 has no push effect to change.
        assertTrue(update, update.contains("[\"$new\",\"$new\",\"other\"]") && update.contains("\"t1\""))
        // The old registrations go only once the server has told of the update and the trigger is read again.
        val requests = standIn.received.map { "${it.method} ${it.path}" }
        // Keeps only the requests after the first PUT /triggers, starting at the next GET
        // /triggers, so a DELETE sent before the triggers are read again falls outside and the set
        // check fails.
        val afterUpdate = requests.drop(requests.indexOf("PUT /triggers")).dropWhile { it != "GET /triggers" }
        assertEquals(requests.toString(), setOf("DELETE /setup/subscribe/notification/gcm-old", "DELETE /setup/subscribe/notification/fcm-old"),
            afterUpdate.filter { it.startsWith("DELETE") }.toSet())
        assertTrue(screen.isFinishing)
    }
}
