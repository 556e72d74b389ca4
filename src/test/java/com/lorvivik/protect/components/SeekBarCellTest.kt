/*
 * Verifies that a SeekBarCell rebound from a model with two options to one with four shows the
 * second model's default option. The check reads the seekbarChoice text straight after the second
 * setViewModel, so the rebinding must take effect at once, with no looper pumping.
 */
package com.lorvivik.protect.components

import android.view.ContextThemeWrapper
import android.widget.TextView
import com.lorvivik.protect.components.cell.seekbar.SeekBarCell
import com.lorvivik.protect.components.cell.seekbar.SeekBarCellViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SeekBarCellTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )

    @Test
    fun aCellGivenALongerOptionListShowsItsDefaultOption() {
        // The illustration resources are 0 so that only the options matter.
        val cell = SeekBarCell(context, Robolectric.buildAttributeSet().build())
        cell.setViewModel(SeekBarCellViewModel(R.string.code_key_1, startIllustrationRsc = 0, endIllustrationRsc = 0,
            optionsRes = listOf(R.string.code_key_1, R.string.code_key_2)))
        // defaultOptionIndex 3 exists only in the four-item list. If the cell kept the first
        // model's two-option range, index 3 could not be reached and the text would not be "4".
        cell.setViewModel(SeekBarCellViewModel(R.string.code_key_2, startIllustrationRsc = 0, endIllustrationRsc = 0,
            optionsRes = listOf(R.string.code_key_1, R.string.code_key_2, R.string.code_key_3, R.string.code_key_4),
            defaultOptionIndex = 3))

        assertEquals("4", cell.findViewById<TextView>(R.id.seekbarChoice).text.toString())
    }
}
