/*
 * Checks the Compose modals and the toolbar. ChoiceDialog picks an option and closes through
 * ChoiceState. DialogCell hides itself through DialogState after a confirm or dismiss and calls
 * the matching callback. AppToolbarCompose wires its back, close and end buttons and can disable
 * the end button later. LorvivikSnackBar shows a message until it times out. Every state object is
 * built outside the composition, so the tests can change it and read its flags and selection
 * directly.
 */
package com.lorvivik.protect.components.compose

import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.components.cell.choice_cell_dialog.ChoiceDialog
import com.lorvivik.protect.components.compose.components.cell.choice_cell_dialog.ChoiceOption
import com.lorvivik.protect.components.compose.components.cell.choice_cell_dialog.ChoiceState
import com.lorvivik.protect.components.compose.components.modal.dialog.DialogCell
import com.lorvivik.protect.components.compose.components.modal.dialog.DialogState
import com.lorvivik.protect.components.compose.components.modal.snackbar.LorvivikSnackBar
import com.lorvivik.protect.components.compose.components.modal.snackbar.SnackBarState
import com.lorvivik.protect.components.compose.toolbar.AppToolbarCompose
import com.lorvivik.protect.components.compose.toolbar.AppToolbarState
import com.lorvivik.protect.components.compose.toolbar.ToolbarButtonType
import com.lorvivik.protect.components.compose.toolbar.ToolbarStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeModalsTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After fun close() = closeComposed()

    /**
     * code_key_A and code_key_B read "A" and "B", which the dialog test clicks by text.
     */
    private val optionA = ChoiceOption("a", R.string.code_key_A)
    private val optionB = ChoiceOption("b", R.string.code_key_B)

    @Test
    fun choiceDialogPicksAnOptionAndDismissKeepsIt() {
        val state = ChoiceState(listOf(optionA, optionB), optionA).apply { showDialog() }
        val chosen = mutableListOf<ChoiceOption>()
        showComposed {
            // The dialog is composed only while isDialogOpen is true, so closing it through the
            // state removes it from the tree.
            if (state.isDialogOpen) ChoiceDialog(R.string.myfox_home, state, R.string.summary_information) { chosen += it }
        }
        // Picking B hands it to the callback and closes the dialog.
        rule.onNodeWithText("B").performClick()
        assertEquals(listOf(optionB), chosen)
        assertFalse(state.isDialogOpen)
        // Reopening changes state that the composition reads, so the dialog shows again.
        state.showDialog()
        // Summary is the dismiss text passed as the third argument; dismissing closes the dialog
        // without a new choice, so the selection stays B.
        rule.onNodeWithText("Summary").performClick()
        rule.onNodeWithText("Summary").assertDoesNotExist()
        assertEquals(listOf(optionB), chosen)
        assertEquals(optionB, state.selectedOption)
    }

    @Test
    fun dialogConfirmHidesItAndCallsBack() {
        var confirmed = 0
        val state = DialogState(title = R.string.app_common_cancel_request, messageText = "Sure?",
            confirmButtonText = R.string.myfox_home, onConfirmClick = { confirmed++ })
        showComposed { DialogCell(state) }
        rule.onNodeWithText("Sure?").assertExists()
        // No dismiss text was given, so no Summary button is drawn.
        rule.onNodeWithText("Summary").assertDoesNotExist()
        // Home is the confirm text: confirming closes the dialog and calls onConfirmClick once.
        rule.onNodeWithText("Home").performClick()
        rule.onNodeWithText("Sure?").assertDoesNotExist()
        assertEquals(1, confirmed)
    }

    @Test
    fun dialogDismissButtonCallsItsOwnCallback() {
        var confirmed = 0
        var dismissed = 0
        val state = DialogState(messageRes = R.string.add_device_just_wait, confirmButtonText = R.string.myfox_home,
            onConfirmClick = { confirmed++ }, dismissButtonText = R.string.summary_information, onDismissClick = { dismissed++ })
        showComposed { DialogCell(state) }
        // Summary is the dismiss text here; clicking it calls only onDismissClick and closes the
        // dialog through its state.
        rule.onNodeWithText("Summary").performClick()
        assertEquals(0, confirmed)
        assertEquals(1, dismissed)
        assertFalse(state.isDialogOpen)
    }

    @Test
    fun toolbarButtonsCallBackAndADisabledEndButtonDoesNot() {
        var back = 0
        var end = 0
        val state = AppToolbarState("Devices", ToolbarButtonType.BackButton { back++ },
            ToolbarButtonType.GenericButton(R.drawable.ic_mfa_ok, { end++ }, "end"), ToolbarStyle.PrimaryToolbar)
        showComposed { AppToolbarCompose(state) }
        // The title is upper-cased by default, so "Devices" shows as DEVICES.
        rule.onNodeWithTag("toolbar_title").assertTextEquals("DEVICES")
        rule.onNodeWithContentDescription("back").performClick()
        rule.onNodeWithTag("end").performClick()
        // Disabling the end button after composition takes effect; the second click on it is
        // ignored, so end stays at 1.
        state.setupEndButtonEnable(false)
        rule.onNodeWithTag("end").assertIsNotEnabled().performClick()
        assertEquals(1, back)
        assertEquals(1, end)
    }

    @Test
    fun toolbarCloseButtonAndTitleAsGiven() {
        var closed = 0
        // isTitleUppercase false keeps the title exactly as given.
        val state = AppToolbarState("Devices", ToolbarButtonType.CloseButton { closed++ }, isTitleUppercase = false)
        showComposed { AppToolbarCompose(state) }
        rule.onNodeWithTag("toolbar_title").assertTextEquals("Devices")
        rule.onNodeWithContentDescription("close").performClick()
        assertEquals(1, closed)
    }

    @Test
    fun snackBarShowsItsMessageUntilItTimesOut() {
        val host = SnackbarHostState()
        showComposed { LorvivikSnackBar(SnackBarState(messageRes = R.string.summary_information), host) }
        rule.onNodeWithText("Summary").assertExists()
        // Advancing the test clock by 5 s lets the snackbar's display time run out and removes the
        // message.
        rule.mainClock.advanceTimeBy(5_000)
        rule.onNodeWithText("Summary").assertDoesNotExist()
    }
}
