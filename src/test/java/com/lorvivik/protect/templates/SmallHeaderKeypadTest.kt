/*
 * Drives a SmallHeaderKeypad view under Robolectric by clicking its key views and reading back the
 * passcode, the slot texts and the confirm button state. The keypad updates through background
 * subscriptions that post to the main looper, so every step is followed by settle, which sleeps
 * and idles the main looper until a condition holds or time runs out. show binds a view model with
 * a given code length and keypad type; press clicks a key and waits for the expected passcode. The
 * shared confirm model starts disabled, and its enabled state is read from the bound view.
 */
package com.lorvivik.protect.templates

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import com.lorvivik.protect.components.cell.passcodecell.PasscodeCell
import com.lorvivik.protect.components.cell.passcodecell.PasscodeCellViewModel
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.toolbar.ToolbarViewModel
import com.lorvivik.protect.templates.v2.smallheaderkeypad.SmallHeaderKeypad
import com.lorvivik.protect.templates.v2.smallheaderkeypad.SmallHeaderKeypadViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SmallHeaderKeypadTest {

    /**
     * The keypad is inflated with this context, and Material component views need a
     * MaterialComponents theme to inflate.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )
    private val keypad = SmallHeaderKeypad(context, Robolectric.buildAttributeSet().build())
    /**
     * Its click action does nothing; the tests only read whether the bound button is enabled.
     */
    private val confirm = PrimaryButtonCellViewModel(R.string.code_key_1, {}, isEnabled = false)

    /** Lets the keypad's background subscriptions start and runs what they post to the main thread. */
    private fun settle(millis: Long = 2000, until: () -> Boolean = { false }) {
        // do-while idles the main looper at least once even when until already holds; with the
        // default condition it waits the full time.
        val end = System.currentTimeMillis() + millis
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!until() && System.currentTimeMillis() < end)
    }

    private fun show(type: PasscodeCellViewModel.Type, keypadType: SmallHeaderKeypadViewModel.Type) {
        keypad.setViewModel(SmallHeaderKeypadViewModel(
            toolbar = ToolbarViewModel(),
            headerBackground = 0,
            passcodeCellViewModel = PasscodeCellViewModel(type),
            primaryButton = confirm,
            buttonDeleteSymbolBackground = android.R.drawable.ic_delete,
            type = keypadType
        ))
        // Gives the keypad's subscriptions time to start before the first key press.
        settle(300)
    }

    private fun press(key: Int, expected: String) {
        val before = keypad.passcode
        // A key shows either its text button or its image button, and the click goes to whichever
        // is visible.
        keypad.findViewById<View>(key).findViewById<View>(R.id.button).let {
            if (it.visibility == View.VISIBLE) it.performClick()
            else keypad.findViewById<View>(key).findViewById<View>(R.id.imageButton).performClick()
        }
        // When the press should change nothing, waits a fixed 300 ms so an unwanted change has
        // time to show; otherwise waits until the expected code appears, up to two seconds.
        if (expected == before) settle(300) else settle { keypad.passcode == expected }
        assertEquals(expected, keypad.passcode)
    }

    private fun slot(id: Int) = keypad.findViewById<TextView>(id).text.toString()

    private fun confirmEnabled() = keypad.findViewById<View>(R.id.primaryButton).findViewById<View>(R.id.button).isEnabled

    @Test
    fun numericKeypadTypesAHiddenFourDigitCodeAndEnablesConfirmOnceComplete() {
        show(PasscodeCellViewModel.Type.PASSCODE_4_DIGIT, SmallHeaderKeypadViewModel.Type.NUMERIC)
        // A numeric keypad hides the letter key A but keeps its space, and removes the delete key
        // entirely.
        assertEquals(View.INVISIBLE, keypad.findViewById<View>(R.id.btnA).visibility)
        assertEquals(View.GONE, keypad.findViewById<View>(R.id.btnDelete).visibility)

        press(R.id.btn1, "1")
        press(R.id.btn2, "12")
        press(R.id.btn3, "123")
        assertFalse(confirmEnabled())
        press(R.id.btn0, "1230")
        // A fifth digit on a four-digit code is ignored.
        press(R.id.btn9, "1230")

        assertTrue(confirmEnabled())
        // Once the code is full, the last slot shows the secret dot, so digits are not shown.
        assertEquals(context.getString(R.string.code_dot_secret), slot(R.id.pcc4))
        // In the numeric layout key B removes the last digit, and confirm turns off again once the
        // code is short.
        press(R.id.btnB, "123")
        assertFalse(confirmEnabled())
    }

    @Test
    fun sixDigitCodeShowsItsDigitsAndDeleteOnAFullCodeFreesTheLastSlot() {
        show(PasscodeCellViewModel.Type.PASSCODE_6_DIGIT, SmallHeaderKeypadViewModel.Type.ALPHANUMERIC)
        // The alphanumeric layout accepts letters, and a seventh key after six characters is
        // ignored.
        listOf(R.id.btn1 to "1", R.id.btnA to "1A", R.id.btn3 to "1A3", R.id.btn4 to "1A34",
            R.id.btn5 to "1A345", R.id.btnB to "1A345B", R.id.btn7 to "1A345B").forEach { (key, code) -> press(key, code) }
        // Six-digit slots show the typed characters rather than dots.
        assertEquals("A", slot(R.id.pcc2))
        assertEquals("B", slot(R.id.pcc6))

        // Deleting from a full code empties the last slot back to the plain dot.
        press(R.id.btnDelete, "1A345")
        assertEquals(context.getString(R.string.code_dot), slot(R.id.pcc6))
    }

    @Test
    fun aKeypadBuiltAgainForTheSameCodeStartsEmpty() {
        // Both views share this one code model, so the test checks that a view bound to it again
        // starts empty even though the model saw a "1" before.
        val code = PasscodeCellViewModel(PasscodeCellViewModel.Type.PASSCODE_6_DIGIT)
        val bind = { view: SmallHeaderKeypad ->
            view.setViewModel(SmallHeaderKeypadViewModel(
                toolbar = ToolbarViewModel(),
                headerBackground = 0,
                passcodeCellViewModel = code,
                primaryButton = confirm,
                buttonDeleteSymbolBackground = android.R.drawable.ic_delete,
                type = SmallHeaderKeypadViewModel.Type.NUMERIC
            ))
        }
        bind(keypad)
        settle(300)
        press(R.id.btn1, "1")

        val rebuilt = SmallHeaderKeypad(context, Robolectric.buildAttributeSet().build())
        bind(rebuilt)
        settle(300)

        // Reads the passcode straight from the rebuilt view's PasscodeCell rather than through the
        // keypad.
        assertEquals("", rebuilt.findViewById<PasscodeCell>(R.id.passcodeCell).passcode)
        assertEquals(context.getString(R.string.code_dot), rebuilt.findViewById<TextView>(R.id.pcc1).text.toString())
    }
}
