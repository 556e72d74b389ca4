/*
 * Carries the text for a title-content cell in two forms, string resource ids and
 * FormatStringFormats, plus test identifiers. The plain fields hold the values the cell reads when
 * it binds. The BehaviorSubjects let callers push new values afterwards, and the cell copies each
 * emission back into the matching field. The subjects are created empty, so they emit only after
 * something calls onNext on them.
 */
package com.lorvivik.protect.components.cell.titlecontent

import androidx.annotation.StringRes

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType
import com.lorvivik.protect.components.helper.formatter.FormatStringFormats
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

import io.reactivex.rxjava3.subjects.BehaviorSubject

class TitleContentCellViewModel:AbstractCellViewModel {

    @StringRes var title: Int? = null
    @StringRes var content: Int? = null

    val titleRes: BehaviorSubject<Int> = BehaviorSubject.create()
    val titleFormats: BehaviorSubject<FormatStringFormats> = BehaviorSubject.create()
    val contentRes: BehaviorSubject<Int> = BehaviorSubject.create()
    val contentFormats: BehaviorSubject<FormatStringFormats> = BehaviorSubject.create()

    var titleWithFormats: FormatStringFormats? = null
    var contentWithFormats: FormatStringFormats? = null
    var cellTitleIdentifier: LorvivikViewTestIdentifier? = null
    var cellContentIdentifier: LorvivikViewTestIdentifier? = null


    constructor(
        @StringRes title: Int,
        @StringRes content: Int? = null
    ) : super(ComponentType.TITLE_CONTENT) {
        this.title = title
        this.content = content
    }

    /**
     * Same as the first constructor, but also stores the identifier the cell applies to its tcCell
     * view.
     */
    constructor(
        @StringRes title: Int,
        @StringRes content: Int? = null,
        cellIdentifier: LorvivikViewTestIdentifier? = null
    ) : super(ComponentType.TITLE_CONTENT) {
        this.title = title
        this.content = content
        componentIdentifier = cellIdentifier
    }

    /**
     * Builds a view model from formatted text only. Title and content stay null, so the cell's
     * resource-based calls receive null ids.
     */
    constructor(
        title: FormatStringFormats,
        content: FormatStringFormats? = null
    ) : super(ComponentType.TITLE_CONTENT) {
        this.titleWithFormats = title
        this.contentWithFormats = content
    }



}
