/*
 * Checks the flexible-header Compose screen: showComposed hosts it in an activity, and
 * closeComposed tears it down after each test. A 2000 dp spacer gives the body enough content to
 * scroll. The test scrolls through semantics actions and reads the vertical scroll axis range to
 * see where the scroll came to rest. A short scroll is expected to snap back to 0, and a longer
 * one to stop at 200 dp.
 */
package com.lorvivik.protect.templates.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.unit.dp
import com.lorvivik.protect.components.compose.closeComposed
import com.lorvivik.protect.components.compose.showComposed
import com.lorvivik.protect.components.compose.toolbar.AppToolbarState
import com.lorvivik.protect.components.compose.toolbar.ToolbarButtonType
import com.lorvivik.protect.templates.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlexibleHeaderComposeTest {
    /**
     * An empty rule provides no activity of its own. The content comes from showComposed, and the
     * rule is only used to find nodes and wait for idle.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @After fun close() = closeComposed()

    @Test
    fun headerShowsAndAStoppedScrollSnapsToTheTopOrTo200dp() {
        val activity = showComposed {
            FlexibleHeaderScreen(AppToolbarState("Settings", ToolbarButtonType.BackButton {}), R.drawable.ic_mfa_nok) {
                Spacer(Modifier.height(2000.dp))
            }
        }
        // The toolbar is given "Settings" but is expected to show the title in upper case.
        rule.onNodeWithText("SETTINGS").assertExists()
        val body = rule.onNode(hasScrollAction())
        fun scrolled() = body.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value()
        // ScrollBy takes pixels, so this 60 px scroll falls short of the snap point and the body
        // settles back at 0.
        body.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 60f) }
        rule.waitForIdle()
        assertEquals(0f, scrolled())
        // 220 dp is converted to pixels with the activity's density so that it passes the snap
        // point. The expected rest position is 200 dp truncated to whole pixels, for example 400.0
        // at density 2.0.
        body.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 220f * activity.resources.displayMetrics.density) }
        rule.waitForIdle()
        assertEquals((200 * activity.resources.displayMetrics.density).toInt().toFloat(), scrolled())
    }
}
