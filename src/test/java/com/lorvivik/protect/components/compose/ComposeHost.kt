/*
 * Hosts Compose content for tests in real activities and tears them down afterwards. showComposed
 * records each activity controller in shown, and closeComposed destroys every recorded activity
 * and empties the list. Tests call showComposed in their body and closeComposed from @After.
 */
package com.lorvivik.protect.components.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Holds the controllers across calls; it empties only when closeComposed runs.
 */
private val shown = mutableListOf<ActivityController<ComponentActivity>>()

/** Shows [content] in the app's theme inside a ComposeView of a started activity, as the program's screens host it. */
fun showComposed(content: @Composable () -> Unit): ComponentActivity {
    // setup creates, starts and resumes the activity, so the content composes as soon as it is
    // set.
    val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    shown += controller
    val activity = controller.get()
    activity.setContentView(ComposeView(activity).apply { setContent { LorvivikTheme(content = content) } })
    return activity
}

/**
 * Destroys the activities of the test, so that their compositions and effects end with it, then runs what
 * their disposal posted to the main looper: left there, the next Compose test in the JVM never gets idle.
 */
fun closeComposed() {
    // The lifecycle goes down in order (pause, stop, destroy) from the resumed state that setup
    // left.
    shown.forEach { it.pause().stop().destroy() }
    shown.clear()
    shadowOf(Looper.getMainLooper()).idle()
}
