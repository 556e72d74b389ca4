/*
 * Tests CellVMItemsAdapter by creating and binding a view holder for each view model, as a
 * RecyclerView would, then checking the class and texts of each resulting view. The context uses a
 * MaterialComponents theme because the cells inflate Material widgets.
 */
package com.lorvivik.protect.components

import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.cell.description.DescriptionCell
import com.lorvivik.protect.components.cell.description.DescriptionCellViewModel
import com.lorvivik.protect.components.cell.recyclerviewadapter.CellVMItemsAdapter
import com.lorvivik.protect.components.cell.recyclerviewadapter.InformationTextViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CellListAdapterTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )

    /**
     * For each position, the view type is taken from the item, a holder is created under a
     * throwaway FrameLayout parent and bound at that position. The item views are returned in list
     * order.
     */
    private fun bindAll(items: List<AbstractCellViewModel>) = CellVMItemsAdapter(items).let { adapter ->
        items.indices.map { position ->
            adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(position)).also {
                adapter.onBindViewHolder(it, position)
            }.itemView
        }
    }

    @Test
    fun eachCellTypeIsInflatedFromItsLayoutAndShowsItsViewModel() {
        val (description, information) = bindAll(listOf(
            DescriptionCellViewModel(R.string.code_key_1, titleResource = R.string.code_key_2),
            InformationTextViewModel(R.string.code_key_3)
        ))

        assertTrue(description is DescriptionCell)
        // The test strings code_key_1 to code_key_3 read "1" to "3". The first constructor
        // argument lands in dcDescription and titleResource lands in dcTitle.
        assertEquals("1", description.requireViewById<TextView>(R.id.dcDescription).text.toString())
        assertEquals("2", description.requireViewById<TextView>(R.id.dcTitle).text.toString())
        // The information cell's item view is itself the TextView.
        assertEquals("3", (information as TextView).text.toString())
    }
}
