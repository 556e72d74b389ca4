/*
 * Checks how the Compose button cells react to clicks, with the cells hosted by showComposed.
 * Plain buttons call back on each click, and disabled or actionless ones expose no enabled click.
 * The hold-to-confirm button confirms only when held past its time and reports a hold released
 * early. The timed progress buttons report whether a press outlasted their duration. Nodes are
 * found by visible text, by tags the cells set themselves, or by tags on wrapping boxes, and every
 * test ends with closeComposed.
 */
package com.lorvivik.protect.components.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.components.cell.button_holdtoconfirm.HoldToConfirmButton
import com.lorvivik.protect.components.compose.components.cell.dashboardbutton.DashboardButton
import com.lorvivik.protect.components.compose.components.cell.dashboardbutton.DashboardProgressButton
import com.lorvivik.protect.components.compose.components.cell.deletebutton.DeleteButtonCell
import com.lorvivik.protect.components.compose.components.cell.playerbutton.MicrophoneButton
import com.lorvivik.protect.components.compose.components.cell.playerbutton.PlayerActionButton
import com.lorvivik.protect.components.compose.components.cell.primarybutton.PrimaryButtonCell
import com.lorvivik.protect.components.compose.components.cell.slategreybutton.SlateGreyProgressButtonCell
import com.lorvivik.protect.components.compose.components.cell.title.TitleCell
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeButtonCellsTest {
    /**
     * The empty rule composes nothing itself: it finds nodes in the ComposeView that showComposed
     * puts in an activity, and its mainClock drives their animations.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @After fun close() = closeComposed()

    @Test
    fun buttonCellsCallBackOnClick() {
        val clicks = mutableListOf<String>()
        showComposed {
            Column {
                PrimaryButtonCell(R.string.myfox_home) { clicks += "primary" }
                DeleteButtonCell(R.string.loremIpsumTitle) { clicks += "delete" }
                DashboardButton(buttonText = "Dashboard") { clicks += "dashboard" }
                TitleCell(R.string.summary_information) { clicks += "title" }
                PlayerActionButton(Modifier.testTag("play"), iconRes = R.drawable.ic_mfa_ok) { clicks += "player" }
            }
        }
        // "Home" and "Summary" are the texts of myfox_home and summary_information, which the
        // tests click by text.
        rule.onNodeWithText("Home").performClick()
        rule.onNodeWithText("Lorem ipsum dolor sit amet").performClick()
        // DashboardButton carries the tag generic_dashboard_button itself; none is passed here.
        rule.onNodeWithTag("generic_dashboard_button").performClick()
        rule.onNodeWithText("Summary").performClick()
        rule.onNodeWithTag("play").performClick()
        // The order of the list proves each callback fired once, in click order.
        assertEquals(listOf("primary", "delete", "dashboard", "title", "player"), clicks)
    }

    @Test
    fun disabledOrActionlessButtonsDoNotCallBack() {
        var clicks = 0
        showComposed {
            Column {
                DashboardButton(buttonText = "Dashboard", enabled = false) { clicks++ }
                PlayerActionButton(Modifier.testTag("play"), iconRes = R.drawable.ic_mfa_ok)
                TitleCell(R.string.summary_information)
            }
        }
        // performClick still injects a touch on a disabled node; the counter staying at 0 shows
        // the click was ignored.
        rule.onNodeWithTag("generic_dashboard_button").assertIsNotEnabled().performClick()
        // Without an onClick, the player button and the title cell are reported as not enabled.
        rule.onNodeWithTag("play").assertIsNotEnabled()
        rule.onNodeWithText("Summary").assertIsNotEnabled()
        assertEquals(0, clicks)
    }

    @Test
    fun microphoneButtonCallsBackOnEachClickOnlyWhenEnabled() {
        var enabledClicks = 0
        var disabledClicks = 0
        showComposed {
            Column {
                Box(Modifier.testTag("on")) { MicrophoneButton { enabledClicks++ } }
                Box(Modifier.testTag("off")) { MicrophoneButton(isEnabled = false) { disabledClicks++ } }
            }
        }
        // MicrophoneButton sets no tag, so its clickable node is found under the tagged Box.
        // Clicking twice checks that it calls back every time, not just once.
        rule.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("on"))).performClick().performClick()
        rule.onNode(hasClickAction() and hasAnyAncestor(hasTestTag("off"))).assertIsNotEnabled().performClick()
        assertEquals(2, enabledClicks)
        assertEquals(0, disabledClicks)
    }

    @Test
    fun holdHeldToTheEndConfirmsOnce() {
        var confirmed = 0
        var lost = 0
        // holdTimeMillis is 500, and onHoldLost counts holds that end early.
        showComposed { HoldToConfirmButton(buttonText = "Hold", holdTimeMillis = 500, tag = "hold", onHoldLost = { lost++ }) { confirmed++ } }
        rule.onNodeWithTag("hold").performTouchInput { down(center) }
        // With autoAdvance on, the fill runs on the test clock; 700 ms passes the 500 ms hold, so
        // the release confirms once and loses nothing.
        rule.mainClock.advanceTimeBy(700)
        rule.onNodeWithTag("hold").performTouchInput { up() }
        rule.waitForIdle()
        assertEquals(1, confirmed)
        assertEquals(0, lost)
    }

    @Test
    fun holdReleasedEarlyDoesNotConfirmAndReportsLost() {
        var confirmed = 0
        var lost = 0
        showComposed { HoldToConfirmButton(buttonText = "Hold", holdTimeMillis = 500, tag = "hold", onHoldLost = { lost++ }) { confirmed++ } }
        rule.mainClock.autoAdvance = false // else waiting for idle after the press runs the fill to its end
        // The finally restores autoAdvance even if a touch throws, so waitForIdle below and later
        // tests do not run with a frozen clock.
        try {
            rule.onNodeWithTag("hold").performTouchInput { down(center) }
            // Releasing after 200 ms of the 500 ms hold fires onHoldLost once, and the confirm
            // action never runs.
            rule.mainClock.advanceTimeBy(200)
            rule.onNodeWithTag("hold").performTouchInput { up() }
        } finally {
            rule.mainClock.autoAdvance = true
        }
        rule.waitForIdle()
        assertEquals(0, confirmed)
        assertEquals(1, lost)
    }

    @Test
    fun timedButtonsReportWhetherThePressOutlastedTheirDuration() {
        val slateGrey = mutableListOf<Boolean>()
        val dashboard = mutableListOf<Boolean>()
        showComposed {
            Column {
                // With clickDuration 150L, a quick click reports false and a press held longer
                // reports true.
                SlateGreyProgressButtonCell(R.string.myfox_home, clickDuration = 150L) { slateGrey += it }
                DashboardProgressButton(R.string.summary_information, clickDuration = 150L) { dashboard += it }
            }
        }
        rule.onNodeWithText("Home").performClick()
        rule.onNodeWithText("Home").performTouchInput { down(center) }
        // The press is timed with a real 300 ms sleep, twice the 150 ms duration, and gives true
        // as the slate-grey button's second result.
        Thread.sleep(300)
        rule.onNodeWithText("Home").performTouchInput { up() }
        rule.onNodeWithText("Summary").performClick()
        rule.waitForIdle()
        assertEquals(listOf(false, true), slateGrey)
        // The dashboard button only got a quick click, so it reports a single false.
        assertEquals(listOf(false), dashboard)
    }

    @Test
    fun disabledTimedButtonsIgnorePresses() {
        val results = mutableListOf<Boolean>()
        showComposed {
            Column {
                SlateGreyProgressButtonCell(R.string.myfox_home, enabled = false) { results += it }
                DashboardProgressButton(R.string.summary_information, enabled = false) { results += it }
            }
        }
        // Disabled timed buttons report nothing at all, neither false nor true.
        rule.onNodeWithText("Home").performClick()
        rule.onNodeWithText("Summary").performClick()
        rule.waitForIdle()
        assertEquals(emptyList<Boolean>(), results)
    }
}
