/*
 * Holds the pager screen's state as behavior subjects, so each new subscriber gets the latest
 * value. The init block seeds button visibility and a selected position of 0, and also seeds pages
 * when they are given. isLoading has no value until something emits to it.
 */
package com.lorvivik.protect.templates.v2.contentpager

import com.lorvivik.protect.components.cell.primarybutton.PrimaryButtonCellViewModel
import com.lorvivik.protect.components.toolbar.ToolbarViewModel

import io.reactivex.rxjava3.subjects.BehaviorSubject

class ContentPagerViewModel(toolbar: ToolbarViewModel,
                            primaryButton: PrimaryButtonCellViewModel,
                            pages: List<ContentPageItem>? = null,
                            buttonVisible: Boolean = false) {
    /**
     * Toolbar
     */
    val toolbar: ToolbarViewModel

    /**
     * Pages
     */
    val pages: BehaviorSubject<List<ContentPageItem>> = BehaviorSubject.create()
    val selectedPagePosition: BehaviorSubject<Int> = BehaviorSubject.create()
    val buttonVisible: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val primaryButton: PrimaryButtonCellViewModel
    val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.create()

    init {
        this.toolbar = toolbar
        this.primaryButton = primaryButton
        // A null pages argument leaves the subject empty, so page subscribers see nothing until
        // pages are pushed later.
        pages?.let {
            this.pages.onNext(it)
        }
        this.buttonVisible.onNext(buttonVisible)
        this.selectedPagePosition.onNext(0)
    }
}
