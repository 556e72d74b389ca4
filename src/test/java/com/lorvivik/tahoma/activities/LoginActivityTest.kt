package com.lorvivik.tahoma.activities

import android.widget.Button
import android.widget.EditText
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.core.manager.LocalPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class LoginActivityTest {

    @Test
    fun showsStoredLogin() {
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
        assertEquals(login.getString(R.string.tahoma_view_login_login_js_errors_required_password), password.error.toString())
        // Nothing was stored: the login did not start.
        assertEquals("", LocalPreferenceManager.getInstance().getLogin(false))
        assertNull(ShadowDialog.getLatestDialog())
    }
}
