/*
 * Checks the small-header list screen: the view model given to setViewModel fills the recycler,
 * the subtitle and the bottom button, and later emissions on its componentList replace the rows.
 * Each test binds a view model, then waits with settle until the state reaches the views. It then
 * lays the screen out so the recycler creates its child rows before they are read. A new screen is
 * built for each test from a Material-themed context.
 */
package com.lorvivik.protect.templates

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorvivik.protect.components.cell.deletebutton.DeleteButtonCellViewModel
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.recyclerviewadapter.InformationTextViewModel
import com.lorvivik.protect.components.toolbar.ToolbarViewModel
import com.lorvivik.protect.templates.v2.smallheaderlist.SmallHeaderList
import com.lorvivik.protect.templates.v2.smallheaderlist.SmallHeaderListViewModel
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
class SmallHeaderListTest {

    /**
     * The application is wrapped in the Material Components light theme so that the screen's
     * Material widgets can inflate.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )
    private val screen = SmallHeaderList(context, Robolectric.buildAttributeSet().build())

    /**
     * Polls every 10 ms until the condition holds or 2 s of wall-clock time pass. Each round
     * sleeps the real thread and then drains the main looper's queued tasks, so work posted from
     * other threads has time to reach the looper. It does not fail on timeout: the assertions that
     * follow are what report a state that never arrived.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 2000
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!until() && System.currentTimeMillis() < end)
    }

    /**
     * Measures and lays out at a fixed 1080×1920 px with EXACTLY specs. Without this pass the
     * RecyclerView has no child views and getChildAt returns null.
     */
    private fun layOut() {
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1920)
    }

    @Test
    fun theListShowsItsCellsFollowsNewOnesAndItsBottomButtonActs() {
        var pressed = 0
        // No refresh argument is given, and the swipe-to-refresh layout is expected to stay
        // disabled.
        val viewModel = SmallHeaderListViewModel(ToolbarViewModel(), 0,
            listOf(InformationTextViewModel(R.string.code_key_1)), subTitle = R.string.code_key_2,
            bottomButton = PrimaryButtonCellViewModel(R.string.code_key_3, { pressed++ }))
        screen.setViewModel(viewModel)
        val list = screen.findViewById<RecyclerView>(R.id.smallHeaderListRecyclerView)
        // The adapter is only in place once the bound state has reached the list, so waiting for
        // it also waits for the rows.
        settle { list.adapter != null }
        layOut()
        assertEquals("1", (list.getChildAt(0) as TextView).text.toString())
        assertEquals("2", screen.findViewById<TextView>(R.id.subTitle).text.toString())
        assertFalse(screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isEnabled)

        // A second list pushed onto componentList replaces the first. The adapter count goes from
        // 1 to 2, and the wait ends at that count before the new rows are laid out.
        viewModel.componentList.onNext(listOf(InformationTextViewModel(R.string.code_key_4), InformationTextViewModel(R.string.code_key_5)))
        settle { list.adapter?.itemCount == 2 }
        layOut()
        assertEquals("5", (list.getChildAt(1) as TextView).text.toString())

        // The primary button cell wraps an inner view with id button, and the click goes to that
        // inner view. One click must run the lambda exactly once.
        screen.findViewById<View>(R.id.primaryButton).findViewById<View>(R.id.button).performClick()
        assertEquals(1, pressed)
    }

    @Test
    fun aDisabledDeleteButtonIsHiddenRatherThanGreyed() {
        // With enableButton false and a delete-type bottom button, the delete view is expected to
        // be GONE, not merely disabled. The primary button slot is also expected GONE, since that
        // type was not chosen.
        val viewModel = SmallHeaderListViewModel(ToolbarViewModel(), 0, emptyList(),
            bottomButton = DeleteButtonCellViewModel(R.string.code_key_1, {}), enableButton = false)
        screen.setViewModel(viewModel)
        val delete = screen.findViewById<View>(R.id.deleteButton)
        settle { delete.visibility == View.GONE }

        assertEquals(View.GONE, delete.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.primaryButton).visibility)
    }
}
