package com.lorvivik.tahoma.activities

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import com.lorvivik.protect.sdk.LocalEnvironment
import com.lorvivik.protect.sdk.SdkConfig
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.LorvivikServer
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class LoginActivityTest {

    @Test
    fun showsStoredLogin() {
        // The second argument is the same flag that the read in
        // missingPasswordIsRefusedBeforeLogin uses.
        LocalPreferenceManager.getInstance().saveLogin("user@example.com", false)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        assertEquals("user@example.com", login.findViewById<EditText>(R.id.login_user).text.toString())
    }

    @Test
    fun missingPasswordIsRefusedBeforeLogin() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.login_user).setText("user@example.com")

        login.findViewById<Button>(R.id.login_connect).performClick()

        val password = login.findViewById<EditText>(R.id.login_password)
        // The error message is the field's own error text, compared with the app's string
        // resource.
        assertEquals(login.getString(R.string.tahoma_view_login_login_js_errors_required_password), password.error.toString())
        // Nothing was stored: the login did not start.
        assertEquals("", LocalPreferenceManager.getInstance().getLogin(false))
        // No dialog was opened either.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun customServerTypedOnTheEnvironmentScreenReceivesTheNextLogin() {
        val standIn = StandIn(File("../stubs/src/main/java/stubs/server/home.json").readText()).start(0)
        try {
            // The alarm/camera API that the login registers goes to the stand-in too.
            if (SdkConfig.getAppContext() != null) SdkConfig.resetSDK()
            SdkConfig.register(RuntimeEnvironment.getApplication(), "client", "secret", "phone", LocalEnvironment(standIn.url()), "1.0", "14")
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<ImageView>(R.id.login_logo).performLongClick()
            // The intent the long press started builds the environment screen.
            val environment = Robolectric.buildActivity(EnvironmentActivity::class.java, shadowOf(login).nextStartedActivity).setup()
            // The spinner's last entry is the custom server, selected without animation. Idling
            // the looper lets the posted selection callback run before the address is typed.
            environment.get().findViewById<Spinner>(R.id.env_server_spinner).setSelection(LorvivikServer.SERVER_NAMES.size - 1, false)
            shadowOf(Looper.getMainLooper()).idle()
            environment.get().findViewById<EditText>(R.id.et_server).setText(standIn.url())
            // Leaving by Back comes before the login screen is used again; the screen is then
            // taken down in lifecycle order.
            environment.get().onBackPressed()
            environment.pause().stop().destroy()

            login.findViewById<EditText>(R.id.login_user).setText("user@example.com")
            login.findViewById<EditText>(R.id.login_password).setText("secret")
            login.findViewById<Button>(R.id.login_connect).performClick()
            // Idles the main looper in 200 ms steps, for at most 20 s, until a screen is started.
            runUntil { shadowOf(login).peekNextStartedActivity() != null }

            assertEquals("POST /login", standIn.received.map { "${it.method} ${it.path}" }.firstOrNull())
            assertEquals(PortraitActivity::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)
        } finally {
            // First, for the reason that MyFoxLiveVideoActivityTest.reset gives.
            standIn.stop()
            Tahoma.clearManagers()
            if (SdkConfig.getAppContext() != null) SdkConfig.resetSDK()
        }
    }
}
