/*
 * Holds the data for one description cell: a title resource, whether the title shows, and a
 * description given either as a string resource or as formatted text. Each constructor stores its
 * description and emits it on the matching subject, which DescriptionCell subscribes to.
 */
package com.lorvivik.protect.components.cell.description

import androidx.annotation.StringRes
import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import io.reactivex.rxjava3.subjects.BehaviorSubject

class DescriptionCellViewModel : AbstractCellViewModel {

    var descriptionResource: Int? = null
    var descriptionSrc: FormatStringFormats? = null
    /**
     * Calling onNext later updates a bound cell, and the cell also writes the value back into
     * descriptionSrc.
     */
    val description: BehaviorSubject<FormatStringFormats> = BehaviorSubject.create()
    val descriptionRes: BehaviorSubject<Int> = BehaviorSubject.create()
    val titleSrc: Int
    val isTitleVisible: Boolean


    constructor(
        @StringRes descriptionResource: Int,
        @StringRes titleResource: Int = 0,
        isTitleVisible: Boolean = true
    ) : super(ComponentType.DESCRIPTION_TYPE) {
        this.descriptionResource = descriptionResource
        this.titleSrc = titleResource
        this.isTitleVisible = isTitleVisible
        this.descriptionRes.onNext(descriptionResource)
    }

    constructor(
        descriptionSrc: FormatStringFormats,
        @StringRes titleResource: Int = 0,
        isTitleVisible: Boolean = true,
    ) : super(ComponentType.DESCRIPTION_TYPE) {
        this.descriptionSrc = descriptionSrc
        this.titleSrc = titleResource
        this.isTitleVisible = isTitleVisible
        // descriptionRes gets no value here, so the cell's subscription to it stays silent until
        // something emits on it.
        this.description.onNext(descriptionSrc)
    }


}
