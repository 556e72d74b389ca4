/*
 * Exercises IconTitleSwitchCard bound to an IconTitleSwitchCardViewModel. A click on the
 * QuietSwitchCompat must reach the model's action and checkedEvent. Values pushed into
 * checkedEvent or isLoadingEvent must only change the view. Updates reach the view through work
 * posted to the main looper, so every check first waits with settle. The second test rebinds a
 * card and checks that the earlier model's events no longer reach it.
 */
package com.lorvivik.protect.components

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import com.lorvivik.protect.components.card.icontitleswitch.IconTitleSwitchCard
import com.lorvivik.protect.components.card.icontitleswitch.IconTitleSwitchCardViewModel
import com.lorvivik.protect.components.common.QuietSwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class IconTitleSwitchCardTest {

    /**
     * The card's layout uses Material widgets, which inflate only under a MaterialComponents
     * theme.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )

    /**
     * Polls every 10 ms, running posted main-looper work, until the condition holds or 2 s pass.
     * On timeout it returns silently, so the assertion that follows reports the failure.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 2000
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!until() && System.currentTimeMillis() < end)
    }

    @Test
    fun theUserToggleReachesTheActionWhileStateFromTheModelStaysQuiet() {
        val toggles = mutableListOf<Boolean>()
        val viewModel = IconTitleSwitchCardViewModel(iconLeft = android.R.drawable.ic_lock_lock,
            title = R.string.code_key_1, onCheckedChangeAction = { toggles.add(it) })
        val card = IconTitleSwitchCard(context, Robolectric.buildAttributeSet().build()).apply { setViewModel(viewModel) }
        val switch = card.findViewById<QuietSwitchCompat>(R.id.itscdSwitchRight)
        // Clicking before binding has made the switch clickable would prove nothing, so the test
        // waits for it.
        settle { switch.isClickable }

        switch.performClick()
        // A user click turns the unchecked switch on, so the action gets exactly one true and
        // checkedEvent mirrors it.
        assertEquals(listOf(true), toggles)
        assertEquals(true, viewModel.checkedEvent.value)

        // State pushed from the model updates the switch quietly: toggles still holds only the
        // earlier true, so the action is not called again.
        viewModel.checkedEvent.onNext(false)
        settle { !switch.isChecked }
        assertFalse(switch.isChecked)
        assertEquals(listOf(true), toggles)

        viewModel.isLoadingEvent.onNext(true)
        // While loading, the switch is hidden and the loading view is shown in its place.
        settle { switch.visibility == View.GONE }
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.itscdLoading).visibility)
    }

    @Test
    fun aCardBoundToAnotherModelNoLongerFollowsThePreviousOne() {
        val first = IconTitleSwitchCardViewModel(iconLeft = android.R.drawable.ic_lock_lock, title = R.string.code_key_1)
        val second = IconTitleSwitchCardViewModel(iconLeft = android.R.drawable.ic_lock_lock,
            title = R.string.code_key_2, onCheckedChangeAction = {})
        // Binding twice in a row must leave the card following second only.
        val card = IconTitleSwitchCard(context, Robolectric.buildAttributeSet().build()).apply { setViewModel(first); setViewModel(second) }
        val switch = card.findViewById<QuietSwitchCompat>(R.id.itscdSwitchRight)
        settle { switch.isClickable }

        first.checkedEvent.onNext(true)
        // This settle runs out its full 2 s because the switch should never become checked; the
        // assertion then confirms that first's event was ignored.
        settle { switch.isChecked }
        assertFalse(switch.isChecked)
    }
}
