/*
 * Holds the display state for a flexible-header screen: a toolbar, drawable resources, title
 * content, a list of cell view models, optional buttons and an optional separator margin
 * dimension. Constructor values stay fixed, while two Rx subjects carry changing state: expand
 * requests and a loading flag whose first value comes from the constructor.
 */
package com.lorvivik.protect.templates.v2.flexibleheader

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.cell.deleteroundcornerbutton.DeleteRoundCornerButtonViewModel
import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.cell.secondarybuttoncell.SecondaryButtonCellViewModel
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * isProgressBarVisible is a plain parameter, not a property, and is only used to seed isLoading.
 */
abstract class AbstractFlexibleHeaderViewModel(
	val toolbar : ToolbarViewModel,
	@DrawableRes val headerBackground : Int,
	@DrawableRes val illustration : Int,
	val illustrationIdentifier : LorvivikViewTestIdentifier? = null,
	val titleContent : TitleContentCellViewModel,
	val cellList : List<AbstractCellViewModel>,
	isProgressBarVisible : Boolean = false,
	val primaryButton : PrimaryButtonCellViewModel? = null,
	val deleteButton : DeleteRoundCornerButtonViewModel? = null,
	val secondaryButton : SecondaryButtonCellViewModel? = null,
	@DimenRes val recyclerSeparatorMargin : Int? = null
) {

	/**
	 * A PublishSubject replays nothing, so only subscribers present when a value is emitted
	 * receive it.
	 */
	val shouldForceExpand : PublishSubject<Boolean> = PublishSubject.create()
	/**
	 * A BehaviorSubject replays its latest value to each new subscriber. For example, passing true
	 * means a view that subscribes later still gets true at once.
	 */
	val isLoading : BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>().apply {
													onNext(isProgressBarVisible)
												}
}
