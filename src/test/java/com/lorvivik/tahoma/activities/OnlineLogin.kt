package com.lorvivik.tahoma.activities

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.lorvivik.protect.sdk.LocalEnvironment
import com.lorvivik.protect.sdk.SdkConfig
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowPausedAsyncTask
import stubs.server.StandIn
import java.time.Duration

/** Runs the main looper with its clock going on (the events are polled every 2 s). */
fun runUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(20)
    }
}

/** Picks [standIn] as the custom server, as the environment screen does, then logs in as the sample's user. */
fun loginOnline(standIn: StandIn): PortraitActivity {
    val app = RuntimeEnvironment.getApplication()
    LocalPreferenceManager.getInstance().selectedServer = standIn.url()
    LocalPreferenceManager.getInstance().setSSOActive(standIn.url(), false)
    // The alarm/camera API is the stand-in too.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "phone-id")
    SdkConfig.register(app, "client", "secret", "phone", LocalEnvironment(standIn.url()), "1.0", "14")
    ShadowPausedAsyncTask.overrideExecutor { it.run() }
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.login_user).setText("user@example.com")
    login.findViewById<EditText>(R.id.login_password).setText("secret")
    login.findViewById<CheckBox>(R.id.login_auto_connect).isChecked = true
    login.findViewById<Button>(R.id.login_connect).performClick()
    runUntil { shadowOf(login).peekNextStartedActivity() != null }
    // A screen opened within a second of the last one is refused (by the wall clock).
    Thread.sleep(1100)
    return Robolectric.buildActivity(PortraitActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
}

/** Names this phone (its Bluetooth name and model) as the push registrations of [registration] do. */
fun namePhone() {
    BluetoothAdapter.getDefaultAdapter().setName("Anna's phone")
    ShadowBuild.setManufacturer("Acme")
    ShadowBuild.setModel("Acme P1")
}

/** A push registration in the stand-in's data ("tahomaFCM" lists FCM ones); by default one of this phone. */
fun registration(oid: String, application: String, created: Long, udid: String = "phone", name: String = "Anna's phone") =
    JSONObject("{\"oid\": \"$oid\", \"application\": \"$application\", " +
        "\"kind\": \"${if (application == "tahomaFCM") "androidFcmDevices" else "androidDevices"}\", " +
        "\"udid\": \"$udid\", \"name\": \"$name\", \"model\": \"Acme P1\", \"creationTime\": $created}")
