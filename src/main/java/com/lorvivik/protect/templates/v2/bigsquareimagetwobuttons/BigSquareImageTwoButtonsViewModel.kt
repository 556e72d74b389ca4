/*
 * Holds the data for BigSquareImageTwoButtons; a null bigSquareImage makes the template show its
 * loader instead.
 */
package com.lorvivik.protect.templates.v2.bigsquareimagetwobuttons

import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.cell.twobuttonsrow.TwoButtonsRowCellViewModel
import com.lorvivik.protect.components.helper.formatter.IconFormats
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

import io.reactivex.rxjava3.subjects.BehaviorSubject

class BigSquareImageTwoButtonsViewModel(
    val toolbar: ToolbarViewModel,
    val bigSquareImage: IconFormats? = null,
    val titleContentCell: TitleContentCellViewModel,
    val twoButtons: TwoButtonsRowCellViewModel
) {
    /**
     * A BehaviorSubject replays its latest image to new subscribers, so an image emitted before
     * binding still appears.
     */
    val bigSquareImageEvent: BehaviorSubject<IconFormats> = BehaviorSubject.create()
}
