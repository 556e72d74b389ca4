/*
 * Builds the concrete flexible-header view model through two constructors that differ only in
 * their action button: an optional primary button or a required delete button. Both pass the
 * shared arguments to the base class. The class adds a replaying list event that the view uses to
 * swap its recycler content after binding.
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

class FlexibleHeaderViewModel : AbstractFlexibleHeaderViewModel {

	/**
	 * deleteButton is left at the base default of null. Calls that name no deleteButton resolve
	 * here, since the other constructor requires one.
	 */
	constructor(
		toolbar : ToolbarViewModel,
		@DrawableRes headerBackground : Int,
		@DrawableRes illustration : Int,
		illustrationIdentifier : LorvivikViewTestIdentifier? = null,
		titleContent : TitleContentCellViewModel,
		cellList : List<AbstractCellViewModel>,
		isProgressBarVisible : Boolean = false,
		primaryButton : PrimaryButtonCellViewModel? = null,
		secondaryButton : SecondaryButtonCellViewModel? = null,
		@DimenRes recyclerSeparatorMargin : Int? = null
	) :
		super(
			toolbar, headerBackground, illustration, illustrationIdentifier, titleContent, cellList,
			isProgressBarVisible,
			primaryButton = primaryButton,
			secondaryButton = secondaryButton,
			recyclerSeparatorMargin = recyclerSeparatorMargin
		)

	/**
	 * primaryButton stays null here, so a model built this way has a delete button and no primary
	 * button.
	 */
	constructor(
		toolbar : ToolbarViewModel,
		@DrawableRes headerBackground : Int,
		@DrawableRes illustration : Int,
		illustrationIdentifier : LorvivikViewTestIdentifier? = null,
		titleContent : TitleContentCellViewModel,
		cellList : List<AbstractCellViewModel>,
		isProgressBarVisible : Boolean = false,
		deleteButton : DeleteRoundCornerButtonViewModel,
		secondaryButton : SecondaryButtonCellViewModel? = null,
		@DimenRes recyclerSeparatorMargin : Int? = null
	) :
		super(
			toolbar, headerBackground, illustration, illustrationIdentifier, titleContent, cellList,
			isProgressBarVisible,
			deleteButton = deleteButton,
			secondaryButton = secondaryButton,
			recyclerSeparatorMargin = recyclerSeparatorMargin
		)

	/**
	 * The subject starts empty and keeps only the latest list, which it replays when
	 * FlexibleHeader subscribes. A list pushed before binding still reaches the view. Emissions
	 * never change the cellList property, which keeps the constructor list.
	 */
	val cellListSetEvent = BehaviorSubject.create<List<AbstractCellViewModel>>()
}
