/*
 * Shows a flexible header whose content area is a three-column grid of cell view models under a
 * title block. The layout comes from getFlexibleContentLayout, and initViews narrows the shared
 * header binding to the avatar-list binding. setViewModel then fills the title, grid and optional
 * separator margin from that binding, so initViews must run before setViewModel.
 */
package com.lorvivik.protect.templates.v2.flexibleheaderavatarlist

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.AvatarListContentBinding
import com.lorvivik.protect.templates.v2.flexibleheader.AbstractFlexibleHeader

class FlexibleHeaderAvatarList : AbstractFlexibleHeader {

    private lateinit var flexibleHeaderAvatarListBinding: AvatarListContentBinding

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    )

    override fun getFlexibleContentLayout(): Int = R.layout.avatar_list_content

    override fun initViews(stylesAttributes: TypedArray) {
        super.initViews(stylesAttributes)
        // If the inflated layout did not produce an AvatarListContentBinding, this cast would
        // throw ClassCastException. Reading the lateinit field before this line throws
        // UninitializedPropertyAccessException.
        flexibleHeaderAvatarListBinding = flexibleHeaderBinding as AvatarListContentBinding
    }

    fun setViewModel(vm: FlexibleHeaderAvatarListViewModel) {
        super.setViewModel(vm)
        with(vm) {
            flexibleHeaderAvatarListBinding.titleContent.setViewModel(this.titleContent)
            setComponentListAdapter(
                recyclerView = flexibleHeaderAvatarListBinding.flexibleHeaderRecyclerView,
                componentVMList = this.cellList,
                itemDecoration = null,
                nbColumns = NB_COLUMNS
            )
            // The margin is a dimension resource id. getDimension turns it into pixels as a Float.
            // A null id skips the call and leaves the grid's separator margin unchanged.
            recyclerSeparatorMargin?.let {
                setRecyclerSeparatorMargin(
                    flexibleHeaderAvatarListBinding.flexibleHeaderRecyclerView, resources.getDimension(it)
                )
            }
        }
    }

    override fun useSecondaryButtonStyle(): Boolean = true

    companion object {
        const val NB_COLUMNS = 3
    }
}
