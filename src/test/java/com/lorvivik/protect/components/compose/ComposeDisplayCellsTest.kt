/*
 * Checks that the display-only Compose cells show what they are given. A section header
 * upper-cases its text unless isAllCaps is false. A label shows its value. A title cell can leave
 * out its subtitle. The text overlay exposes its progress as a progress-bar range. All cells sit
 * in one Column, so a single composition covers every assertion.
 */
package com.lorvivik.protect.components.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.components.cell.label.LabelCell
import com.lorvivik.protect.components.compose.components.cell.sectionheader.SectionHeaderCell
import com.lorvivik.protect.components.compose.components.cell.textinfooverlay.TextInfoOverlay
import com.lorvivik.protect.components.compose.components.cell.title.TitleCell
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComposeDisplayCellsTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After fun close() = closeComposed()

    @Test
    fun cellsShowWhatTheyAreGiven() {
        showComposed {
            Column {
                SectionHeaderCell(R.string.myfox_home)
                SectionHeaderCell(R.string.myfox_menu_thermostat, isAllCaps = false)
                LabelCell(R.string.summary_information, "42 %", R.color.text_slate_grey)
                TitleCell(R.string.my_contact_information, R.string.my_identification_information, isSubtitleVisible = false)
                TextInfoOverlay(text = "Recording", progress = 0.5f)
            }
        }
        // myfox_home reads "Home", and by default the header shows it as HOME.
        rule.onNodeWithText("HOME").assertExists()
        rule.onNodeWithText("Thermostat").assertExists()
        rule.onNodeWithText("42 %").assertExists()
        // With isSubtitleVisible false, the subtitle text is absent from the tree entirely.
        rule.onNodeWithText("My identification information").assertDoesNotExist()
        // A progress of 0.5f is reported as 0.5 within a range of 0 to 1.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.5f, 0f..1f))).assertExists()
    }
}
