/*
 * Shared top-level helpers for the screen tests in this package. buildMainScreen repeats the demo
 * login and then builds PortraitActivity from the intent the login started. select drives the side
 * menu to swap the fragment in R.id.container, and texts flattens a view tree into its strings for
 * assertions. buildMainScreen must run first, because select needs the PortraitActivity it
 * returns.
 */
package com.lorvivik.tahoma.activities

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.helper.TaHomaTypeHelper
import com.lorvivik.tahoma.manager.NavigationManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration

/** Logs into the demo from the login screen, as a user does, and opens the main screen it starts. */
fun openMainScreen(): PortraitActivity = buildMainScreen().get()

/** As [openMainScreen], giving the main screen's controller. */
fun buildMainScreen(): ActivityController<PortraitActivity> {
    ShadowPausedAsyncTask.overrideExecutor { it.run() }
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    login.findViewById<Button>(R.id.login_demo).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // The intent the login started is passed on, so the main screen receives whatever the login
    // put into it.
    val main = Robolectric.buildActivity(PortraitActivity::class.java, shadowOf(login).nextStartedActivity).setup()
    // Two seconds of looper time let delayed posts from the main screen's start-up run before the
    // caller looks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    return main
}

/** Opens the section [tag] from the side menu, as a user does, and gives its view, laid out. */
fun select(main: PortraitActivity, tag: String): View {
    // Screens opened within a second of the last one are refused (by the wall clock).
    Thread.sleep(1100)
    // The menu position is the tag's index in the helper's tag list; a tag that is not listed
    // gives -1.
    main.onNavigationDrawerItemSelected(TaHomaTypeHelper.getFragmentTagsForType().indexOf(tag), null, null)
    NavigationManager.getInstance().run()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    // Lay the screen out so that lists bind their rows.
    val decor = main.window.decorView
    // An exact 1080 by 1920 measure gives every view a definite portrait size, so the layout pass
    // can place and bind rows.
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    decor.layout(0, 0, 1080, 1920)
    // The !! fails at once if no fragment landed in the container.
    return main.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
}

/** Every text that [view] shows, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
