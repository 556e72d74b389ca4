/*
 * Binds a FlexibleHeaderViewModel to the inflated content layout by setting the title cell,
 * filling the recycler list and applying an optional separator margin. initViews must run before
 * setViewModel, because the lateinit content binding is assigned there. Later lists from
 * cellListSetEvent replace the recycler adapter on the main thread.
 */
package com.lorvivik.protect.templates.v2.flexibleheader

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import com.lorvivik.protect.templates.R
import com.lorvivik.protect.templates.databinding.FlexibleHeaderContentBinding

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FlexibleHeader : AbstractFlexibleHeader {

	private lateinit var flexibleHeaderContentBinding : FlexibleHeaderContentBinding

	@JvmOverloads
	constructor(context : Context) : super(context)

	@JvmOverloads
	constructor(context : Context, attrs : AttributeSet?) : super(context, attrs)

	@JvmOverloads
	constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : super(
		context,
		attrs,
		defStyleAttr
	)

	override fun getFlexibleContentLayout() : Int = R.layout.flexible_header_content

	override fun initViews(stylesAttributes : TypedArray) {
		super.initViews(stylesAttributes)
		// The cast assumes the inherited binding matches this content layout and throws
		// ClassCastException otherwise. Every later use of flexibleHeaderContentBinding depends on
		// this assignment.
		flexibleHeaderContentBinding = flexibleHeaderBinding as FlexibleHeaderContentBinding
	}

	fun setViewModel(vm : FlexibleHeaderViewModel?) {
		// A null view model is ignored, and nothing is bound.
		vm?.let { viewModel ->
			super.setViewModel(viewModel)
			addObservables(viewModel)

			flexibleHeaderContentBinding.titleContent.setViewModel(viewModel.titleContent)
			val flexibleHeaderRecyclerView = flexibleHeaderContentBinding.flexibleHeaderRecyclerView
			setComponentListAdapter(
				flexibleHeaderRecyclerView,
				viewModel.cellList
			)
			viewModel.recyclerSeparatorMargin?.let {
				setRecyclerSeparatorMargin(flexibleHeaderRecyclerView, resources.getDimension(it))
			}

		}
	}

	private fun addObservables(viewModel : FlexibleHeaderViewModel) {
		// Subscribing happens on a new thread and delivery is posted to the main thread, so a list
		// the BehaviorSubject replays arrives after setViewModel returns. It then overrides the
		// initial cellList adapter.
		disposable.add(viewModel.cellListSetEvent
						   .subscribeOn(Schedulers.newThread())
						   .observeOn(AndroidSchedulers.mainThread())
						   .subscribe {
							   val flexibleHeaderRecyclerView =
								   flexibleHeaderContentBinding.flexibleHeaderRecyclerView
							   setComponentListAdapter(flexibleHeaderRecyclerView, it)
						   })
	}

	override fun useSecondaryButtonStyle() = false
}
