/*
 * Checks the input Compose cells through their state holders. SwitchCell writes SwitchState before
 * calling back. SearchCell reports each text change, the IME search and clearing, and in error
 * shows its message instead of the clear button. FormTextFieldCell keeps typed text in
 * FormTextState and hands it on when done. VideoProgressBar writes a seek into its position state
 * and reports it. The tests read the state objects after acting to see what the cells wrote.
 */
package com.lorvivik.protect.components.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.components.cell.formtextfield.FormTextFieldCell
import com.lorvivik.protect.components.compose.components.cell.formtextfield.FormTextState
import com.lorvivik.protect.components.compose.components.cell.searchcell.SearchCell
import com.lorvivik.protect.components.compose.components.cell.searchcell.SearchCellState
import com.lorvivik.protect.components.compose.components.cell.switch_.SwitchCell
import com.lorvivik.protect.components.compose.components.cell.switch_.SwitchState
import com.lorvivik.protect.components.compose.components.cell.videoprogressbar.VideoProgressBar
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeInputCellsTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After fun close() = closeComposed()

    @Test
    fun switchCellWritesTheStateBeforeCallingBack() {
        val state = SwitchState(false)
        val seen = mutableListOf<Pair<Boolean, Boolean>>()
        // The callback records the new value together with state.isCheck at that moment; true to
        // true shows the state was written first.
        showComposed { SwitchCell(R.string.myfox_home, state, { seen += it to state.isCheck }) }
        rule.onNode(isToggleable()).performClick().assertIsOn()
        assertEquals(listOf(true to true), seen)
    }

    @Test
    fun searchCellReportsTypingSearchAndClearing() {
        val updates = mutableListOf<String>()
        var searched: String? = null
        showComposed {
            // testTag takes a string resource, and its text generic_dashboard_button becomes the
            // field's tag.
            SearchCell(SearchCellState("ab"), label = R.string.myfox_home, testTag = R.string.generic_dashboard_button,
                onSearchClick = { searched = it }, onValueUpdate = { updates += it })
        }
        // Typed text is appended to the initial "ab", giving "abc", and the IME action then
        // searches with it.
        rule.onNodeWithTag("generic_dashboard_button").performTextInput("c")
        rule.onNodeWithTag("generic_dashboard_button").performImeAction()
        rule.onNodeWithContentDescription("clear text").performClick()
        assertEquals("abc", searched)
        // Typing reports "abc" and clearing reports ""; the search itself adds no update.
        assertEquals(listOf("abc", ""), updates)
    }

    @Test
    fun searchCellInErrorShowsItsMessageInsteadOfTheClearButton() {
        // setError with true and a message puts the state into error before the cell is composed.
        val state = SearchCellState("ab").apply { setError(true, "Unknown place") }
        showComposed { SearchCell(state, onSearchClick = {}, onValueUpdate = {}) }
        rule.onNodeWithText("Unknown place").assertExists()
        rule.onNodeWithContentDescription("clear text").assertDoesNotExist()
    }

    @Test
    fun formTextFieldKeepsTheTypingAndHandsItOnWhenDone() {
        val state = FormTextState()
        val done = mutableListOf<String>()
        showComposed { FormTextFieldCell(R.string.myfox_home, state, { done += it }) }
        // The field has no tag, so it is found by its set-text action.
        rule.onNode(hasSetTextAction()).performTextInput("abc")
        rule.onNode(hasSetTextAction()).performImeAction()
        assertEquals("abc", state.editedText)
        // Only the last value handed on is checked, and it equals the text kept in the state.
        assertEquals("abc", done.last())
    }

    @Test
    fun videoProgressBarSeeksAndKeepsThePosition() {
        val position = mutableStateOf(0f)
        val seeks = mutableListOf<Float>()
        showComposed { VideoProgressBar(Modifier.testTag("seek"), position) { seeks += it } }
        // SetProgress is invoked with 0.25f, as a drag would; the seek callback gets it once and
        // the shared position state holds it.
        rule.onNodeWithTag("seek").performSemanticsAction(SemanticsActions.SetProgress) { it(0.25f) }
        assertEquals(listOf(0.25f), seeks)
        assertEquals(0.25f, position.value)
    }
}
