/*
 * Checks the module's data-binding plumbing. ComponentType maps cell type numbers to layouts, with
 * a fallback for unknown numbers. DataBinderMapperImpl maps root tags to layout ids and BR ids to
 * names. It refuses a root tagged for a different layout and returns null for layouts outside this
 * module. It also builds a binding for the information-text cell that follows later changes to its
 * model.
 */
package com.lorvivik.protect.components

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import org.robolectric.RuntimeEnvironment
import com.lorvivik.protect.components.cell.recyclerviewadapter.InformationTextViewModel
import com.lorvivik.protect.components.helper.ComponentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ProtectComponentsBindingTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mapper = DataBinderMapperImpl()

    @Test
    fun unknownCellTypeFallsBackToTheEmptyView() {
        // Type 99 is unknown and falls back to EMPTY_IMAGE_TYPE, while type 25 maps to the
        // passcode cell layout.
        assertEquals(ComponentType.EMPTY_IMAGE_TYPE, ComponentType.get(99))
        assertEquals(R.layout.recyclerview_passcode_cell, ComponentType.get(25).layout)
    }

    @Test
    fun rootTagsMapBackToTheirLayouts() {
        // Root tags take the form layout/<name>_0; an unknown name gives 0 rather than an error.
        assertEquals(R.layout.title_cell, mapper.getLayoutId("layout/title_cell_0"))
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"))
        assertEquals("viewModel", mapper.convertBrIdToString(BR.viewModel))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aRootTaggedForAnotherLayoutIsRefused() {
        // The tag names title_cell while a different layout is requested, so the mapper throws
        // IllegalArgumentException.
        val view = TextView(context).apply { tag = "layout/title_cell_0" }
        mapper.getDataBinder(null, view, R.layout.recyclerview_information_text)
    }

    @Test
    fun layoutsOfOtherModulesAreLeftToTheirMappers() {
        val view = TextView(context).apply { tag = "layout/title_cell_0" }
        // A platform layout id is not this mapper's, so it answers null and leaves the view to
        // other mappers.
        assertNull(mapper.getDataBinder(null, view, android.R.layout.simple_list_item_1))
    }

    @Test
    fun informationTextFollowsItsObservableResource() {
        val view = TextView(context).apply { tag = "layout/recyclerview_information_text_0" }
        val binding: ViewDataBinding = mapper.getDataBinder(null, view, R.layout.recyclerview_information_text)
        val viewModel = InformationTextViewModel(R.string.code_key_1)

        binding.setVariable(BR.viewModel, viewModel)
        binding.executePendingBindings()
        assertEquals("1", view.text.toString())

        // Changing information after binding is enough: the next executePendingBindings picks up
        // the new resource, and the text goes from "1" to "2".
        viewModel.information.set(R.string.code_key_2)
        binding.executePendingBindings()
        assertEquals("2", view.text.toString())
    }
}
