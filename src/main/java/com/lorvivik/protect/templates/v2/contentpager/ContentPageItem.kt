/*
 * Describes one pager page: a drawable resource for the illustration, an optional test identifier
 * for that image, and the view model that binds the title-and-content cell.
 */
package com.lorvivik.protect.templates.v2.contentpager

import androidx.annotation.DrawableRes
import com.lorvivik.protect.components.cell.titlecontent.TitleContentCellViewModel
import com.lorvivik.protect.components.tests.LorvivikViewTestIdentifier

class ContentPageItem {
    var illustrationRsc: Int
    var illustrationIdentifier: LorvivikViewTestIdentifier? = null
    var titleContentCellViewModel: TitleContentCellViewModel

    /**
     * Leaves illustrationIdentifier null, so the adapter skips tagging the image view.
     */
    constructor(@DrawableRes illustrationRsc: Int, titleContentCellViewModel: TitleContentCellViewModel) {
        this.illustrationRsc = illustrationRsc
        this.titleContentCellViewModel = titleContentCellViewModel
    }

    /**
     * The identifier is required in this form and is later applied to the page's image view.
     */
    constructor(@DrawableRes illustrationRsc: Int,  illustrationIdentifier: LorvivikViewTestIdentifier, titleContentCellViewModel: TitleContentCellViewModel) {
        this.illustrationRsc = illustrationRsc
        this.titleContentCellViewModel = titleContentCellViewModel
        this.illustrationIdentifier = illustrationIdentifier
    }
}
