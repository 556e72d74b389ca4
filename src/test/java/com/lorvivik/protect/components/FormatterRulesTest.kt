/*
 * Checks the string formatters against a plain TextView. StringSplitFormatter splits a string
 * resource by a separator and picks one part. StringPrefixFormatter joins a prefix and separator
 * to the resource text. StringReplaceFormatter swaps a key in it. The label and format variants
 * fill resource placeholders with arguments. Each formatter is built from a resource id and gives
 * its text through getText(view) or getFormattedString(context), and an empty string is the
 * expected answer whenever the id or index points at nothing.
 */
package com.lorvivik.protect.components

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import com.lorvivik.protect.components.helper.formatter.LabelStringFormats
import com.lorvivik.protect.components.helper.formatter.StringPrefixFormatter
import com.lorvivik.protect.components.helper.formatter.StringReplaceFormatter
import com.lorvivik.protect.components.helper.formatter.StringSplitFormatter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FormatterRulesTest {

    /**
     * Robolectric's application context lets a real TextView be built without an activity, and
     * every test here shares this one view.
     */
    private val view = TextView(RuntimeEnvironment.getApplication())

    @Test
    fun splitPicksThePartAtIndexAndGivesEmptyPastTheEnd() {
        // loremIpsumTitle is "Lorem ipsum dolor sit amet".
        assertEquals("ipsum", StringSplitFormatter(R.string.loremIpsumTitle, " ", 1).getText(view))
        // Splitting the five-word title by spaces gives parts 0 to 4, so index 9 is past the end
        // and yields an empty string rather than an exception.
        assertEquals("", StringSplitFormatter(R.string.loremIpsumTitle, " ", 9).getText(view))
        // An id of -1 names no resource, and the result is empty instead of a lookup failure.
        assertEquals("", StringSplitFormatter(-1, " ", 0).getText(view))
    }

    @Test
    fun prefixJoinsWithTheSeparatorUnlessTheResourceIsMissing() {
        // The result is prefix, then separator, then resource text: "Code" + "-" + "1" gives
        // "Code-1".
        assertEquals("Code-1", StringPrefixFormatter(R.string.code_key_1, "Code", "-").getText(view))
        // With the default separator, a missing resource gives an empty string, not the prefix
        // alone.
        assertEquals("", StringPrefixFormatter(-1, "Code").getText(view))
    }

    @Test
    fun replaceSwapsEveryOccurrenceOfTheKey() {
        assertEquals("Lorem ipsum dolor sit AMET", StringReplaceFormatter(R.string.loremIpsumTitle, "amet", "AMET").getText(view))
    }

    @Test
    fun labelArgumentWithAPercentSignIsShownAsGiven() {
        // The first argument holds a percent sign, and the expected text shows it unchanged, so
        // arguments are not read as format patterns themselves.
        assertEquals(
            "Connecting to the wifi of your box (Box 100%). Your phone leaves Home meanwhile.",
            LabelStringFormats.StringSimpleArgument(R.string.tahoma_app_raildin_connect_local_info, arrayOf("Box 100%", "Home")).getFormattedString(view.context)
        )
    }

    @Test
    fun formatArgumentWithAPercentSignIsShownAsGiven() {
        assertEquals(
            "Connecting to the wifi of your box (Box 100%). Your phone leaves Home meanwhile.",
            FormatStringFormats.StringSimpleArgument(R.string.tahoma_app_raildin_connect_local_info, arrayOf("Box 100%", "Home")).getFormattedString(view.context)
        )
    }
}
