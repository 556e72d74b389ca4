package com.lorvivik.tahoma.activities

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.configurator.ConfiguratorServer
import com.drarefen.epos.listeners.NotificationManagerListener
import com.drarefen.epos.manager.NotificationManager
import com.drarefen.epos.manager.SetupTriggerManager
import com.drarefen.epos.models.PushSubscribedDevice
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import com.lorvivik.tahoma.helper.FcmHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The push re-registration screen: this phone's if-then triggers move from its older push
 * registrations to the newest FCM one, and the older registrations are then deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class SynchroActivityTest {

    @get:Rule
    val server = ConfiguratorServer()

    @After
    fun reset() {
        EPOSAgent.appIsInBackground()
        LocalPreferenceManager.getInstance().setDeviceUDID(null)
        EPOSAgent.clearManagers()
    }

    private fun device(oid: String, udid: String, created: Long) =
        "{\"oid\": \"$oid\", \"udid\": \"$udid\", \"name\": \"Phone\", \"creationTime\": $created}"

    @Test
    fun triggersMoveToTheNewestFcmRegistrationBeforeTheOldOnesAreDeleted() {
        LocalPreferenceManager.getInstance().setDeviceUDID("phone")
        // One trigger notifies this phone's two old registrations and another phone; one notifies nobody.
        server.answer("GET /triggers", 200, "[{\"ifThenSetupTrigger\": {\"oid\": \"t1\", \"label\": \"Alarm\", \"mode\": 1, " +
            "\"effects\": [{\"defaultTriggerAlertEffect\": {\"notificationType\": \"PUSH\", " +
            "\"targetPushSubscriptions\": [\"gcm-old\", \"fcm-old\", \"other\"]}}]}}, " +
            "{\"ifThenSetupTrigger\": {\"oid\": \"t2\", \"label\": \"Quiet\", \"mode\": 1}}]")
        // A trigger created elsewhere makes the manager fetch them all.
        server.events("{\"name\": \"SetupTriggerCreatedEvent\", \"setupTriggerOID\": \"t9\"}")
        server.waitUntil { SetupTriggerManager.getInstance().allIfThenTriggers.size == 2 }

        server.answer("GET /setup/subscribe/notification/devices/tahoma", 200, "[{\"devices\": {\"androidDevices\": [${device("gcm-old", "phone", 5)}]}}]")
        server.answer("GET /setup/subscribe/notification/devices/tahomaFCM", 200, "[{\"devices\": {\"androidFcmDevices\": [${device("fcm-old", "phone", 1)}, " +
            "${device("fcm-new", "phone", 2)}, ${device("other", "tablet", 3)}]}}]")
        var subscribed: List<PushSubscribedDevice>? = null
        NotificationManager.getInstance().getSubscribedDevicesForBundleId("tahoma", "tahomaFCM", object : NotificationManagerListener {
            override fun onSubscribedDevicesEvent(devices: ArrayList<PushSubscribedDevice>) { subscribed = devices }
            override fun onSubscribedDevicesError(message: String?) {}
        })
        server.waitUntil { subscribed != null }
        // What makes the main screen open this one.
        assertEquals(listOf("t1"), FcmHelper.instance.getTriggersAffected()!!.map { it.oid })

        val screen = Robolectric.buildActivity(SynchroActivity::class.java).setup().get()
        server.waitUntil { server.received.any { it.startsWith("PUT /triggers ") } }
        val update = server.received.single { it.startsWith("PUT /triggers ") }
        assertTrue(update, update.contains("[\"fcm-new\",\"fcm-new\",\"other\"]") && update.contains("\"t1\""))
        server.settle()
        assertFalse(server.received.toString(), server.received.any { it.startsWith("DELETE") })
        assertFalse(screen.isFinishing)

        server.events("{\"name\": \"SetupTriggerUpdatedEvent\", \"setupTriggerOID\": \"t1\"}")
        server.waitUntil { server.received.count { it.startsWith("DELETE") } == 2 }
        assertEquals(setOf("DELETE /setup/subscribe/notification/gcm-old ", "DELETE /setup/subscribe/notification/fcm-old "),
            server.received.filter { it.startsWith("DELETE") }.toSet())
        assertTrue(screen.isFinishing)
    }
}
