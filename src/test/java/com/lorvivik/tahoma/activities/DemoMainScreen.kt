package com.lorvivik.tahoma.activities

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lorvivik.tahoma.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/** Logs into the demo from the login screen, as a user does, and opens the main screen it starts. */
fun openMainScreen(): PortraitActivity {
    ShadowPausedAsyncTask.overrideExecutor { it.run() }
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<Button>(R.id.login_demo).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val main = Robolectric.buildActivity(PortraitActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    return main
}

/** Every text that [view] shows, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
